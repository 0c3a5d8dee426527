/*
 * Draws a disc of the chosen color centered in the view, an optional same-colored ring around it,
 * and a gray outline when the color is nearly colorless. The setters store state in fields and
 * call invalidate, and onDraw reads those fields on the next pass. onSizeChanged supplies the
 * center point. All radii and stroke widths are fixed in the constructor from dp values.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SceneColorView extends View {

    private Paint mPaint;
    private float centerX;
    private float centerY;
    private boolean outCircle = false; //有外圈
    private int color = 0xffff0000;
    /**
     * hsv holds the initial red until setColor runs.
     */
    private float[] hsv = new float[]{0, 1, 1};

    private float innerRadius;
    private float outRadius;
    private float outStrokeWidth;

    public SceneColorView(Context context) {
        this(context, null);
    }

    public SceneColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        outStrokeWidth = dip2px(context, 1);
        // At density 2, 30dp gives 60px, so the disc radius is 30px.
        innerRadius = dip2px(context, 30) / 2;
        // Outer ring fits a 40dp diameter minus the stroke and 2px. At density 2: stroke 2, 40dp
        // gives 80, so (80-2-2)/2 = 38.
        outRadius = (dip2px(context, 40) - outStrokeWidth - 2) / 2;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the first layout the center stays at 0,0.
        centerX = w / 2f;
        centerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The single Paint is reused for every shape, so style, width and color are reset before
        // each draw.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        canvas.drawCircle(centerX, centerY, innerRadius, mPaint);
        if (outCircle) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(outStrokeWidth);
            mPaint.setColor(color);
            canvas.drawCircle(centerX, centerY, outRadius, mPaint);
        }
        // 低饱和度颜色加灰色描边
        if (hsv[1] <= 0.07f) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(0xff929292);
            canvas.drawCircle(centerX, centerY, innerRadius, mPaint);
            if (outCircle) {
                // These trace both edges of the ring stroke. At density 2, outRadius 38 and stroke
                // 2 give circles at 37 and 39.
                canvas.drawCircle(centerX, centerY, outRadius - outStrokeWidth / 2, mPaint);
                canvas.drawCircle(centerX, centerY, outRadius + outStrokeWidth / 2, mPaint);
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
        // Fills the shared hsv array in place, so the saturation test in onDraw follows the new
        // color.
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public void setOutCircle(boolean outCircle) {
        this.outCircle = outCircle;
        invalidate();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounded to whole pixels, e.g. 1dp at density 3 gives 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
