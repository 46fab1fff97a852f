/*
 * Launches the manifest's launcher activity under Robolectric with native graphics, draws its
 * window into a bitmap saved as a PNG, and walks the view tree to print the text a user would
 * read. The three server addresses are replaced before the activity is built, so anything it does
 * while starting already uses them.
 */
package com.zalneza.stadia1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneza.stadia1.zalneza.constants.ConstantCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does here (not part of the default test run): the manifest's
 * application and launcher activity, against the server named by -Dstadia.server. Saves the
 * first screen to target/app-start.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without the property the current Base_Url is kept, and the three addresses are then all
        // set to that one value.
        String server = System.getProperty("stadia.server", ConstantCode.Base_Url);
        ConstantCode.Base_Url = server;
        ConstantCode.Country_Url = server;
        ConstantCode.EmailCheck_Url = server;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher. setup drives it through create, start and resume, and it
        // also receives the launch intent.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps transparency. PNG
        // is lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops there. Buttons and
        // edit texts are TextViews and are printed too, depth first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
