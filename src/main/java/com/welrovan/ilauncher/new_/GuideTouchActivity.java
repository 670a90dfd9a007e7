package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class GuideTouchActivity extends Activity {

    ImageView guideImage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.touch_guide);
        Log.d("Activity", this.getClass().getName().toString());
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        guideImage = (ImageView) findViewById(R.id.guide_image);
        findViewById(R.id.guide_ok).setOnClickListener(new GuideCloseListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }
}
