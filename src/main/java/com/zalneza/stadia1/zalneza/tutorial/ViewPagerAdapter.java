/*
 * Supplies the tutorial pager with one TutorialPageFragment per drawable in PAGES, built on demand
 * from the page index. getCount returns the array length, so the pager only asks getItem for
 * indexes 0 to 3, in array order.
 */
package com.zalneza.stadia1.zalneza.tutorial;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalneza.stadia1.R;

/**
 * The four intro pages, one picture each, in the order of the four dots.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private static final int[] PAGES = {R.drawable.tutorial_page1, R.drawable.tutorial_page2,
            R.drawable.tutorial_page3, R.drawable.tutorial_page4};

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialPageFragment.newInstance(PAGES[position]);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }
}
