package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.utils.TaskUtil;

/**
 * The popup after a boost: shows what was freed while the bar drains from full to the memory now
 * in use, then closes by itself 4 seconds after the last message.
 */
public class PopBoostActivity extends Activity {
    int progress = 100;
    ProgressBar progressBar;
    Handler handler = new PopBoostHandler(this);
    /** Not 0: message 0 only tells that the bar reached its target. */
    final int MSG_TIMEOUT = 1;
    private BannerAdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_boost);
        ((TextView) findViewById(R.id.boost_text)).setText(getIntent().getStringExtra("releasedMen"));
        progressBar = (ProgressBar) findViewById(R.id.boost_progress);
        progressBar.setProgress(progress);
        bannerAd = new BannerAdView(this, getString(R.string.fb_id_banner_search), BannerAdSize.BANNER_HEIGHT_90);
        bannerAd.setAdListener(new PopBoostListener(this));
        ((LinearLayout) progressBar.getParent()).addView(bannerAd);
        bannerAd.loadAd();
        new Thread(new ProgressAnimationRunnable(this, TaskUtil.getInstance().usedPercent)).start();
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(MSG_TIMEOUT);
        bannerAd.destroy();
        super.onDestroy();
    }
}
