package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

import com.welrovan.ilauncher.new_.CityListActivity;
import com.welrovan.ilauncher.new_.WeatherDetailActivity;

/**
 * Launcher icon that shows the current weather: the weather image is drawn over a base icon into
 * the item's own bitmap, and the title shows the temperature.
 */
public class WeatherWidget extends AppIconItem
{
  protected static String TAG3 = WeatherWidget.class.getSimpleName();

  /**
   * Same "what" code that onClick passes to updateCurrentWeather and that WeatherHandler matches
   * in its case 4; keep them equal or weather replies are ignored.
   */
  private final int msgUpdateWeather = 4;

  private com.welrovan.ilauncher.new_.data.WeatherInfo weatherInfo;
  private boolean needRefresh;
  private DrawFilter drawFilter;
  private Handler handler = new WeatherHandler(this);

  private Bitmap icon2;

  public WeatherWidget(Context paramContext, com.welrovan.ilauncher.new_.data.LauncherItem paramAppInfo)
  {
    super(paramContext, paramAppInfo);
    init(paramContext);
  }

  // Redraws the cached icon bitmap with the current weather image when a refresh is pending, at
  // full size and alpha whatever the caller draws it with.
  private void drawWeather(Canvas paramCanvas, Rect paramRect, int paramInt, float paramFloat)
  {
    Log.e(TAG3, "drawWeather mNeedRefresh=" + this.needRefresh);
    if (this.needRefresh)
    {
      this.weatherInfo = com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().getCurrentWeatherInfo(this.context);
      Canvas localCanvas = new Canvas(this.icon);
      // Flags 3 are ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, so the scaled bitmaps are smoothed. The
      // filter is created once and reused.
      if (this.drawFilter == null)
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
      localCanvas.setDrawFilter(this.drawFilter);
      Rect localRect1 = new Rect(0, 0, this.placeholderWidth, this.placeholderHeight);
      int i = this.placeholderWidth;
      int j = this.placeholderHeight;
      // localRect1 is exactly placeholder-sized, so k and m always come out as 0. For example, 96
      // / 2 - 96 / 2 = 0.
      int k = localRect1.left + localRect1.width() / 2 - this.placeholderWidth / 2;
      int m = localRect1.top + localRect1.height() / 2 - this.placeholderHeight / 2;
      Paint localPaint = new Paint();
      localPaint.setAntiAlias(true);
      localPaint.setColor(Color.argb(255, 255, 255, 255));
      com.welrovan.ilauncher.new_.utils.ScreenUtils.getCornerRadius();
      // The base icon is drawn first so the weather image lies on top of it. Both fill the same
      // rectangle.
      localCanvas.drawBitmap(this.icon2, new Rect(0, 0, this.icon2.getWidth(), this.icon2.getHeight()), new Rect(k, m, k + i, m + j), localPaint);
      if ((this.weatherInfo != null) && (this.weatherInfo.icon != null))
        localCanvas.drawBitmap(this.weatherInfo.icon, new Rect(0, 0, this.weatherInfo.icon.getWidth(), this.weatherInfo.icon.getHeight()), new Rect(k, m, i + k, j + m), localPaint);
      if ((this.weatherInfo != null) && (this.weatherInfo.icon != null))
        this.needRefresh = false;
      Log.i("AdLoader", "needRefresh weather=>" + this.needRefresh);
    }
    Paint localPaint = new Paint();
    localPaint.setAlpha(paramInt);
    localPaint.setAntiAlias(true);
    // Whatever this.icon holds is scaled into paramRect, so a stale image is still drawn while no
    // weather data is available.
    paramCanvas.drawBitmap(this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()), paramRect, localPaint);
  }

  /**
   * A pref value other than 0 keeps Celsius. A value of 0 converts, e.g. "20" gives (int)(1.8 * 20
   * + 32) = 68, so "68℉". A non-integer string makes parseInt throw NumberFormatException.
   */
  private String formatTemperature(String paramString)
  {
    if (paramString == null)
      return "N/A";
    int i = com.welrovan.ilauncher.new_.utils.PrefUtils.getInt(this.context, "temperature_unit", 1);
    if (i != 0)
      return paramString + "℃";
    int j = (int)(1.8D * Integer.parseInt(paramString) + 32);
    return j + "℉";
  }

  private void init(Context paramContext)
  {
    this.placeholderWidth = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconWidth();
    this.placeholderHeight = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconHeight();
    this.icon2 = com.welrovan.ilauncher.new_.data.ThemeManager.getInstance().loadIcon(2130837718);
    // The old icon is replaced by a blank mutable ARGB_8888 bitmap of placeholder size so
    // drawWeather can paint into it. appInfo.icon is pointed at the same bitmap.
    if (this.icon != null)
    {
      this.icon.recycle();
      Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
      this.icon = Bitmap.createBitmap(this.placeholderWidth, this.placeholderHeight, localConfig);
      this.appInfo.icon = this.icon;
    }
    // Forces the first draw to compose the weather image.
    this.needRefresh = true;
    this.weatherInfo = com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().getCurrentWeatherInfo(this.context);
    // Here the title is always shown in Celsius; updateWeather goes through formatTemperature
    // instead.
    if ((this.weatherInfo != null) && (this.weatherInfo.tempC != null))
    {
      this.title = (this.weatherInfo.tempC + "℃");
      return;
    }
    this.title = this.context.getResources().getString(2131034259);
  }

  /**
   * Builds and caches one bitmap per wobble angle, so each angle is rendered only once until
   * frameCache is reset.
   */
  @Override
  protected Bitmap renderFrame(int paramInt)
  {
    if (this.frameCache == null)
      this.frameCache = new Bitmap[this.wobbleAngles.length];
    if (this.frameCache[paramInt] == null)
    {
      float f = this.wobbleAngles[paramInt];
      Rect localRect = new Rect(0, 0, this.bounds.width(), this.bounds.height());
      Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
      Bitmap localBitmap = Bitmap.createBitmap(localRect.width(), localRect.height(), localConfig);
      Canvas localCanvas = new Canvas(localBitmap);
      localCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      localCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
      // A pivot of (0, 0) means unset. It is then picked once at random within the middle half of
      // the bounds, e.g. width 100 gives pivotX in [25, 75).
      if ((this.pivotX == 0) && (this.pivotY == 0))
      {
        int i = (int)(Math.random() * localRect.width() / 2.0D);
        int j = (int)(Math.random() * localRect.height() / 2.0D);
        this.pivotX = (i + localRect.width() / 4);
        this.pivotY = (j + localRect.height() / 4);
      }
      localCanvas.rotate(f, this.pivotX, this.pivotY);
      int k = this.textSize;
      Paint localPaint = new Paint();
      localPaint.setAntiAlias(true);
      localPaint.setTextAlign(Paint.Align.CENTER);
      localPaint.setTextSize(k);
      Paint.FontMetrics localFontMetrics = localPaint.getFontMetrics();
      float f1 = (float)Math.ceil(localFontMetrics.descent - localFontMetrics.ascent);
      localPaint.setColor(-1);
      int m = this.icon.getWidth();
      int n = this.icon.getHeight();
      int i1 = (int)f1;
      int i2 = localRect.width() / 2;
      // Icon and label are stacked and centred vertically, and the baseline sits 20 px below the
      // label's centre. For example, height 200, icon 100 and text 30 give a top of 35 and a
      // baseline of 35 + 100 + 15 + 20 = 170.
      int i3 = (localRect.height() - n - i1) / 2 + n + i1 / 2 + 20;
      int i4 = localRect.width() / 2 - m / 2;
      int i5 = (localRect.height() - n - i1) / 2;
      int i6 = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      int i7 = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      int i8 = i4 - i6 / 2;
      int i9 = i5 - i7 / 3;
      Matrix localMatrix = new Matrix();
      localMatrix.setRotate(f, m / 2, n / 2);
      localMatrix.postTranslate(i4, i5);
      Paint localPaint1 = new Paint();
      localPaint1.setAntiAlias(true);
      localPaint1.setFilterBitmap(true);
      drawWeather(localCanvas, new Rect(i4, i5, i4 + m, i5 + n), 255, 1.0F);
      localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      String str = getTruncatedLabel(localPaint);
      applyTextColor(localPaint);
      localCanvas.drawText(str, i2, i3, localPaint);
      this.frameCache[paramInt] = localBitmap;
    }
    return this.frameCache[paramInt];
  }

  /**
   * Keeps a share of characters proportional to the space available. For example, 10 chars
   * measuring 200 px in 100 px bounds gives j = 5, so 4 chars plus "...". When j is 0 the full
   * title is returned and nothing is cached. cachedLabel must be cleared whenever the title or
   * bounds change.
   */
  @Override
  public String getTruncatedLabel(Paint paramPaint)
  {
    String str1;
    if (this.cachedLabel != null)
      str1 = this.cachedLabel;
    else
    {
      str1 = this.title;
      Rect localRect = new Rect();
      paramPaint.getTextBounds(str1, 0, str1.length(), localRect);
      if (this.bounds.width() < localRect.width())
      {
        int j = str1.length() * this.bounds.width() / localRect.width();
        if (j != 0)
        {
          int k = j - 1;
          str1 = str1.substring(0, k) + "...";
          this.cachedLabel = str1;
        }
      }
      else
        this.cachedLabel = str1;
    }
    return str1;
  }

  /**
   * Ignored in edit mode. Every tap also requests a weather update, whose reply arrives as message
   * 4 on this widget's handler.
   */
  @Override
  public void onClick(int paramInt1, int paramInt2)
  {
    if (!this.listener.isEditing())
    {
      com.welrovan.ilauncher.new_.utils.StatisticHelper.sendStatistic("WEATHER_CLICK");
      com.welrovan.ilauncher.new_.data.CityInfo localCityInfo = com.welrovan.ilauncher.new_.data.LocationManager.getInstance().getCurrentCity(this.context);
      Log.e("Location", "city=" + localCityInfo.name + "||country=" + localCityInfo.country);
      com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().updateCurrentWeather(this.context, this.handler, 4);
      // A known city and country open the detail screen. Otherwise the city list opens only when
      // its database is ready; if it isn't, the tap does nothing more.
      if ((localCityInfo != null) && (!localCityInfo.name.equals("Unknown")) && (!localCityInfo.country.equals("Unknown")))
      {
        this.context.startActivity(new Intent(this.context, WeatherDetailActivity.class));
        this.cachedLabel = null;
        this.listener.onItemClick(this);
      }
      else if (com.welrovan.ilauncher.new_.data.CityDatabase.getInstance().isDatabaseReady())
      {
        Intent localIntent = new Intent(this.context, CityListActivity.class);
        this.context.startActivity(localIntent);
      }
    }
  }

  /**
   * Draws everything 1.1 times larger at alpha 180, with the delete mark on the top-left corner
   * and the badge on the top-right.
   */
  @Override
    public void drawEnlarged(Canvas paramCanvas, Rect paramRect)
  {
  	bounds = paramRect;
		int k = textSize;
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setTextAlign(Paint.Align.CENTER);
		localPaint.setTextSize(1.1F * k);
		Paint.FontMetrics localFontMetrics = localPaint.getFontMetrics();
		float f1 = (float)Math.ceil(localFontMetrics.descent -
				localFontMetrics.ascent);
		int m = (int)(1.1F * icon.getWidth());
		int n = (int)(1.1F * icon.getHeight());
		int i1 = (int)f1;
		int i2 = paramRect.left + paramRect.width() / 2;
		int i3 = paramRect.top
				+ (paramRect.height() - n - i1) / 2 + n + i1 / 2 + 20;
		int i4 = paramRect.left + paramRect.width() / 2 - m / 2;
		int i5 = paramRect.top + (paramRect.height() - n - i1) / 2;
		int i6 = (int) (1.1f * com.welrovan.ilauncher.new_.utils.ScreenUtils
				.getBadgeSize());
		int i7 = (int) (1.1f * com.welrovan.ilauncher.new_.utils.ScreenUtils
				.getBadgeSize());
		// The delete mark overlaps the icon corner by half its width and a third of its height.
		int i8 = i4 - i6 / 2;
		int i9 = i5 - i7 / 3;
		Matrix localMatrix = new Matrix();
		localMatrix.postScale(1.1F, 1.1F);
		localMatrix.postTranslate(i4, i5);
		Paint localPaint1 = new Paint();
		localPaint1.setAntiAlias(true);
		localPaint1.setAlpha(180);
		drawWeather(paramCanvas, new Rect(i4, i5, i4 + m, i5 + n), 180, 1.1f);
		localPaint.setColor(-1);
		localPaint.setAlpha(180);
		String str = getTruncatedLabel(localPaint);
		applyTextColor(localPaint);
		paramCanvas.drawText(str, i2, i3, localPaint);
		if ((itemType != TYPE_WIDGET) && (appInfo.systemFlag != 1))
			paramCanvas.drawBitmap(deleteIcon, new Rect(0, 0,
					deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(i8,
					i9, i8 + i6, i9 + i7), null);
		if (badgeCount > 0) {
			int l = com.welrovan.ilauncher.new_.utils.ScreenUtils
					.getBadgeSize();
			int i12 = com.welrovan.ilauncher.new_.utils.ScreenUtils
					.getBadgeSize();
			int i13 = i4 + m - l / 2;
			int i14 = i5 - i12 / 3;
			Paint localPaint3 = new Paint();
			localPaint3.setColor(-65536);
			localPaint3.setStyle(Paint.Style.FILL);
			paramCanvas.drawCircle(i13 + (l / 2), i14 + (i12 / 2), l / 2,
					localPaint3);
			Paint localPaint4 = new Paint();
			localPaint4.setTextSize(12);
			localPaint4.setAntiAlias(true);
			localPaint4.setTextAlign(Paint.Align.CENTER);
			localPaint4.setColor(-1);
			localPaint4.setStyle(Paint.Style.FILL_AND_STROKE);
			Paint.FontMetrics localFontMetrics1 = localPaint4.getFontMetrics();
			f1 = (float) Math.ceil(localFontMetrics1.descent
					- localFontMetrics1.ascent);
			paramCanvas.drawText(String.valueOf(badgeCount), i13 + (l / 2), i14
					+ (i12 / 2) + f1 / 3, localPaint4);
		}
		// Touches only hit the icon area, not the label.
		hitRect.left = i4;
		hitRect.top = i5;
		hitRect.right = (m + hitRect.left);
		hitRect.bottom = (n + hitRect.top);
  }

  /**
   * paramBoolean controls whether the label is drawn.
   */
  @Override
    public void drawItem(Canvas paramCanvas, Rect paramRect,
			boolean paramBoolean)
  {
    this.bounds = paramRect;
    int i = this.textSize;
    Paint localPaint1 = new Paint();
    localPaint1.setAntiAlias(true);
    localPaint1.setTextAlign(Paint.Align.CENTER);
    localPaint1.setTextSize(i);
    Paint.FontMetrics localFontMetrics = localPaint1.getFontMetrics();
    float f1 = (float)Math.ceil(localFontMetrics.descent - localFontMetrics.ascent);
    localPaint1.setColor(-1);
    int j = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconWidth();
    int k = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconHeight();
    int m = (int)f1;
    int n = paramRect.left + paramRect.width() / 2;
    int i1 = paramRect.top + (paramRect.height() - k - m) / 2 + k + m / 2 + 20;
    int i2 = paramRect.left + paramRect.width() / 2 - j / 2;
    int i3 = (paramRect.height() - k - m) / 2 + paramRect.top;

    drawWeather(paramCanvas, new Rect(i2, i3, i2 + j, i3 + k),255,1f);

    // A pressed state is shown as a 100-alpha black rounded rectangle over the icon.
    if (this.pressed)
    {
      int i17 = com.welrovan.ilauncher.new_.utils.ScreenUtils.getCornerRadius();
      Paint localPaint4 = new Paint();
      localPaint4.setARGB(100, 0, 0, 0);
      paramCanvas.drawRoundRect(new RectF(i2, i3, j + i2, i3 + k), i17, i17, localPaint4);
    }
    
    int i9;
    int i10;
    Paint localPaint3;
    Paint localPaint2;
    float f7;
    if (this.badgeCount > 0)
    {
      i9 = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      i10 = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      int i11 = i2 + j - i9 / 2;
      int i12 = i3 - i10 / 3;
      localPaint3 = new Paint();
      localPaint3.setColor(-65536);
      localPaint3.setStyle(Paint.Style.FILL);
      paramCanvas.drawCircle(i11 + i9 / 2, i12 + i10 / 2, i9 / 2, localPaint3);
      localPaint2 = new Paint();
      localPaint2.setTextSize(12);
      localPaint2.setAntiAlias(true);
      localPaint2.setTextAlign(Paint.Align.CENTER);
      localPaint2.setColor(-1);
      localPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
      Paint.FontMetrics localFontMetrics2 = localPaint2.getFontMetrics();
      f7 = (float)Math.ceil(localFontMetrics2.descent - localFontMetrics2.ascent);
      paramCanvas.drawText(String.valueOf(this.badgeCount), i11 + i9 / 2, i12 + i10 / 2 + f7 / 3.0F, localPaint2);
      if (this.pressed)
      {
        com.welrovan.ilauncher.new_.utils.ScreenUtils.getCornerRadius();
        Paint localPaint5 = new Paint();
        localPaint5.setARGB(100, 0, 0, 0);
        paramCanvas.drawCircle(i11 + i9 / 2, i12 + i10 / 2, i9 / 2, localPaint5);
      }
    }
    if (paramBoolean)
    {
      String str = getTruncatedLabel(localPaint1);
      applyTextColor(localPaint1);
      paramCanvas.drawText(str, n, i1, localPaint1);
    }
    this.hitRect.left = i2;
    this.hitRect.top = i3;
    this.hitRect.right = (j + this.hitRect.left);
    this.hitRect.bottom = (k + this.hitRect.top);
    // Marks that no wobble frame is current after a static draw.
    this.frameIndex = -1;
  }

  /**
   * True only once a temperature is known, not merely a weather object.
   */
  public boolean hasWeatherData()
  {
    return (this.weatherInfo != null) && (this.weatherInfo.tempC != null);
  }

  /**
   * cachedLabel is cleared so the new title is measured again, and invalidateBounds triggers a
   * redraw.
   */
  public void updateWeather()
  {
    Log.e(TAG3, "updateWeather");
    this.needRefresh = true;
    this.cachedLabel = null;
    this.weatherInfo = com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().getCurrentWeatherInfo(this.context);
    if (this.weatherInfo == null)
      this.title = this.context.getResources().getString(2131034259);
    else
      this.title = formatTemperature(this.weatherInfo.tempC);
    Log.e(TAG3, "updateWeather  mName=" + this.title);
    invalidateBounds();
  }

  /**
   * Draws icon and hit area only; no label is drawn here.
   */
  @Override
    public void drawScaled(Canvas paramCanvas, Rect paramRect)
  {
  	this.bounds = paramRect;
    paramCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    int i = this.textSize;
    Paint localPaint1 = new Paint();
    localPaint1.setAntiAlias(true);
    localPaint1.setTextAlign(Paint.Align.CENTER);
    localPaint1.setTextSize(i * 1.0F);
    Paint.FontMetrics localFontMetrics = localPaint1.getFontMetrics();
    float f1 = (float)Math.ceil(localFontMetrics.descent - localFontMetrics.ascent);
    int m = (int)(1.0F * this.icon.getWidth());
    int n = (int)(1.0F * this.icon.getHeight());
    int i1 = (int)f1;
    int i2 = this.bounds.left + this.bounds.width() / 2;
    int i3 = this.bounds.top + (this.bounds.height() - n - i1) / 2 + n + i1 / 2 + 20;
    int i4 = this.bounds.left + this.bounds.width() / 2 - m / 2;
    int i5 = this.bounds.top + (this.bounds.height() - n - i1) / 2;
    Matrix localMatrix = new Matrix();
    localMatrix.postScale(1.0F, 1.0F);
    localMatrix.postTranslate(i4, i5);
    Paint localPaint2 = new Paint();
    localPaint2.setAntiAlias(true);
    localPaint2.setAlpha(180);
      drawWeather(paramCanvas, new Rect(i4, i5, i4 + m, i5 + n), 180,1f);
   
    localPaint1.setColor(-1);
    localPaint1.setAlpha(180);
    
    this.hitRect.left = i4;
    this.hitRect.top = i5;
    this.hitRect.right = (m + this.hitRect.left);
    this.hitRect.bottom = (n + this.hitRect.top);
  }
}
