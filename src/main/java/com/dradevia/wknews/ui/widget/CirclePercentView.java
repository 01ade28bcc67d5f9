/*
 * Draws a circular percentage indicator: a filled outer circle, then a wedge swept clockwise from
 * 12 o'clock in proportion to displayPercent, then a ring-colored disc that covers the middle of
 * the wedge so it shows only as a band, and finally either an inner disc or the centered text
 * "跳过". The constructor reads sizes and colors from styled attributes. onMeasure fixes the center
 * and radius, and onDraw reads them on every frame. setPercent redraws at once, while
 * setCurPercent hands the work to a CirclePercentRunnable on a new thread.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.util.ScreenUtils;

/**
 * 圆形百分比进度View，可在圆中显示“跳过”文字
 */
public class CirclePercentView extends View {

  /**内圆*/
  private Paint innerPaint;
  /**外圆*/
  private Paint outerPaint;
  /**扇形圆*/
  private Paint arcPaint;
  /**裁剪的圆环圆*/
  private Paint ringPaint;

  private Paint textPaint;
  private float ringWidth;//裁剪的圆环宽
  private float radius;

  private int outerColor;
  private int ringColor;
  private int innerColor;
  private int arcColor;
  private float textSize;
  private int textColor;

  /**
   * Percentage actually drawn. onDraw turns it into degrees at 3.6 per point, so 100 sweeps the
   * full 360 degrees.
   */
  int displayPercent;
  /**
   * Requested percentage, set by both setters. onDraw reads only displayPercent.
   */
  int percent;
  private int viewWidth;//控件宽
  private int viewHeight;//控件高
  private float centerX;
  private float centerY;
  private int sweepAngle = 0;

  private boolean showText;

  public CirclePercentView(Context context) {
    this(context,null);
  }

  public CirclePercentView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CirclePercentView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Attributes are read by index into the CirclePercentView styleable. The second argument of
    // each getter is the fallback when the attribute is absent: ring width 30dp, text size 20dp
    // and radius 100dp.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyle, 0);
    ringWidth = typedArray.getDimension(1, ScreenUtils.dpToPx(context, 30.0F));
    displayPercent = typedArray.getInteger(2, 0);
    ringColor = typedArray.getColor(3, 0xffafb4db);
    innerColor = typedArray.getColor(4, 0xff000000);
    outerColor = typedArray.getColor(5, 0xff6950a1);
    arcColor = typedArray.getColor(9, 0xffffff00);
    textColor = typedArray.getColor(7, 0xff000000);
    textSize = typedArray.getDimensionPixelSize(6, ScreenUtils.dpToPx(context, 20));
    radius = typedArray.getDimensionPixelSize(0, ScreenUtils.dpToPx(context, 100.0F));
    showText = typedArray.getBoolean(8, false);
    // Must run after the colors are read, because initPaints copies the color fields into the
    // paints.
    initPaints();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthMode =  MeasureSpec.getMode(widthMeasureSpec);
    final int hightMode = MeasureSpec.getMode(heightMeasureSpec);

    final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    final int hightSize = MeasureSpec.getSize(heightMeasureSpec);

        /*宽高都为AT_MOST时按半径确定大小，否则按测量的宽高*/
    if (widthMode == MeasureSpec.EXACTLY && hightMode == MeasureSpec.EXACTLY) {

      radius = widthSize / 2;
      centerX = widthSize / 2;
      centerY = hightSize / 2;

      viewWidth = widthSize;
      viewHeight = hightSize;
    }

    // With wrap_content on both sides (AT_MOST), the view becomes a square of side 2·radius,
    // centered at (radius, radius). For example, the 100dp default at density 2 gives a 200px
    // radius and a 400×400 view. Any other mix takes the radius as half the offered width, using
    // integer division, so 301px gives 150.
    if (widthMode == MeasureSpec.AT_MOST && hightMode == MeasureSpec.AT_MOST) {
      viewWidth = (int) (radius * 2);
      viewHeight = (int) (radius * 2);

      centerX = radius;
      centerY = radius;
    } else {
      radius = widthSize / 2;
      centerX = widthSize / 2;
      centerY = hightSize / 2;

      viewWidth = widthSize;
      viewHeight = hightSize;
    }
    setMeasuredDimension(viewWidth, viewHeight);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // For example, displayPercent 25 gives 90 degrees. The cast truncates, so 33 gives 118 rather
    // than 118.8.
    sweepAngle = (int) (displayPercent * 3.6);
    canvas.drawCircle(centerX, centerY, radius, outerPaint);//画外圆
    // The wedge's oval spans the whole view, so it lines up with the outer circle only when the
    // view is square and radius is half its width.
    RectF rectF = new RectF(0, 0, viewWidth,viewHeight);
    canvas.drawArc(rectF, -90, sweepAngle, true, arcPaint);//画扇形
    // Drawn after the wedge so it hides everything inside radius - ringWidth. This leaves the
    // wedge visible only as a band ringWidth thick.
    canvas.drawCircle(centerX, centerY, radius - ringWidth, ringPaint);//画圆环（内外圆之间的圆环）
    if(showText){
      textPaint.setTextSize(textSize);
      float size=textPaint.measureText("跳过");
      // The text is centered horizontally by subtracting half its measured width. The y value is
      // the text baseline, a quarter radius below the center.
      canvas.drawText("跳过",centerX - size/ 2,centerY + radius/4, textPaint);
    }else {
      // The inner disc leaves a second band, in the ring color, between radius - 2·ringWidth and
      // radius - ringWidth.
      canvas.drawCircle(centerX, centerY, radius - ringWidth * 2, innerPaint);//画内圆
    }
  }
  private void initPaints() {
    outerPaint = new Paint();
    outerPaint.setAntiAlias(true);
    outerPaint.setColor(outerColor);
    arcPaint = new Paint();
    arcPaint.setColor(arcColor);
    arcPaint.setAntiAlias(true);
    ringPaint = new Paint();
    ringPaint.setAntiAlias(true);
    ringPaint.setColor(ringColor);
    innerPaint = new Paint();
    innerPaint.setAntiAlias(true);
    innerPaint.setColor(innerColor);
    textPaint = new Paint();
    textPaint.setColor(textColor);
  }

  public void setPercent(int percent) {
    displayPercent = percent;
    this.percent = percent;
    // invalidate schedules onDraw, which recomputes the sweep from displayPercent.
    invalidate();
  }

  public void setCurPercent(int percent) {
    this.percent = percent;
    // Each call starts a new thread, so repeated calls run several CirclePercentRunnable instances
    // side by side.
    Thread thread=new Thread(new CirclePercentRunnable(this));
    thread.start();
  }

  public void setShowText(boolean showText){
    // No redraw is requested here, so the new value shows on the next onDraw.
    this.showText=showText;
  }
}
