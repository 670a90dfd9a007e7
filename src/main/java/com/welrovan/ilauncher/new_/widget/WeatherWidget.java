/*
 * Shows a weather item as a launcher icon. A theme background and the current weather image are
 * painted into the item's own icon bitmap, and the title shows the temperature. The needRefresh
 * flag decides when that bitmap is painted again. onClick asks WeatherManager for fresh data with
 * this widget's handler and code 4, WeatherHandler turns that into updateWeather, and
 * updateWeather sets the flag, resets the title and label cache and invalidates. Each draw method
 * stacks the icon above the label inside the given bounds, calls drawWeather and records the icon
 * area in hitRect for touch tests.
 */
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
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.WeatherDetailActivity;

public class WeatherWidget extends AppIconItem
{
  protected static String TAG = WeatherWidget.class.getSimpleName();

  /**
   * WeatherHandler maps what == 4 to updateWeather, so this value and that case must stay equal.
   */
  private final int msgUpdateWeather = 4;

  /**
   * The last snapshot read from WeatherManager, taken again by init, updateWeather and each
   * painting pass of drawWeather. It is null while no data exists.
   */
  private com.welrovan.ilauncher.new_.data.WeatherInfo weatherInfo;
  /**
   * When true, the next drawWeather paints this.icon again. Set by init and updateWeather.
   */
  private boolean needRefresh;
  private DrawFilter drawFilter;
  /**
   * A Handler built with no Looper argument binds to the looper of the thread that builds the
   * widget, so updateWeather runs on that thread.
   */
  private Handler handler = new WeatherHandler(this);

  /**
   * Theme background painted under the weather image on every painting pass.
   */
  private Bitmap baseIcon;

  /**
   * init reads this.context, this.icon and this.appInfo, so it has to run after the superclass
   * constructor.
   */
  public WeatherWidget(Context context, com.welrovan.ilauncher.new_.data.LauncherItem appInfo)
  {
    super(context, appInfo);
    init(context);
  }

