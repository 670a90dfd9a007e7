/*
 * Draws the guide overlay: a dimmed full-screen layer with two rounded areas over icon rectangles,
 * plus two inflated tip bubbles placed near them. TipOverlay calls positionFirstTip and then
 * positionSecondTip. The first call also starts the first fade-in, whose listener shows the second
 * tip, and the end of that fade starts the guiding service. Both rects must be set before the
 * first draw. Touches are neither intercepted nor consumed.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

public class TipView extends FrameLayout {
	LayoutInflater inflater;
	
	View firstTip;
	View secondTip;
	
	RectF firstRect;
	RectF secondRect;
	
	public TipView(Context context) {
		super(context);
		// FrameLayout skips onDraw by default; this enables the dimming drawn there.
		setWillNotDraw(false);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		firstTip = inflater.inflate(R.layout.first_tip_view, null, false);
		addView(firstTip);
		// Both tips start invisible and only appear when their fade-in begins.
		firstTip.setVisibility(View.INVISIBLE);
		
		secondTip = inflater.inflate(R.layout.second_tip_view, null, false);
		addView(secondTip);
		secondTip.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public void hideTips(){
		if (firstTip != null){
			firstTip.setVisibility(View.INVISIBLE);
		}
		
		if (secondTip != null){
			secondTip.setVisibility(View.INVISIBLE);
		}
	}
	
	public void positionFirstTip(int left, int top, int iconWidth, int iconHeight){
		if (firstRect == null){
			firstRect = new RectF();
		}
		firstRect.left = left;
		firstRect.right = firstRect.left + iconWidth;
		firstRect.top = top;
		firstRect.bottom = firstRect.top + iconHeight;
		
		// measure(0, 0) is an UNSPECIFIED measure, which gives the bubble's natural size for
		// placing it above the icon.
		firstTip.measure(0, 0);
		int width = firstTip.getMeasuredWidth();
		int height = firstTip.getMeasuredHeight();
		
		FrameLayout.LayoutParams topParams = (LayoutParams) firstTip.getLayoutParams();
		
		// The bubble's bottom rests on the icon's top, and its left edge sits a quarter icon width
		// in from the icon's left, e.g. left 100 with width 80 gives 120.
		topParams.topMargin = top - height;
		topParams.leftMargin = left + iconWidth / 2 - iconWidth / 4;
		
		ImageView arrow = (ImageView) firstTip.findViewById(R.id.pop_tip_arrow);
		arrow.setImageResource(R.drawable.tip_bottom_arrow);
		
		TextView userTip = (TextView) firstTip.findViewById(R.id.pop_tip_text);
		// The app name is quoted and substituted into the first_tip_text format, and the text is
		// 40 px narrower than the configured tip width.
		String name = "\"" + TipOverlay.appName + "\"";
		userTip.setText(String.format(getResources().getString(R.string.first_tip_text), name));
		userTip.setWidth(ScreenUtils.getFirstTipWidth() - 40);
		
		int screenWidth = ScreenUtils.getScreenWidth();
		// Icons in the right half get the bubble pinned to the right screen edge with a
		// right-pointing arrow, e.g. screen 1080 and bubble 400 give leftMargin 680.
		if (left >= screenWidth / 2) {
			topParams.leftMargin = screenWidth - width;
			arrow.setImageResource(R.drawable.tip_bottom_arrow_right);
		}
		
		showFirstTip();
	}
	
	public void showFirstTip() {
		
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);
		animationSet.addAnimation(alphaAnimation);
		// FillAfter keeps the tip opaque after the 1.5 s fade instead of letting it revert.
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new FirstTipAnimListener(this));
		
		firstTip.setVisibility(View.VISIBLE);
		firstTip.startAnimation(animationSet);	
	}
	
	public void positionSecondTip(int left, int top, int iconWidth, int iconHeight){
		if (secondRect == null){
			secondRect = new RectF();
		}
		secondRect.left = left;
		secondRect.right = secondRect.left + iconWidth;
		secondRect.top = top;
		secondRect.bottom = secondRect.top + iconHeight;
		
		secondTip.measure(0, 0);
		int width = secondTip.getMeasuredWidth();
		int height = secondTip.getMeasuredHeight();
		
		FrameLayout.LayoutParams topParams = (LayoutParams) secondTip.getLayoutParams();
		
		// Unlike the first tip, this bubble overlaps the icon by 20 px and starts at the icon's
		// horizontal centre, e.g. left 300 with width 80 gives 340. It is only positioned here and
		// shown later by showSecondTip.
		topParams.topMargin = top - height + 20;
		topParams.leftMargin = left + iconWidth / 2;
		
		TextView userTip = (TextView) secondTip.findViewById(R.id.pop_tip_text);
		String text = "\"" + TipOverlay.detailText + "\"";
		userTip.setText(String.format(getResources().getString(R.string.second_tip_text), text));
		userTip.setWidth(ScreenUtils.getSecondTipWidth() - 20);
	}
	
	public void showSecondTip() {		
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new SecondTipAnimListener(this));
	
		secondTip.setVisibility(View.VISIBLE);
		secondTip.startAnimation(animationSet);	
	}
	
	@Override  
	protected void onDraw(Canvas canvas) {
		int originX = getScrollX();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// Order matters: the rounded rects are drawn first, so the full-screen rect XORed over
		// them leaves those areas less dim than the rest of the screen.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		paint.setAlpha(180);
		
		// XOR painting: the highlighted areas are cut out of the dimmed screen
		canvas.drawRoundRect(firstRect, 20, 20, paint);
		canvas.drawRoundRect(secondRect, 20, 20, paint);
		
		int width = ScreenUtils.getScreenWidth();
		int height = ScreenUtils.getScreenHeight();
		
		Rect canvas_rect = new Rect(0, 0, width, height);		
		canvas.drawRect(canvas_rect, paint);
	      
		// Draws the children, the tip bubbles, after the dim layer so they sit on top of it.
		super.dispatchDraw(canvas);  	  
	}
}
