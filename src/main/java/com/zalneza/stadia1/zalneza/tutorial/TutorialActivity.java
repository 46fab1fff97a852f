/*
 * Shows the intro slides in a ViewPager, with four indicator images under it. Whenever a page is
 * selected, the matching indicator is drawn highlighted and the other three are drawn plain. The
 * start button opens the login screen and finishes this activity.
 */
package com.zalneza.stadia1.zalneza.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;

public class TutorialActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private Button letGameStartedButton;
    /**
     * Indicator images, one per page; imageView1 stands for page 0.
     */
    private ImageView imageView1, imageView2, imageView3, imageView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        letGameStartedButton = (Button) findViewById(R.id.letStartedButton);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pages come from ViewPagerAdapter, which is given the support fragment manager.
        viewPager.setAdapter(new ViewPagerAdapter(this, getSupportFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 1 to 3 map to imageView2 to imageView4. Every other index, including 0,
                // falls to the last branch and highlights imageView1. Each branch resets the other
                // three indicators, so only one is ever highlighted.
                if(position==1){
                    imageView2.setImageResource(R.drawable.rounded_rect_white);
                    imageView1.setImageResource(R.drawable.rounded_cell);
                    imageView3.setImageResource(R.drawable.rounded_cell);
                    imageView4.setImageResource(R.drawable.rounded_cell);
                }
                else if(position==2)
                {
                    imageView3.setImageResource(R.drawable.rounded_rect_white);
                    imageView1.setImageResource(R.drawable.rounded_cell);
                    imageView2.setImageResource(R.drawable.rounded_cell);
                    imageView4.setImageResource(R.drawable.rounded_cell);
                }
                else if(position==3)
                {
                    imageView4.setImageResource(R.drawable.rounded_rect_white);
                    imageView1.setImageResource(R.drawable.rounded_cell);
                    imageView3.setImageResource(R.drawable.rounded_cell);
                    imageView2.setImageResource(R.drawable.rounded_cell);
                }else
                {
                    imageView1.setImageResource(R.drawable.rounded_rect_white);
                    imageView2.setImageResource(R.drawable.rounded_cell);
                    imageView3.setImageResource(R.drawable.rounded_cell);
                    imageView4.setImageResource(R.drawable.rounded_cell);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        letGameStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() follows startActivity, so pressing back from login does not return to
                // the tutorial; the fade pair replaces the default transition.
                startActivity(new Intent(TutorialActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }
}
