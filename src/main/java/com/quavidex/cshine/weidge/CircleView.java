/*
 * Draws a solid disc of the set color centered in the view, with an optional 2 dp white ring on
 * the same radius. setColor and setOutCircle store their value and request a redraw. The color
 * starts at 0, which is fully transparent, so no disc shows until setColor is called.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleView extends ImageView {
    private static final String TAG = CircleView.class.getSimpleName();
    private Paint mPaint;
    private Context context;
    private int color = 0;
    private boolean outCircle = false;

    public CircleView(Context context) {
        super(context);
        sharedConstructor(context);
        this.context = context;
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context);
        this.context = context;
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context);
        this.context = context;
    }

    private void sharedConstructor(Context ctx) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // The radius comes from the width alone, less 4 dp: a 96 px wide view at density 2 gives
        // 48 - 8 = 40 px. The height only moves the center.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f - dip2px(context, 4)), mPaint);
        mPaint.setAntiAlias(true);

        if (outCircle) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on the circle's edge, so half of it, 1 dp, lies outside the
            // disc.
            mPaint.setStrokeWidth(dip2px(context, 2));
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f - dip2px(context, 4)), mPaint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOutCircle(boolean outCircle) {
        this.outCircle = outCircle;
        invalidate();
    }

    /**
     * Rounds to the nearest pixel: 2.5 dp at density 1.5 gives 3.75 + 0.5 = 4.25, truncated to 4.
     */
    private int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
