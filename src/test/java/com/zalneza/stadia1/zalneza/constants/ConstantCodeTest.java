/*
 * Checks getEndName against English ordinal endings, including 11, 12 and 13, which take th even
 * though they end in 1, 2 and 3.
 */
package com.zalneza.stadia1.zalneza.constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConstantCodeTest {

    @Test
    public void dayOfMonthGetsItsEnglishOrdinalEnding() {
        int[] days = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 31};
        String[] endings = {"st", "nd", "rd", "th", "th", "th", "th", "st", "nd", "rd", "st"};
        for (int i = 0; i < days.length; i++) {
            assertEquals("day " + days[i], endings[i], ConstantCode.getEndName(days[i]));
        }
    }
}