  // Redraws the cached icon bitmap with the current weather image when a refresh is pending, at
  // full size and alpha whatever the caller draws it with.
  private void drawWeather(Canvas canvas, Rect destRect, int alpha, float scale)
  {
    Log.e(TAG, "drawWeather mNeedRefresh=" + this.needRefresh);
    if (this.needRefresh)
    {
      // Read again at draw time, so data that arrived after updateWeather is still used.
      this.weatherInfo = com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().getCurrentWeatherInfo(this.context);
      // Painting goes into this.icon itself. When init replaced the bitmap, appInfo.icon points to
      // the same one and shows the same image.
      Canvas iconCanvas = new Canvas(this.icon);
      // The flags smooth the scaled bitmaps. The filter is created once and reused.
      if (this.drawFilter == null)
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      iconCanvas.setDrawFilter(this.drawFilter);
      Rect iconRect = new Rect(0, 0, this.placeholderWidth, this.placeholderHeight);
      int width = this.placeholderWidth;
      int height = this.placeholderHeight;
      // iconRect is exactly placeholder-sized, so left and top always come out as 0. For
      // example, 96 / 2 - 96 / 2 = 0.
      int left = iconRect.left + iconRect.width() / 2 - this.placeholderWidth / 2;
      int top = iconRect.top + iconRect.height() / 2 - this.placeholderHeight / 2;
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(Color.argb(255, 255, 255, 255));
      com.welrovan.ilauncher.new_.utils.ScreenUtils.getCornerRadius();
      // The base is drawn first so the weather image drawn next covers it. Both are stretched to
      // the full placeholder.
      iconCanvas.drawBitmap(this.baseIcon, new Rect(0, 0, this.baseIcon.getWidth(), this.baseIcon.getHeight()), new Rect(left, top, left + width, top + height), paint);
      if ((this.weatherInfo != null) && (this.weatherInfo.icon != null))
        iconCanvas.drawBitmap(this.weatherInfo.icon, new Rect(0, 0, this.weatherInfo.icon.getWidth(), this.weatherInfo.icon.getHeight()), new Rect(left, top, width + left, height + top), paint);
      // With no image yet, needRefresh stays true, so later draws try again.
      if ((this.weatherInfo != null) && (this.weatherInfo.icon != null))
        this.needRefresh = false;
      Log.i("AdLoader", "needRefresh weather=>" + this.needRefresh);
    }
    Paint paint = new Paint();
    // The caller's alpha only affects this final copy: 180 from drawEnlarged and drawScaled, 255
    // from drawItem and renderFrame.
    paint.setAlpha(alpha);
    paint.setAntiAlias(true);
    // Whatever this.icon holds is scaled into destRect, so a stale image is still drawn while no
    // weather data is available.
    canvas.drawBitmap(this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()), destRect, paint);
  }

  /**
   * Builds display text from a Celsius string. The temperature_unit preference defaults to 1, and
   * any nonzero value keeps Celsius. A value of 0 converts the string, for example "20" gives
   * (int)(1.8 * 20 + 32) = 68℉, and "-3" gives 26.6, cut to 26℉. A null input gives "N/A". Input
   * that isn't an integer string, such as "25.5", makes parseInt throw NumberFormatException.
   */
  private String formatTemperature(String celsius)
  {
    if (celsius == null)
      return "N/A";
    int unit = com.welrovan.ilauncher.new_.utils.PrefUtils.getInt(this.context, "temperature_unit", 1);
    if (unit != 0)
      return celsius + "℃";
    int fahrenheit = (int)(1.8D * Integer.parseInt(celsius) + 32);
    return fahrenheit + "℉";
  }

  private void init(Context context)
  {
    this.placeholderWidth = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconWidth();
    this.placeholderHeight = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconHeight();
    this.baseIcon = com.welrovan.ilauncher.new_.data.ThemeManager.getInstance().loadIcon(R.drawable.weather_bg);
    // Only an existing bitmap is replaced. The old one is recycled and appInfo.icon is pointed at
    // the new, blank one, so both refer to the same bitmap that drawWeather paints.
    if (this.icon != null)
    {
      this.icon.recycle();
      this.icon = Bitmap.createBitmap(this.placeholderWidth, this.placeholderHeight, Bitmap.Config.ARGB_8888);
      this.appInfo.icon = this.icon;
    }
    this.needRefresh = true;
    this.weatherInfo = com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().getCurrentWeatherInfo(this.context);
    // The first title always adds ℃ to tempC. Only updateWeather goes through formatTemperature.
    if ((this.weatherInfo != null) && (this.weatherInfo.tempC != null))
    {
      this.title = (this.weatherInfo.tempC + "℃");
      return;
    }
    // With no snapshot or no temperature, the title is the resource string.
    this.title = this.context.getResources().getString(R.string.weather_title);
  }

  /**
   * Builds one wobble frame for each entry of wobbleAngles and caches it, sizing the cache on
   * first use. A cached frame is returned as it is. Weather, title or bounds changes only show
   * once frameCache is cleared. The frame takes its size from this.bounds, which the draw methods
   * set.
   */
  @Override
  protected Bitmap renderFrame(int index)
  {
    if (this.frameCache == null)
      this.frameCache = new Bitmap[this.wobbleAngles.length];
    if (this.frameCache[index] == null)
    {
      float angle = this.wobbleAngles[index];
      Rect frameRect = new Rect(0, 0, this.bounds.width(), this.bounds.height());
      Bitmap frame = Bitmap.createBitmap(frameRect.width(), frameRect.height(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(frame);
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      // When both pivots are 0, one random pivot is picked in the middle half of the frame. For a
      // 100x120 frame, x falls in [25, 75) and y in [30, 90). It is then kept, so every angle
      // turns about the same point.
      if ((this.pivotX == 0) && (this.pivotY == 0))
      {
        int offsetX = (int)(Math.random() * frameRect.width() / 2.0D);
        int offsetY = (int)(Math.random() * frameRect.height() / 2.0D);
        this.pivotX = (offsetX + frameRect.width() / 4);
        this.pivotY = (offsetY + frameRect.height() / 4);
      }
      // The rotation applies to everything drawn after it, the icon and the label alike.
      canvas.rotate(angle, this.pivotX, this.pivotY);
      Paint textPaint = new Paint();
      textPaint.setAntiAlias(true);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setTextSize(this.textSize);
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      float fontHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
      textPaint.setColor(Color.WHITE);
      int iconWidth = this.icon.getWidth();
      int iconHeight = this.icon.getHeight();
      int textHeight = (int)fontHeight;
      int labelX = frameRect.width() / 2;
      // The icon and label block is centred vertically, and the label baseline sits 20 px below
      // the midpoint of the text line. For example, frame height 200, icon 96 and text 30 give
      // iconY = (200 - 96 - 30) / 2 = 37 and labelY = 37 + 96 + 15 + 20 = 168.
      int labelY = (frameRect.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;
      int iconX = frameRect.width() / 2 - iconWidth / 2;
      int iconY = (frameRect.height() - iconHeight - textHeight) / 2;
      int deleteWidth = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      int deleteHeight = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      int deleteX = iconX - deleteWidth / 2;
      int deleteY = iconY - deleteHeight / 3;
      Matrix matrix = new Matrix();
      matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
      matrix.postTranslate(iconX, iconY);
      Paint iconPaint = new Paint();
      iconPaint.setAntiAlias(true);
      iconPaint.setFilterBitmap(true);
      // This can also paint this.icon again if a refresh is pending. The result lands in the
      // rotated frame at full alpha.
      drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 255, 1.0F);
      textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      String label = getTruncatedLabel(textPaint);
      applyTextColor(textPaint);
      canvas.drawText(label, labelX, labelY, textPaint);
      this.frameCache[index] = frame;
    }
    return this.frameCache[index];
  }

  /**
   * Keeps a share of characters proportional to the space available. For example, 10 chars
   * measuring 200 px in 100 px bounds gives fitCount = 5, so 4 chars plus "...". When fitCount
   * is 0 the full title is returned and nothing is cached. cachedLabel must be cleared whenever
   * the title or bounds change.
   */
  @Override
  public String getTruncatedLabel(Paint paint)
  {
    String label;
    if (this.cachedLabel != null)
      label = this.cachedLabel;
    else
    {
      label = this.title;
      Rect textBounds = new Rect();
      // Measured with the caller's paint, so the cached label keeps the fit worked out at the text
      // size of the first call.
      paint.getTextBounds(label, 0, label.length(), textBounds);
      if (this.bounds.width() < textBounds.width())
      {
        int fitCount = label.length() * this.bounds.width() / textBounds.width();
        if (fitCount != 0)
        {
          // With fitCount 1 the substring is empty and the label is just "...".
          label = label.substring(0, fitCount - 1) + "...";
          this.cachedLabel = label;
        }
      }
      else
        this.cachedLabel = label;
    }
    return label;
  }

  /**
   * Does nothing in edit mode. Otherwise every click requests fresh weather, whatever screen opens
   * next.
   */
  @Override
  public void onClick(int x, int y)
  {
    if (!this.listener.isEditing())
    {
      com.welrovan.ilauncher.new_.utils.StatisticHelper.sendStatistic("WEATHER_CLICK");
      com.welrovan.ilauncher.new_.data.CityInfo city = com.welrovan.ilauncher.new_.data.LocationManager.getInstance().getCurrentCity(this.context);
      Log.e("Location", "city=" + city.name + "||country=" + city.country);
      com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().updateCurrentWeather(this.context, this.handler, msgUpdateWeather);
      // A city whose name and country are both known opens the detail screen, and cachedLabel is
      // cleared so the title is measured again. Otherwise the city list opens, but only once the
      // city database is ready. Before that the click only starts the weather request.
      if ((city != null) && (!city.name.equals("Unknown")) && (!city.country.equals("Unknown")))
      {
        this.context.startActivity(new Intent(this.context, WeatherDetailActivity.class));
        this.cachedLabel = null;
        this.listener.onItemClick(this);
      }
      else if (com.welrovan.ilauncher.new_.data.CityDatabase.getInstance().isDatabaseReady())
      {
        this.context.startActivity(new Intent(this.context, CityListActivity.class));
      }
    }
  }

  /**
   * Draws the item 1.1 times larger at alpha 180, centred in bounds, and adds a delete mark and a
   * count badge where they apply. The new bounds are kept for label fitting and frame sizes.
   */
  @Override
    public void drawEnlarged(Canvas canvas, Rect bounds)
  {
  	this.bounds = bounds;
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(1.1F * textSize);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float fontHeight = (float)Math.ceil(fontMetrics.descent -
				fontMetrics.ascent);
		// The scale is cut to whole pixels, for example 96 becomes (int)105.6 = 105.
		int iconWidth = (int)(1.1F * icon.getWidth());
		int iconHeight = (int)(1.1F * icon.getHeight());
		int textHeight = (int)fontHeight;
		int labelX = bounds.left + bounds.width() / 2;
		int labelY = bounds.top
				+ (bounds.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;
		int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
		int iconY = bounds.top + (bounds.height() - iconHeight - textHeight) / 2;
		int deleteWidth = (int) (1.1f * com.welrovan.ilauncher.new_.utils.ScreenUtils
				.getBadgeSize());
		int deleteHeight = (int) (1.1f * com.welrovan.ilauncher.new_.utils.ScreenUtils
				.getBadgeSize());
		int deleteX = iconX - deleteWidth / 2;
		int deleteY = iconY - deleteHeight / 3;
		Matrix matrix = new Matrix();
		matrix.postScale(1.1F, 1.1F);
		matrix.postTranslate(iconX, iconY);
		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setAlpha(180);
		drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 180, 1.1f);
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(180);
		String label = getTruncatedLabel(textPaint);
		applyTextColor(textPaint);
		canvas.drawText(label, labelX, labelY, textPaint);
		// The delete mark is left off for widget items and for items whose systemFlag is 1. It
		// sits over the icon's top-left corner.
		if ((itemType != TYPE_WIDGET) && (appInfo.systemFlag != 1))
			canvas.drawBitmap(deleteIcon, new Rect(0, 0,
					deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(deleteX,
					deleteY, deleteX + deleteWidth, deleteY + deleteHeight), null);
		// The badge circle is centred on the icon's right edge and a sixth of its height below the
		// top. For a 30 px badge the centre is at (iconX + iconWidth, iconY + 5).
		if (badgeCount > 0) {
			int badgeWidth = com.welrovan.ilauncher.new_.utils.ScreenUtils
					.getBadgeSize();
			int badgeHeight = com.welrovan.ilauncher.new_.utils.ScreenUtils
					.getBadgeSize();
			int badgeX = iconX + iconWidth - badgeWidth / 2;
			int badgeY = iconY - badgeHeight / 3;
			Paint badgePaint = new Paint();
			badgePaint.setColor(Color.RED);
			badgePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(badgeX + (badgeWidth / 2), badgeY + (badgeHeight / 2), badgeWidth / 2,
					badgePaint);
			Paint countPaint = new Paint();
			countPaint.setTextSize(12);
			countPaint.setAntiAlias(true);
			countPaint.setTextAlign(Paint.Align.CENTER);
			countPaint.setColor(Color.WHITE);
			countPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			Paint.FontMetrics countFontMetrics = countPaint.getFontMetrics();
			fontHeight = (float) Math.ceil(countFontMetrics.descent
					- countFontMetrics.ascent);
			// The baseline is lowered by a third of the font height so the digits sit near the
			// circle's centre.
			canvas.drawText(String.valueOf(badgeCount), badgeX + (badgeWidth / 2), badgeY
					+ (badgeHeight / 2) + fontHeight / 3, countPaint);
		}
		// Touches are tested against the scaled icon only, not the label.
		hitRect.left = iconX;
		hitRect.top = iconY;
		hitRect.right = (iconWidth + hitRect.left);
		hitRect.bottom = (iconHeight + hitRect.top);
  }

  /**
   * showLabel controls whether the label is drawn.
   */
  @Override
    public void drawItem(Canvas canvas, Rect bounds,
			boolean showLabel)
  {
    this.bounds = bounds;
    Paint textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(this.textSize);
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float fontHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    textPaint.setColor(Color.WHITE);
    // Unlike the other draw methods, the icon size comes from ScreenUtils and not from this.icon.
    int iconWidth = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconWidth();
    int iconHeight = com.welrovan.ilauncher.new_.utils.ScreenUtils.getIconHeight();
    int textHeight = (int)fontHeight;
    int labelX = bounds.left + bounds.width() / 2;
    int labelY = bounds.top + (bounds.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;
    int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
    int iconY = (bounds.height() - iconHeight - textHeight) / 2 + bounds.top;

    drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight),255,1f);

    // Pressed state lays a translucent black rounded rectangle over the icon, using the screen
    // corner radius.
    if (this.pressed)
    {
      int cornerRadius = com.welrovan.ilauncher.new_.utils.ScreenUtils.getCornerRadius();
      Paint pressedPaint = new Paint();
      pressedPaint.setARGB(100, 0, 0, 0);
      canvas.drawRoundRect(new RectF(iconX, iconY, iconWidth + iconX, iconY + iconHeight), cornerRadius, cornerRadius, pressedPaint);
    }
    
    int badgeWidth;
    int badgeHeight;
    Paint badgePaint;
    Paint countPaint;
    float countHeight;
    if (this.badgeCount > 0)
    {
      badgeWidth = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      badgeHeight = com.welrovan.ilauncher.new_.utils.ScreenUtils.getBadgeSize();
      int badgeX = iconX + iconWidth - badgeWidth / 2;
      int badgeY = iconY - badgeHeight / 3;
      badgePaint = new Paint();
      badgePaint.setColor(Color.RED);
      badgePaint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2, badgePaint);
      countPaint = new Paint();
      countPaint.setTextSize(12);
      countPaint.setAntiAlias(true);
      countPaint.setTextAlign(Paint.Align.CENTER);
      countPaint.setColor(Color.WHITE);
      countPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      Paint.FontMetrics countFontMetrics = countPaint.getFontMetrics();
      countHeight = (float)Math.ceil(countFontMetrics.descent - countFontMetrics.ascent);
      canvas.drawText(String.valueOf(this.badgeCount), badgeX + badgeWidth / 2, badgeY + badgeHeight / 2 + countHeight / 3.0F, countPaint);
      // Pressed state also darkens the badge circle.
      if (this.pressed)
      {
        com.welrovan.ilauncher.new_.utils.ScreenUtils.getCornerRadius();
        Paint pressedBadgePaint = new Paint();
        pressedBadgePaint.setARGB(100, 0, 0, 0);
        canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2, pressedBadgePaint);
      }
    }
    if (showLabel)
    {
      String label = getTruncatedLabel(textPaint);
      applyTextColor(textPaint);
      canvas.drawText(label, labelX, labelY, textPaint);
    }
    // Only the icon area is recorded, so clicks on the label fall outside hitRect.
    this.hitRect.left = iconX;
    this.hitRect.top = iconY;
    this.hitRect.right = (iconWidth + this.hitRect.left);
    this.hitRect.bottom = (iconHeight + this.hitRect.top);
    this.frameIndex = -1;
  }

  /**
   * True only once a snapshot with a temperature has been read. It reflects the last read, not a
   * fresh query.
   */
  public boolean hasWeatherData()
  {
    return (this.weatherInfo != null) && (this.weatherInfo.tempC != null);
  }

  /**
   * Runs on the handler's thread for message 4. It clears cachedLabel so the new title is measured
   * again, sets needRefresh so the next draw paints the icon again, and invalidates bounds to get
   * that draw. With no snapshot the title goes back to the resource string, and a snapshot with a
   * null tempC shows "N/A".
   */
  public void updateWeather()
  {
    Log.e(TAG, "updateWeather");
    this.needRefresh = true;
    this.cachedLabel = null;
    this.weatherInfo = com.welrovan.ilauncher.new_.data.WeatherManager.getInstance().getCurrentWeatherInfo(this.context);
    if (this.weatherInfo == null)
      this.title = this.context.getResources().getString(R.string.weather_title);
    else
      this.title = formatTemperature(this.weatherInfo.tempC);
    Log.e(TAG, "updateWeather  mName=" + this.title);
    invalidateBounds();
  }

  /**
   * Draws only the icon, at alpha 180 and normal size, with no label or badge, and records its
   * area in hitRect.
   */
  @Override
    public void drawScaled(Canvas canvas, Rect bounds)
  {
  	this.bounds = bounds;
    // The filter is set on the caller's canvas and stays on it after this call.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    Paint textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(this.textSize * 1.0F);
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    float fontHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    int iconWidth = (int)(1.0F * this.icon.getWidth());
    int iconHeight = (int)(1.0F * this.icon.getHeight());
    int textHeight = (int)fontHeight;
    int labelX = this.bounds.left + this.bounds.width() / 2;
    int labelY = this.bounds.top + (this.bounds.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;
    int iconX = this.bounds.left + this.bounds.width() / 2 - iconWidth / 2;
    int iconY = this.bounds.top + (this.bounds.height() - iconHeight - textHeight) / 2;
    Matrix matrix = new Matrix();
    matrix.postScale(1.0F, 1.0F);
    matrix.postTranslate(iconX, iconY);
    Paint iconPaint = new Paint();
    iconPaint.setAntiAlias(true);
    iconPaint.setAlpha(180);
      drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 180,1f);
   
    textPaint.setColor(Color.WHITE);
    textPaint.setAlpha(180);
    
    this.hitRect.left = iconX;
    this.hitRect.top = iconY;
    this.hitRect.right = (iconWidth + this.hitRect.left);
    this.hitRect.bottom = (iconHeight + this.hitRect.top);
  }
}
