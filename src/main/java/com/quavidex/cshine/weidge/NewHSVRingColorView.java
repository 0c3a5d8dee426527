/*
 * Draws a hue ring picker: a sweep-gradient ring with highlight, outline and shadow circles, plus
 * a white round selector sitting on the ring. The selector's position is the shared state. Touches
 * move it around the ring, and getColor turns its angle back into a fully saturated,
 * full-brightness hue. The listener gets colours while dragging, on release and after each
 * programmatic set. A colour set before the first layout waits in firstHsv until the next onDraw,
 * and colours set while a finger is down are not placed. A press inside the ring's central hole
 * starts no selection for that gesture.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NewHSVRingColorView extends View {
    private int centerX;
    private int centerY;
    private Rect mRingColorRect;
    private int mRingColorRadius;//HSV颜色环半径
    private int mRingColorStrokeWidth;
    private int mSelectRadius;
    private Bitmap mRingColorBitmap;
    private PointF mSelectPoint;
    private Paint mPaint;
    /**
     * Working HSV buffer, starting at hue 360. getColor overwrites all three entries, so any
     * saturation or value set by a caller is replaced by 1.
     */
    private float hsv[] = new float[]{360, 1, 1};
    private OnColorChangedListener mChangeListener;
    /**
     * Non-null only while a colour set before layout is waiting for onDraw to apply it.
     */
    private float firstHsv[] = null;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; setColor() returns at once while it
     * is set.
     */
    private boolean isTouching = false;
    private int maxLimitX;//HSV颜色最大X限制
    private int maxLimitY;//HSV颜色最大Y限制
    private int minLimitX;//HSV颜色最小X限制
    private int minLimitY;//HSV颜色最小Y限制
    private int mSelectColorRadius;//中间HSV选择器半径
    private Paint mSelectStrokePaint;
    private Paint mSelectColorPaint;
    private RectF mSelectColorRecF;
    /**
     * Decided once per gesture at ACTION_DOWN. Move and up events move the selector only when it
     * is true.
     */
    private boolean isSelecting = false;
    private boolean showSelectCircle = true;//是否显示选择器
    private int mRingStrokeWidth;
    private Paint mRingPaint;
    private Paint mShadowPaint;
    private Paint mStrokePaint;


    public NewHSVRingColorView(Context context) {
        this(context, null);
    }

    public NewHSVRingColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHSVRingColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingColorStrokeWidth = dip2px(context, 35);//HSV颜色环的宽度
        mSelectColorRadius = dip2px(context, 12);
        // Twice a rounded 1dp value; onSizeChanged adds it to the ring's midline radius.
        mRingStrokeWidth = dip2px(getContext(), 1) * 2;

        mSelectStrokePaint = new Paint();
        mSelectStrokePaint.setAntiAlias(true);//去掉锯齿
        mSelectStrokePaint.setDither(true);//设置图像的抖动
        mSelectStrokePaint.setStyle(Paint.Style.STROKE);//画笔风格设置为空心
        mSelectStrokePaint.setShadowLayer(dip2px(context, 2), 0, 0, Color.parseColor("#29000000"));
        mSelectStrokePaint.setColor(0xFFFFFFFF);

        mSelectColorPaint = new Paint();
        mSelectColorPaint.setAntiAlias(true);
        mSelectColorPaint.setDither(true);
        mSelectColorPaint.setColor(0xFFFFFFFF);
        mSelectColorPaint.setShadowLayer(dip2px(context, 14), 0, 0, Color.parseColor("#4D000000"));


        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setDither(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.parseColor("#ADFFFFFF"));
        mRingPaint.setStrokeWidth(dip2px(getContext(), 3));


        mShadowPaint = new Paint();

        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setDither(true);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setColor(Color.parseColor("#0F000000"));
        mShadowPaint.setStrokeWidth(dip2px(getContext(), 3));
        mShadowPaint.setMaskFilter(new BlurMaskFilter(dip2px(getContext(), 3), BlurMaskFilter.Blur.SOLID));//设置阴影效果

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.parseColor("#80FFFFFF"));
        mStrokePaint.setStrokeWidth(dip2px(getContext(), 4));


        mPaint = new Paint();
        mPaint.setAntiAlias(true);//去掉锯齿
        mPaint.setDither(true);//设置图像的抖动
        mPaint.setStyle(Paint.Style.STROKE);//画笔风格设置为空心

        mPaint.setStrokeWidth(mRingColorStrokeWidth);


    }

    public void setOnColorChangeListener(OnColorChangedListener mOnColorChangeListener) {
        this.mChangeListener = mOnColorChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        centerX = w / 2;
        centerY = h / 2;
        // The ring radius comes from the width alone and sits 8dp inside the left and right edges.
        mRingColorRadius = centerX - dip2px(getContext(), 8);//HSV颜色环半径
        // Radius of the selector's path, the ring midline plus mRingStrokeWidth. At density 1 and
        // width 300: 150 − 8 = 142, then 142 − 35/2 + 2 = 142 − 17 + 2 = 127 in integer
        // arithmetic.
        mSelectRadius = mRingColorRadius - mRingColorStrokeWidth / 2 + mRingStrokeWidth;
        // Presses inside the square inscribed in the ring's hole do not select.
        int hole = (int) ((mRingColorRadius - mRingColorStrokeWidth) / Math.sqrt(2));
        // With the same numbers the hole radius is 142 − 35 = 107, and 107/√2 ≈ 75.7 truncates to
        // 75. Presses with both coordinates strictly within 75px of the centre do not select.
        minLimitX = centerX - hole;
        maxLimitX = centerX + hole;
        minLimitY = centerY - hole;
        maxLimitY = centerY + hole;

        //初始化HSV颜色点位置
        mSelectPoint = new PointF(centerX + mRingColorRadius + mSelectColorRadius / 2f, centerY);
        // The full-size ring bitmap is drawn scaled into this square, whose side is twice the ring
        // radius.
        mRingColorRect = new Rect(centerX - mRingColorRadius, centerY - mRingColorRadius,
                centerX + mRingColorRadius, centerY + mRingColorRadius);

        mSelectColorRecF = new RectF();
        // A relayout keeps the colour already set; one set before the first layout waits for
        // onDraw.
        if (firstHsv == null) setColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Applies a colour set before layout and skips drawing this frame. setColor() has already
        // called invalidate, so the next frame draws with the selector in place.
        if (firstHsv != null) {
            setColor();
            firstHsv = null;
            return;
        }
        // Rebuilt on every draw at the full view size taken from centerX and centerY.
        mRingColorBitmap = createRingColorBitmap(centerX * 2, centerY * 2);
        float left = mSelectPoint.x - mSelectColorRadius;
        float top = mSelectPoint.y - mSelectColorRadius;
        float right = mSelectPoint.x + mSelectColorRadius;
        float bottom = mSelectPoint.y + mSelectColorRadius;
        mSelectColorRecF.set(left, top, right, bottom);
        canvas.drawBitmap(mRingColorBitmap, null, mRingColorRect, mPaint);
        canvas.drawCircle(centerX, centerY, mRingColorRadius - dip2px(getContext(), 7.5f), mRingPaint);//外环高亮
        canvas.drawCircle(centerX, centerY, mRingColorRadius - dip2px(getContext(), 10), mStrokePaint);//外环描边
        canvas.drawCircle(centerX, centerY, mRingColorRadius - dip2px(getContext(), 5.5f), mShadowPaint);//外环阴影
        canvas.drawCircle(centerX, centerY, mRingColorRadius - mRingColorStrokeWidth - dip2px(getContext(), 5.5f), mRingPaint);//内环高亮
        canvas.drawCircle(centerX, centerY, mRingColorRadius - mRingColorStrokeWidth - dip2px(getContext(), 7.5f), mShadowPaint);//内环阴影
        canvas.drawCircle(centerX, centerY, mRingColorRadius - mRingColorStrokeWidth - dip2px(getContext(), 3f), mStrokePaint);//内环描边
        // When the selector is hidden, only the ring and its circles are drawn.
        if (!showSelectCircle) {
            return;
        }
        canvas.drawArc(mSelectColorRecF, 0, 360, false, mSelectColorPaint);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    private Bitmap createRingColorBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建BITMAP对象

        int[] colors = new int[13];//H值取0-360中间每隔30取一个点，组成13个点
        float[] hsv = new float[]{0, 1, 1};
        for (int i = 0; i < colors.length; i++) {
            // Operator precedence makes this 360 − ((i × 30) % 360): hues 360, 330, …, 30 for i =
            // 0…11, and 360 again for i = 12. A SweepGradient turns clockwise on screen from the
            // positive x axis, so hue θ sits θ degrees counterclockwise from 3 o'clock. This
            // matches how getDegrees measures angles.
            hsv[0] = 360 - i * 30 % 360;//H值取值0-360
            colors[i] = Color.HSVToColor(hsv);
        }
        colors[12] = colors[0];//360和0相当，所以最后补上第13个值并赋值为第1个值，保证色环闭合完好


        //所需要的圆环区域
        float left = w / 2f + mRingColorStrokeWidth / 2f - mRingColorRadius;
        float top = h / 2f + mRingColorStrokeWidth / 2f - mRingColorRadius;
        float right = w / 2f + mRingColorRadius - mRingColorStrokeWidth / 2f;
        float bottom = h / 2f + mRingColorRadius - mRingColorStrokeWidth / 2f;
        RectF fillRect = new RectF(left, top, right, bottom);//绘制矩形区域

        //以圆心为中心的扫描渐变
        SweepGradient sweepGradient = new SweepGradient(w / 2f, h / 2f, colors, null);
        mPaint.setShader(sweepGradient);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawArc(fillRect, 0, 360, false, mPaint);

        return bitmap;
    }


    //按下时判断是否允许选择，移动与抬起时沿色环移动选择器
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                showSelectCircle = true;
                // Example with hole 75 around centre (150,150): a press at (180,120) falls inside
                // the square and selects nothing, while (150,40) selects. Presses outside the ring
                // also select, because setSelectPoint keeps only the angle.
                isSelecting = !(x > minLimitX && x < maxLimitX && y > minLimitY && y < maxLimitY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Parent interception is blocked on every move, even when this gesture does not
                // select.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isSelecting) {
                    setSelectPoint(x, y);
                    // The colour comes from the selector's new angle, not from the raw touch
                    // point.
                    int color = getColor();
                    if (mChangeListener != null) {
                        int red = Color.red(color);
                        int green = Color.green(color);
                        int blue = Color.blue(color);
                        mChangeListener.onColorSelecting(red, green, blue, color);
                    }

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isSelecting) {
                    setSelectPoint(x, y);
                    int color = getColor();
                    if (mChangeListener != null) {
                        int red = Color.red(color);
                        int green = Color.green(color);
                        int blue = Color.blue(color);
                        mChangeListener.onColorSelected(red, green, blue);
                    }
                    invalidate();
                }
                isTouching = false;
                isSelecting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture over: nothing is selected.
                isTouching = false;
                isSelecting = false;
                break;
        }
        return true;
    }


    private void setSelectPoint(float x, float y) {

        // The distance from the centre is replaced by mSelectRadius, and only the angle is kept.
        // cos(360 − d) = cos d and sin(360 − d) = −sin d, so a counterclockwise angle d maps to a
        // screen y above the centre. The dp terms push the point outward on each axis by
        // mSelectColorRadius minus 8dp, which is 4dp at the default sizes. In the left half, for
        // example, the cosine is negative and 8dp − 12dp adds a further −4dp.
        float degrees = getDegrees(x, y);
        if (degrees >= 90 && degrees <= 270) {
            mSelectPoint.x = (float) (centerX + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians((360 - degrees))));
        } else {
            mSelectPoint.x = (float) (centerX - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians((360 - degrees))));
        }
        if ((degrees > 0) && (degrees <= 180)) {
            mSelectPoint.y = (float) (centerY + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians((360 - degrees))));
        } else {
            mSelectPoint.y = (float) (centerY - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians((360 - degrees))));
        }
    }

    public int getColor() {
        // Hue is the selector's angle about the centre: straight above gives 90 and straight left
        // gives 180. Saturation and value are forced to 1.
        hsv[0] = getDegrees();
        hsv[1] = 1;
        hsv[2] = 1;
        return Color.HSVToColor(hsv);
    }

    private float getDegrees() {
        // Screen y grows downward, so tmpY ≤ 0 means above the centre. The quadrant checks turn
        // the acute angle t into a counterclockwise angle from 0 to 360.
        float tmpX = mSelectPoint.x - centerX;
        float tmpY = mSelectPoint.y - centerY;
        float t = (float) Math.toDegrees(Math.atan(Math.abs(tmpY) / Math.abs(tmpX)));
        if (tmpX >= 0 && tmpY <= 0) return t;//第一象限
        if (tmpX <= 0 && tmpY <= 0) return 180 - t;//第二象限
        if (tmpX <= 0 && tmpY >= 0) return t + 180;//第三象限
        if (tmpX >= 0 && tmpY >= 0) return 360 - t;//第四象限
        return Math.round(t);
    }

    private float getDegrees(float x, float y) {
        // Same quadrant mapping as getDegrees(), applied to a raw touch point.
        float tmpX = x - centerX;
        float tmpY = y - centerY;
        float t = (float) Math.toDegrees(Math.atan(Math.abs(tmpY) / Math.abs(tmpX)));
        if (tmpX >= 0 && tmpY <= 0) return t;//第一象限
        if (tmpX <= 0 && tmpY <= 0) return 180 - t;//第二象限
        if (tmpX <= 0 && tmpY >= 0) return t + 180;//第三象限
        if (tmpX >= 0 && tmpY >= 0) return 360 - t;//第四象限
        return t;
    }

    /***
     * RGB值
     *
     * @param r
     * @param g
     * @param b
     */
    public void setColor(int r, int g, int b) {
        // Unlike the other setColor overloads, this one also makes the selector visible again.
        showSelectCircle = true;
        Color.colorToHSV(Color.rgb(r, g, b), hsv);
        // The hue is rounded to a whole degree here only. Saturation and value stay in hsv until
        // the next getColor call resets them to 1.
        hsv[0] = Math.round(hsv[0]);
        setColor();
    }

    /***
     * RGB值
     *
     * @param rgb
     */
    public void setColor(int rgb) {
        Color.colorToHSV(rgb, hsv);
        setColor();
    }

    /***
     * @param rgb 16进制
     */
    public void setColor(String rgb) {
        // Expects hex digits without the leading '#', which is added before parsing.
        Color.colorToHSV(Color.parseColor("#" + rgb), hsv);
        setColor();
    }

    public void setColor(float[] hsv) {
        // Keeps the caller's array itself, so later getColor calls write into that array.
        this.hsv = hsv;
        setColor();
    }


    private void setColor() {
        // Drops programmatic colours while a finger is down, so they cannot pull the selector away
        // during a drag.
        if (isTouching) {
            return;
        }

        if (mSelectPoint == null) {
            firstHsv = hsv;
            return;
        }

        // Puts the selector on the ring at angle hsv[0], measured counterclockwise, with the same
        // outward shift as setSelectPoint. Example at hue 120: cos 240° = −0.5 and sin 240° =
        // −0.866, so the point lands up and to the left of the centre, and getColor reads back
        // about 120.
        if (hsv[0] > 90 && hsv[0] < 270) {
            mSelectPoint.x = (float) (centerX + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians((360 - hsv[0]))));
        } else {
            mSelectPoint.x = (float) (centerX - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians((360 - hsv[0]))));
        }
        if ((hsv[0] > 0) && (hsv[0] < 180)) {
            mSelectPoint.y = (float) (centerY + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians((360 - hsv[0]))));
        } else {
            mSelectPoint.y = (float) (centerY - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians((360 - hsv[0]))));
        }
        invalidate();
        // The listener hears of every programmatic placement, including the one made during
        // layout. The colour it gets is read back from the selector's position.
        if (mChangeListener != null) {
            int color = getColor();
            mChangeListener.onColorChanged(color);
        }
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides or shows the selector; ACTION_DOWN and setColor(int, int, int) turn it back on.
     */
    public void setShowSelectCircle(boolean isShowSelectCircle) {
        this.showSelectCircle = isShowSelectCircle;
        invalidate();
    }

    /**
     * onColorSelecting fires on each selecting move with the channels and the packed colour.
     * onColorSelected fires on release with the channels only. onColorChanged fires after each
     * programmatic placement.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int colorInt);

        void onColorSelecting(int r, int g, int b, int colorInt);

        void onColorSelected(int r, int g, int b);
    }
}
