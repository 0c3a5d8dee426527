/*
 * Draws a horizontal colour-temperature slider: a rounded bar with an amber-to-white-to-pale-blue
 * gradient, and a white, grey-outlined rounded thumb that the user drags along it. The thumb's x
 * position is the state the methods share. getColorW turns it into a 0–100 percentage of the bar
 * length, and getColor samples the bar bitmap under it. Both values go to the listener while
 * dragging and again on release. onSizeChanged must run before getColor, because it builds the
 * bitmap and the x limits that the other methods read.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LinearWhiteView extends View {

    /**
     * Percentage last given to setColorW, which onSizeChanged reapplies. Dragging does not change
     * it, so a relayout puts the thumb back at this value.
     */
    private int mColorW = 0;
    private Paint mPaint, mStrokePaint;

    private float mRadius;
    private RectF mLinearColorRectF, mThumbRectF;
    private PointF mSelectPointF;
    private int mThumbWidth;
    private Bitmap mLinearColorBitmap;
    private int mLinearColorHeight;
    private int mLinearTotalHeight;
    private int strokeWidth;
    private int mLinearColorWidth; //色温中间的色条的长度
    private OnColorTemperatureListener mChangeListener;

    private float mLimitLeft, mLimitRight;


    public LinearWhiteView(Context context) {
        this(context, null);
    }

    public LinearWhiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearWhiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //左右两边预留mThumbWidth/2的位置放滑块
        mLinearColorHeight = dip2px(context, 10);
        // Everything is drawn in a fixed 25dp band, whatever height the view is laid out with: the
        // thumb spans the full band and the 10dp bar is centred in it.
        mLinearTotalHeight = dip2px(context, 25);
        mRadius = dip2px(context, 4);
        mThumbWidth =  dip2px(context, 12);
        strokeWidth = dip2px(context, 1);
        mLinearColorRectF = new RectF();
        mThumbRectF = new RectF();
        mSelectPointF = new PointF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);


        mStrokePaint.setColor(0xFF929292);
    }


    public void setOnColorTemperatureListener(OnColorTemperatureListener mOnChangeListener) {
        this.mChangeListener = mOnChangeListener;
    }

    /***
     * 大小改变时initRect与Point*/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int totalSpaceWidth = mThumbWidth + strokeWidth * 2;//滑块直径及边距，预留给左右滑块的位置
        // Example at density 2 and width 400px: a 24px thumb and a 2px stroke leave a 372px bar
        // from x=14 to x=386, so half a thumb plus one stroke stays free at each end.
        mLinearColorWidth = w - totalSpaceWidth;//色条长
        mLinearColorBitmap = createLinearColorBitmap(mLinearColorWidth, mLinearColorHeight);
        float left = mThumbWidth / 2.f + strokeWidth;
        //预留上下位置
        float top = (mLinearTotalHeight - mLinearColorHeight) / 2.f;
        float right = w - mThumbWidth / 2.f - strokeWidth;
        mLinearColorRectF.set(left, top, right, top + mLinearColorHeight);
        mLimitLeft = left;
        mLimitRight = right;
        // With the numbers above, mColorW 50 gives x = 14 + 0.5 × 372 = 200.
        mSelectPointF.set(mLimitLeft + (mColorW / 100.f) * mLinearColorWidth, mLinearTotalHeight / 2.f);
        mThumbRectF.set(mSelectPointF.x - mThumbWidth / 2.f,
                0 + strokeWidth / 2.f,
                mSelectPointF.x + mThumbWidth / 2.f,
                mLinearTotalHeight - strokeWidth / 2.f);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(mLinearColorBitmap, null, mLinearColorRectF, null);
        canvas.drawRoundRect(mThumbRectF, mRadius, mRadius, mPaint);
        canvas.drawRoundRect(mThumbRectF, mRadius, mRadius, mStrokePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // ACTION_DOWN is not handled, so a tap without movement moves the thumb only on release.
        // Returning true for every event keeps the move and up events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking the gesture during the drag; the up case
                // below gives it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                setSelectPoint(x);
                if (mChangeListener != null) {
                    mChangeListener.onColorTemperatureSelecting(getColorW(), getColor());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                setSelectPoint(x);
                if (mChangeListener != null) {
                    mChangeListener.onColorTemperatureSelected(getColorW(), getColor());
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Clamps x to the bar ends, whose distance apart equals mLinearColorWidth, so getColorW stays
     * within 0–100 for any touch.
     */
    private void setSelectPoint(float x) {

        if (x < mLimitLeft) {
            mSelectPointF.x = mLimitLeft;
        } else if (x > mLimitRight) {
            mSelectPointF.x = mLimitRight;
        } else {
            mSelectPointF.x = x;
        }
        mThumbRectF.left = mSelectPointF.x - mThumbWidth / 2.f;
        mThumbRectF.right = mSelectPointF.x + mThumbWidth / 2.f;
    }

    /***
     * 得到选择器W色百分比值
     * x-left / right-left = W/100
     *
     * @return 百分比
     */
    public int getColorW() {
        // Inverse of the placement in onSizeChanged: x 200 with left 14 and bar 372 gives
        // round(186 / 372 × 100) = 50.
        return Math.round((mSelectPointF.x - mLimitLeft) / mLinearColorWidth * 100);
    }

    /***
     * 获取选中颜色
     *
     * @return 颜色色值
     */
    public int getColor() {
        // At the right limit x − left equals the bar width, so the −1 keeps the index at width −
        // 1, the last column. At the left limit it would be −1, which the clamp below turns into
        // 0. The sample is taken from the middle row.
        int clickPointIndex = (int) (mSelectPointF.x - mLimitLeft - 1);
        if (clickPointIndex < 0) {
            clickPointIndex = 0;
        }
        return mLinearColorBitmap.getPixel(clickPointIndex, mLinearColorHeight / 2);
    }


    /***
     * 创建渐变色
     *
     * @param lineW      色条长度
     * @param lineHeight 色条宽度
     * @return 渐变色Bitmap
     */
    private Bitmap createLinearColorBitmap(int lineW, int lineHeight) {
        // The bitmap has the same size as the bar rectangle it is drawn into, so each column
        // matches one pixel of thumb travel.
        Bitmap bitmap = Bitmap.createBitmap(lineW, lineHeight, Bitmap.Config.ARGB_8888);//创建BITMAP对象
        int[] colors = new int[]{0xFFFFC546, 0xFFFFFFFF, 0xFFCEE7FC};
        LinearGradient lg = new LinearGradient(0, lineHeight / 2f, lineW, lineHeight / 2f, colors, null, Shader.TileMode.CLAMP);//设置线性渐变

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(lg);//为画笔设置渐变颜色
        paint.setDither(true); //设置防抖动
        RectF fillRect = new RectF(0, 0, lineW, lineHeight);//绘制矩形区域
        // Pixels outside the 5dp corner arcs stay transparent in the bitmap.
        int radius = dip2px(getContext(), 5);//圆角
        Canvas canvas = new Canvas(bitmap);//声明一个画布并初始化
        canvas.drawRoundRect(fillRect, radius, radius, paint);//画出圆角矩形
        return bitmap;
    }

    /***
     * 设置W亮度比例
     *
     * @param colorW 百分比
     */
    public void setColorW(int colorW) {
        mColorW = colorW;

        // No clamping here: values outside 0–100 put the thumb beyond the bar ends. Before the
        // first layout the limits and bar width are still 0, and onSizeChanged then recomputes the
        // position from mColorW.
        mSelectPointF.x = mLimitLeft + (mColorW / 100.f) * mLinearColorWidth;
        mThumbRectF.left = mSelectPointF.x - mThumbWidth / 2.f;
        mThumbRectF.right = mSelectPointF.x + mThumbWidth / 2.f;
        invalidate();
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 12dp at density 2.625 gives 31.5 + 0.5 = 32.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * onColorTemperatureSelecting fires on every move and onColorTemperatureSelected on release,
     * both with the 0–100 percentage and the sampled ARGB colour.
     */
    public interface OnColorTemperatureListener {
        void onColorTemperatureSelected(int colorW, int colorInt);

        void onColorTemperatureSelecting(int colorW, int colorInt);
    }
}
