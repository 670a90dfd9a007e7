/*
 * Draws a graph of two temperature series, high and low, as curves or straight segments with a dot
 * at each point, plus white text labels added one index at a time. setData stores the values and
 * resets the reveal, and onSizeChanged fixes graphHeight from the first size. onDraw recomputes x
 * positions and points on every pass and clips to drawnWidth. restart clears the labels, zeroes
 * drawnWidth and starts a background thread with GraphRunnable. Each advanceAnimation call widens
 * drawnWidth by 1 dp until it reaches the screen width, so the graph appears from left to right.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import java.util.ArrayList;

public class LineGraphicView extends RelativeLayout {

	private Paint linePaint;
	private Context context;
	private Resources resources;
	private int baseValue;
	private DisplayMetrics metrics;
	private int maxValue;
	private int viewHeight;
	private int viewWidth;
	private int cellWidth;
	private int valueRange;
	/**
	 * Width in pixels of the visible strip; onDraw clips to it.
	 */
	private int drawnWidth = 0;
	private Animation entryAnimation;
	private int padding = 20;
	private int marginBottom = 20;
	private int marginTop = 60;
	private GraphStyle style = GraphStyle.Curve;
	/**
	 * Rebuilt from the value lists on every draw.
	 */
	private Point[] highPoints;
	private Point[] lowPoints;
	/**
	 * High and low values are cast to Double when read, so these lists must hold Doubles.
	 */
	private ArrayList dateLabels;
	private ArrayList highValues;
	private ArrayList lowValues;
	private int graphHeight = 0;
	private boolean firstLayout = true;
	/**
	 * Filled by computeXPositions and read by index, so the low series needs no more entries than
	 * the high series adds.
	 */
	private ArrayList xPositions = new ArrayList();
	int step = 1;
	Handler handler = new GraphHandler(this);

	public LineGraphicView(Context context) {
		this(context, null);
	}

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private int dpToPx(float value) {
		// Rounds to the nearest pixel; e.g. 20 dp at density 2.625 is 52.5, and adding 0.5 then
		// casting gives 53.
		return (int) (value * metrics.density + 0.5F);
	}

	private void drawBackground(Canvas canvas) {

	}

	private int toDisplayTemp(int value) {
		// Only a stored unit of 0 changes the value, as value * 1.8 + 32 truncated; e.g. 10
		// becomes 50. The default 1 leaves it unchanged.
		if (PrefUtils.getInt(context, "temperature_unit", 1) == 0)
			value = (int) (value * 1.8 + 32);
		return value;
	}

	private void computeXPositions(Canvas canvas) {
		// Places point i at the center of the i-th of five equal columns across the screen; e.g. a
		// width of 1080 gives 108, 324, 540 and so on. Each call adds one entry per high value.
		for (int i = 0; i < this.highValues.size(); i++) {
			int xPosition = PrefUtils.getScreenWidth(context) / 10 + (PrefUtils
					.getScreenWidth(context) / 5)
					* i;
			this.xPositions.add(xPosition);

		}
	}

	private void init() {
		resources = context.getResources();
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		setBackgroundColor(Color.TRANSPARENT);
		drawnWidth = 0;
		// One fifth of the screen width, the same as the column width used for x positions.
		padding = (PrefUtils.getScreenWidth(context) / 5);
	}

	private void drawCurves(Canvas canvas) {
		Point localPoint1 = new Point();
		Point localPoint2 = new Point();
		int j = highPoints.length;
		// Each segment is a cubic whose two control points share the midpoint x but keep the start
		// and end heights. For example, (100, 50) to (300, 150) uses (200, 50) and (200, 150), so
		// the curve leaves and meets every point level. A series with fewer than two points draws
		// nothing.
		for (int i = 0; i < j - 1; i++) {
			Point start = highPoints[i];
			Point end = highPoints[i + 1];
			// 以两点x坐标中心为分割坐标轴进行贝塞尔曲线的绘制
			int x = (start.x + end.x) / 2;
			Point point1 = new Point();
			Point point2 = new Point();
			point1.y = start.y;
			point1.x = x;
			point2.y = end.y;
			point2.x = x;
			Path path = new Path();
			path.moveTo(start.x, start.y);
			path.cubicTo(point1.x, point1.y, point2.x, point2.y, end.x,
					end.y);
			canvas.drawPath(path, this.linePaint);
		}

		// The low series is drawn the same way.
		j = lowPoints.length;

		for (int i = 0; i < j - 1; i++) {

			Point start = lowPoints[i];
			Point end = lowPoints[i + 1];
			int x = (start.x + end.x) / 2;
			Point point1 = new Point();
			Point point2 = new Point();
			point1.y = start.y;
			point1.x = x;
			point2.y = end.y;
			point2.x = x;
			Path path = new Path();
			path.moveTo(start.x, start.y);
			path.cubicTo(point1.x, point1.y, point2.x, point2.y, end.x,
					end.y);
			canvas.drawPath(path, this.linePaint);
		}
	}

	private void drawLines(Canvas canvas) {
		Point localPoint1 = new Point();
		Point localPoint2 = new Point();
		// Straight segments between consecutive points of each series, used when the style is not
		// Curve.
		for (int i = 0; i < this.highPoints.length - 1; i++) {
			Point start = this.highPoints[i];
			Point end = this.highPoints[(i + 1)];
			canvas.drawLine(start.x, start.y, end.x, end.y, this.linePaint);
		}
		for (int i = 0; i < this.lowPoints.length - 1; i++) {
			Point start = this.lowPoints[i];
			Point end = this.lowPoints[(i + 1)];
			canvas.drawLine(start.x, start.y, end.x, end.y, this.linePaint);

		}
	}

	private Point[] getHighPoints() {
		Point[] points = new Point[this.highValues.size()];
		for (int i = 0; i < this.highValues.size(); i++) {
			// Maps a value v to y = -(graphHeight / 2) * (v - baseValue) / valueRange, then
			// offsets it down by marginTop plus 20 dp, so values above baseValue rise. For
			// example, graphHeight 400, baseValue 20, valueRange 20 and v 30 give -100 before the
			// offset.
			int y = ((int) ((-(this.graphHeight / 2) * ((Double) this.highValues
					.get(i) - baseValue)) / this.valueRange));

			points[i] = new Point(((Integer) xPositions.get(i)).intValue(), y
					+ marginTop + dpToPx(20));
		}
		return points;
	}

	private Point[] getLowPoints() {
		Point[] points = new Point[this.lowValues.size()];
		for (int i = 0; i < this.lowValues.size(); i++) {
			// Same mapping as getHighPoints, for the low series.
			int y = ((int) ((-(this.graphHeight / 2) * ((Double) this.lowValues
					.get(i) - baseValue)) / this.valueRange));
			points[i] = new Point(((Integer) xPositions.get(i)).intValue(), y
					+ marginTop + dpToPx(20));
		}
		return points;

	}

	public void addLabels(int i) {
		// Uses the same x as computeXPositions, shifted 10 dp left. The high label's top sits 20
		// dp above its point because the two 20 dp terms cancel, and the low label's top sits at
		// its point's y. Both labels share entryAnimation and show the value truncated to int,
		// passed through toDisplayTemp, with a degree sign.
		int x = PrefUtils.getScreenWidth(context) / 10 + i * (PrefUtils.getScreenWidth(context) / 5);

		TextView highLabel = new TextView(this.context);
		RelativeLayout.LayoutParams highParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		highParams.leftMargin = (x - dpToPx(10));
		
		
		highParams.topMargin = ((int) (-(this.graphHeight / 2) * (((Double) this.highValues
				.get(i) - baseValue)) / this.valueRange)
				+ this.marginTop
				+ (-dpToPx(20)) + dpToPx(20));
		 
		highLabel.setLayoutParams(highParams);
		highLabel.setText(toDisplayTemp(((Double) this.highValues.get(i))
				.intValue())
				+ "°");
		highLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		highLabel.setTextColor(Color.WHITE);

		TextView lowLabel = new TextView(this.context);

		RelativeLayout.LayoutParams lowParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lowParams.leftMargin = (x - dpToPx(10));
		lowParams.topMargin = ((int) (-(this.graphHeight / 2) * (((Double) lowValues
				.get(i) - baseValue)) / this.valueRange)
				+ this.marginTop + dpToPx(20));
		lowLabel.setLayoutParams(lowParams);
		lowLabel.setText(toDisplayTemp(((Double) this.lowValues.get(i))
				.intValue())
				+ "°");
		lowLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lowLabel.setTextColor(Color.WHITE);
		if (entryAnimation != null) {
			highLabel.startAnimation(entryAnimation);
			lowLabel.startAnimation(entryAnimation);
		}
		this.addView(lowLabel);
		this.addView(highLabel);
	}

	/**
	 * Keeps references to the given lists rather than copies. onDraw reads them, so this must run
	 * before the first draw. It resets drawnWidth so the graph is revealed again and reloads the
	 * label animation.
	 */
	public void setData(ArrayList highValues, ArrayList lowValues,
			ArrayList dateLabels, int max, int min) {
		this.maxValue = max;
		// Midpoint by integer division; e.g. max 30 and min 10 give baseValue 20 and valueRange
		// 20. setBaseValue only takes effect if called after this.
		baseValue = ((max - min) / 2 + min);
		highPoints = new Point[highValues.size()];
		lowPoints = new Point[lowValues.size()];
		this.dateLabels = dateLabels;
		this.highValues = highValues;
		this.lowValues = lowValues;
		valueRange = max - min;
		drawnWidth = 0;
		entryAnimation = AnimationUtils.loadAnimation(context,
				R.anim.graph_label_alpha);
	}

	/**
	 * Adds 1 dp and returns true while the strip is narrower than the screen width, and returns
	 * false once it is not. postInvalidate allows calls from a background thread. For example, at
	 * 1080 px wide and 3 px per dp it returns true 360 times.
	 */
	public synchronized boolean advanceAnimation() {
        LaucherApplication application = LaucherApplication.getInstance();
		if (drawnWidth < PrefUtils.getScreenWidth(application)) {
			drawnWidth += dpToPx(1);
			postInvalidate();
			return true;
		} else {
			return false;
		}

	}

	 public void restart() {
		 // Removes the labels added by earlier runs so they do not pile up.
		 this.drawnWidth = 0;
		 this.removeAllViews();
		 new Thread(new GraphRunnable(this)).start();
	 }

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is drawnWidth wide with a fixed height of 1920 px. Positions and points are
		// then rebuilt, and the paint becomes a white 1 dp stroke for the lines, then fill for the
		// 5 px dots.
		linePaint.setColor(0xff000000);
		canvas.clipRect(0, 0, drawnWidth, 1920);
		drawBackground(canvas);
		computeXPositions(canvas);
		highPoints = getHighPoints();
		lowPoints = getLowPoints();
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(dpToPx(1));
		linePaint.setStyle(Paint.Style.STROKE);
		// Any style other than Curve falls back to straight segments.
		if (style == GraphStyle.Curve) {
			drawCurves(canvas);
		} else {
			drawLines(canvas);
		}
		for (int i = 0; i < highPoints.length; i++) {

			linePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(highPoints[i].x, highPoints[i].y, 5, linePaint);
		}
		for (int i = 0; i < lowPoints.length; i++) {
			linePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(lowPoints[i].x, lowPoints[i].y, 5, linePaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first size change is captured, and later resizes keep the old values. A height
		// set through setGraphHeight before then takes precedence.
		if (firstLayout) {
			viewHeight = getHeight();
			viewWidth = getWidth();
			if (graphHeight == 0) {
				graphHeight = (viewHeight - marginBottom - marginTop);
			}
			cellWidth = (PrefUtils.getScreenWidth(context) / 5);
			firstLayout = false;
		}
	}

	/**
	 * Changes the vertical scale of both points and labels from the next draw or label onward.
	 */
	public void setGraphHeight(int graphHeight) {
		this.graphHeight = graphHeight;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setStyle(GraphStyle style) {
		this.style = style;
	}

	/**
	 * Moves which value is drawn at the middle line; setData overwrites it.
	 */
	public void setBaseValue(int baseValue) {
		this.baseValue = baseValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

}
