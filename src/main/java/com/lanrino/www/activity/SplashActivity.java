/*
 * Shows the splash screen. onCreate inflates the splash layout and looks up its logo, title, text,
 * progress and background views. It then hands them to setupSplash, inherited from BaseActivity,
 * together with the application context. The three overridden callbacks are empty, so the activity
 * sends no requests and handles no replies itself.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrino.www.R;

public class SplashActivity extends BaseActivity
{
    RelativeLayout bg;
    RelativeLayout relativeLayout;
    TextView title, physi_lec, tap;
    LinearLayout middle_content;
    ImageView main_logo;
    ProgressBar progress;

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

    }

    @Override
    public void initUI() {

    }

    @Override
    public void setUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash);
        // The view with id bg is looked up twice: once as a generic ViewGroup passed as the
        // transitions container, and once into the bg field.
        ViewGroup transitionsContainer = (ViewGroup) findViewById(R.id.bg);
        title = (TextView) findViewById(R.id.title);
        middle_content = (LinearLayout) findViewById(R.id.middle_content);
        physi_lec = (TextView) findViewById(R.id.physi_lec);
        progress = (ProgressBar)findViewById(R.id.progress);
        main_logo = (ImageView)findViewById(R.id.main_logo);
        relativeLayout = (RelativeLayout) findViewById(R.id.logo);
        tap = (TextView) findViewById(R.id.tap);
        bg = (RelativeLayout) findViewById(R.id.bg);
        // Every view must be found before this call because setupSplash receives them all as
        // arguments.
        setupSplash(getApplicationContext(),relativeLayout,tap,bg,progress,title,middle_content,physi_lec,transitionsContainer,main_logo);

    }
}
