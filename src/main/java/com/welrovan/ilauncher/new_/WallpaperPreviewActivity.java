/*
 * Shows one wallpaper full screen and can set it as the device wallpaper. The image id and both
 * URLs arrive as intent extras. initViews asks one ImageCache for the small image and then the
 * full one, and both loads report to the same loadCallback. The set button acts only when bitmap
 * is non-null and bitmapReady is true. It then sizes the wallpaper to the screen, sets the bitmap,
 * shows a toast, sends a statistic and closes.
 */
package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.io.IOException;

// 壁纸预览。显示一张壁纸的大图，可设为壁纸。
public class WallpaperPreviewActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra keys that a caller fills with the full image URL, the image id and the small
	 * image URL.
	 */
	public static String picUrlExtra ="picUrl";
	public static String picIdExtra = "picId";
	public static String smallPicUrlExtra = "smallPicUrl";

	ImageView previewImage;
	Bitmap bitmap;
	ProgressBar progressBar;
	/**
	 * Starts false. The set button does nothing until this is true and bitmap is non-null.
	 */
	boolean bitmapReady = false;
	Handler handler = new Handler();
	private ImageCache loader;
	private String picId;
	String picUrl;
	private String smallPicUrl;
	private int statusBarHeight;
	TextView setWallpaperButton;
	ImageLoadCallback loadCallback = new WallpaperPreviewImageCallback(this);


	/**
	 * Returns whether the wallpaper was set. An IOException is printed and gives false, so the
	 * caller shows no toast and stays open.
	 */
	private boolean setAsWallpaper(Bitmap bitmap)
	{
		 WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		try
		{
			// 先设置壁纸尺寸，再设置Bitmap对象。
			wallpaperManager.suggestDesiredDimensions(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
			wallpaperManager.setBitmap(bitmap);
			return true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	private void initViews()
	{
		progressBar = (ProgressBar) findViewById(R.id.loadingPanel);
		findViewById(R.id.wallpaper_preview_back).setOnClickListener(this);
		
		setWallpaperButton = (TextView) findViewById(R.id.set_button);
		setWallpaperButton.setOnClickListener(this);
		previewImage = (ImageView) findViewById(R.id.wallpaper_preview);
		previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.picId = getIntent().getStringExtra(picIdExtra);
		this.smallPicUrl = getIntent().getStringExtra(smallPicUrlExtra);
		this.picUrl = getIntent().getStringExtra(picUrlExtra);
		Log.e("getWallpaperUrl", "Url=>" + this.picUrl);
		//加载小图，作preview用。
		if (picUrl != null) {
			if (this.loader == null) {
				this.loader = new ImageCache();
			}
			// Both loads go through the same loader and callback, with the small URL requested
			// first.
			this.loader.load(smallPicUrl, this.loadCallback);
		}
		
		if (picUrl != null) {
			if (this.loader == null) {
				this.loader = new ImageCache();
			}
			this.loader.load(picUrl, this.loadCallback);
		}
		if (progressBar != null) {
			// The spinner is shown after both loads have been requested.
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the platform's status_bar_height dimension in pixels. If the identifier lookup returns
	 * 0, meaning no such resource, the result stays 0.
	 */
	public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.wallpaper_preview_back:
				 finish();
				break;

			case R.id.set_button:
				// Evaluation short-circuits: setAsWallpaper runs only when a bitmap is ready, and
				// the toast, statistic and finish follow only when it returns true. On false the
				// screen stays open.
				if (this.bitmap != null&&bitmapReady && setAsWallpaper(this.bitmap)) {
					Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
					StatisticHelper.sendStatistic("WALLPAPER_SET");
					this.finish();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_preview);

		// FLAG_TRANSLUCENT_STATUS exists from API 19 on. On older versions statusBarHeight stays
		// 0.
		if (Build.VERSION.SDK_INT >= 19)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.statusBarHeight = getStatusBarHeight();
		}

		initViews();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loader's callback on destroy. The loader exists only if picUrl was given.
        if (this.loader != null) {
            this.loader.setLoadCallback(null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ActivityTracker.onResume(this);
    }
}
