/*
 * A touch-driven ring picker: the ring is painted with a sweep gradient that runs warm, white,
 * cool, white, warm, and a white dot rides a circular track over it. onSizeChanged derives the
 * center, the ring radius, the dot's track and a dead square inside the ring. onDraw regenerates
 * the ring bitmap, then draws the decorative circles and the dot. onTouchEvent moves the dot by
 * the finger's angle and passes the listener both the value from getColorTemperature and the ring
 * bitmap's pixel under the dot. setColorTemperature moves the dot by an angle given in code,
 * deferring until the first layout and ignoring calls made during a touch.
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

public class ColorTemperatureView extends View {

    /**
     * 色温选择变更监听器
     */
    private OnColorTemperatureChangedListener mChangeListener;

    /**
     * 当前是否被手指触摸
     */
    private boolean isTouching = false;

    /**
     * 当前是否在选择颜色
     */
    private boolean isSelecting = false;

    /**
     * 色温选择变更监听器
     */
    public interface OnColorTemperatureChangedListener {
        /**
         * 选择开始
         */
        void onSelectStart();

        /**
         * 正在选择
         *
         * @param temperature 色温值
         * @param color       临时选择的颜色
         */
        void onSelecting(int temperature, int color);

        /**
         * 选择结束
         *
         * @param temperature 色温值
         * @param color       最终选中的颜色
         */
        void onSelected(int temperature, int color);
    }

    /**
     * 设置颜色变更监听器
     *
     * @param listener 颜色变更监听器
     */
    public void setOnColorChangeListener(
            OnColorTemperatureChangedListener listener) {
        // The listener may be null; each callback site in onTouchEvent checks it first.
        mChangeListener = listener;
    }

    /**
     * 正在选择的时候，点击的后坐标X范围
     */
    private int maxLimitX, minLimitX;

    /**
     * 正在选择的时候，点击的后坐标Y范围
     */
    private int maxLimitY, minLimitY;

    /**
     * 色环的颜色数据
     */
    private Bitmap mRingColorBitmap;
    /**
     * Square of side 2 × mRingColorRadius centered on the view; onDraw draws the whole ring bitmap
     * into it.
     */
    private Rect mRingColorRect;

    /**
     * 色环宽度
     */
    private int mRingColorStrokeWidth;

    /**
     * 用于色环变色的画笔
     */
    private Paint mPaint;

    /**
     * 圆心坐标
     */
    private int centerX, centerY;

    /**
     * 色环半径
     */
    private int mRingColorRadius;

    /**
     * 选择圆点的轨迹半径
     */
    private int mSelectRadius;

    /**
     * 选择圆点的画笔
     */
    private Paint mSelectColorPaint;

    /**
     * 描边的画笔
     */
    private Paint mStrokePaint;

    /**
     * 阴影的画笔
     */
    private Paint mShadowPaint;

    /**
     * 选择圆点边框的画笔
     */
    private Paint mSelectStrokePaint;

    /**
     * 色环画笔
     */
    private Paint mRingPaint;

    /**
     * 选择圆点的半径
     */
    private int mSelectColorRadius;

    /**
     * 选择颜色区域
     */
    private RectF mSelectColorRecF;

    /**
     * 选择圆点位置坐标
     */
    private PointF mSelectPoint;

    /**
     * 色环宽度
     */
    private int mRingStrokeWidth;

    /**
     * 初始构造函数
     *
     * @param context      实体对象
     * @param attrs        传入的xml属性
     * @param defStyleAttr 自定义样式属性
     */
    public ColorTemperatureView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        // Every size is fixed in dp here. mRingStrokeWidth is twice a rounded 1 dp, so at density
        // 1.5 it is 2 × 2 = 4 px, not 3.
        super(context, attrs, defStyleAttr);

        mRingColorStrokeWidth = dip2px(context, 35);
        mSelectColorRadius = dip2px(context, 12);
        mRingStrokeWidth = dip2px(getContext(), 1) * 2;

        mSelectStrokePaint = new Paint();
        mSelectStrokePaint.setAntiAlias(true);
        mSelectStrokePaint.setDither(true);
        mSelectStrokePaint.setStyle(Paint.Style.STROKE);
        //设置阴影
        mSelectStrokePaint.setShadowLayer(dip2px(context, 2), 0, 0, Color.parseColor("#29000000"));
        mSelectStrokePaint.setColor(Color.WHITE);

        mSelectColorPaint = new Paint();
        mSelectColorPaint.setAntiAlias(true);
        mSelectColorPaint.setDither(true);
        mSelectColorPaint.setColor(Color.WHITE);
        //设置阴影
        mSelectColorPaint.setShadowLayer(dip2px(context, 14), 0, 0, Color.parseColor("#4D000000"));

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setDither(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.parseColor("#1A101820"));
        mRingPaint.setStrokeWidth(dip2px(getContext(), 3));

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setDither(true);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setColor(Color.parseColor("#0F000000"));
        mShadowPaint.setStrokeWidth(dip2px(getContext(), 3));
        // A SOLID blur keeps the stroke opaque and adds a soft halo outside it.
        mShadowPaint.setMaskFilter(new BlurMaskFilter(dip2px(getContext(), 3),
                BlurMaskFilter.Blur.SOLID));

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.parseColor("#14000000"));
        mStrokePaint.setStrokeWidth(dip2px(getContext(), 4));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // mPaint strokes the gradient ring in createRingColorBitmap, which gives it a new shader
        // each time, and onDraw draws the ring bitmap with the same paint.
        mPaint.setStrokeWidth(mRingColorStrokeWidth);
    }


    public ColorTemperatureView(Context context) {
        this(context, null);
    }

    public ColorTemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 大小变化时的回调
     *
     * @param w    宽度
     * @param h    高度
     * @param oldw 旧宽度
     * @param oldh 旧高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;

        // The ring reaches to 8 dp from the nearer pair of edges, so the dot stays in the view.
        mRingColorRadius = Math.min(centerX, centerY) - dip2px(getContext(), 8);
        // The track is the band's centerline plus 2 dp. The centerline lies half a band width
        // inside the outer radius, because createRingColorBitmap insets the band by half its
        // stroke. For a 300x300 px view at density 1: R = 150 - 8 = 142, and the track radius is
        // 142 - 17 + 2 = 127, since 35 / 2 is 17 in integer math.
        mSelectRadius = mRingColorRadius - mRingColorStrokeWidth / 2 + mRingStrokeWidth;
        // Presses inside the square inscribed in the ring's hole do not select.
        int hole = (int) ((mRingColorRadius - mRingColorStrokeWidth) / Math.sqrt(2));
        // Continuing the example: (142 - 35) / √2 = 75.66, truncated to 75. Presses with both x
        // and y strictly between 75 and 225 therefore do not select.
        minLimitX = centerX - hole;
        maxLimitX = centerX + hole;
        minLimitY = centerY - hole;
        maxLimitY = centerY + hole;
        // The default dot position is the formula below at angle 0, unless a deferred angle is
        // applied, and a deferred angle of exactly 0 cannot be told from none. Cosine and sine of
        // 360 minus the angle turn a counter-clockwise angle into screen coordinates, where y
        // grows downward. setSelectPoint and setColorTemperature repeat the same formula, so all
        // three must stay in step.
        mSelectPoint = new PointF(centerX - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius,
                centerY + dip2px(getContext(), 8) - mSelectColorRadius);

        //设置初始值
        if (mFirstDegrees != 0) {
            //90-270
            if (mFirstDegrees >= 90 && mFirstDegrees <= 270) {
                //1/4-3/4
                mSelectPoint.x = (float) (centerX + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians(360 - mFirstDegrees)));
            } else {
                // Right half, outside 90..270: the horizontal offset is the dot radius minus 8 dp,
                // which is +4 dp away from the center for a 12 dp dot and mirrors the -4 dp of the
                // left-half branch. The y branches do the same vertically, so the dot sits about 4
                // dp beyond the track on each axis. With the example numbers, angle 0 gives x =
                // 150 - 8 + 12 + 127 = 281 and y = 146.
                mSelectPoint.x = (float) (centerX - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians(360 - mFirstDegrees)));
            }
            //0 - 180
            if (mFirstDegrees >= 0 && mFirstDegrees <= 180) {
                //1/2-1
                mSelectPoint.y = (float) (centerY + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians(360 - mFirstDegrees)));
            } else {
                mSelectPoint.y = (float) (centerY - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians(360 - mFirstDegrees)));
            }

            // Cleared so that only one layout applies the deferred angle. Every later size change
            // rebuilds mSelectPoint at the angle-0 position, whatever was selected before.
            mFirstDegrees = 0;
        }

        mRingColorRect = new Rect(centerX - mRingColorRadius, centerY - mRingColorRadius, centerX + mRingColorRadius, centerY + mRingColorRadius);

        // Allocated once per size change; onDraw only resets its bounds each frame.
        mSelectColorRecF = new RectF();
    }


    /**
     * 初始绘图操作
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘色环
        mRingColorBitmap = createRingColorBitmap(centerX * 2, centerY * 2);
        // The ring bitmap is rebuilt on every draw at twice the center coordinates, so an odd
        // width loses a pixel (301 px gives 300), and it is then drawn into mRingColorRect. Touch
        // handling and getColor read pixels from the most recent bitmap.
        canvas.drawBitmap(mRingColorBitmap, null, mRingColorRect, mPaint);
        //画色环边线
        canvas.drawCircle(centerX, centerY, mRingColorRadius - dip2px(getContext(), 7.5f), mRingPaint);
        //画描边
        canvas.drawCircle(centerX, centerY, mRingColorRadius - dip2px(getContext(), 10), mStrokePaint);
        //画内外内阴影
        canvas.drawCircle(centerX, centerY, mRingColorRadius - dip2px(getContext(), 5.5f), mShadowPaint);
        // These three radii are measured from the band's inner edge, R minus the band width, so
        // they edge the hole; the three circles above are measured from the outer edge R.
        canvas.drawCircle(centerX, centerY, mRingColorRadius - mRingColorStrokeWidth - dip2px(getContext(), 7.5f), mShadowPaint);
        canvas.drawCircle(centerX, centerY, mRingColorRadius - mRingColorStrokeWidth - dip2px(getContext(), 5.5f), mRingPaint);
        canvas.drawCircle(centerX, centerY, mRingColorRadius - mRingColorStrokeWidth - dip2px(getContext(), 3), mStrokePaint);
        //绘选择区域
        float mSelectColorRecFL = mSelectPoint.x - mSelectColorRadius;
        float mSelectColorRecFT = mSelectPoint.y - mSelectColorRadius;
        float mSelectColorRecFR = mSelectPoint.x + mSelectColorRadius;
        float mSelectColorRecFB = mSelectPoint.y + mSelectColorRadius;
        mSelectColorRecF.set(mSelectColorRecFL, mSelectColorRecFT, mSelectColorRecFR, mSelectColorRecFB);
        // A full 360° arc drawn with the fill-style dot paint is a solid disc of the dot's radius,
        // centered on mSelectPoint.
        canvas.drawArc(mSelectColorRecF, 0, 360, false, mSelectColorPaint);
        // Hardware-accelerated canvases on older Android versions do not draw shadow layers on
        // shapes or BlurMaskFilter, so the view switches to a software layer. The call repeats on
        // every draw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 创建Bitmap
     *
     * @param width  宽度
     * @param height 高度
     * @return 创建的色环
     */
    private Bitmap createRingColorBitmap(int width, int height) {
        //创建一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int warm = 0xFFFFFFB3;
        int white = 0xFFFFFFFF;
        int cool = 0xFFBDFFFF;
        // Stops at 0, 0.25, 0.5, 0.75 and 1 make the ring symmetric: warm and cool lie half a turn
        // apart, with white at the two quarter points between them.
        int[] mColors = new int[]{warm, white, cool, white, warm};
        float cx = width / 2f;
        float cy = height / 2f;

        //色环绘制位置
        float strokeWidth = mRingColorStrokeWidth / 2f;
        // The inset of half the stroke keeps the 35 dp band inside mRingColorRadius, so it spans
        // from R minus the band width out to R around (cx, cy).
        RectF rectF = new RectF(cx - mRingColorRadius + strokeWidth, cy - mRingColorRadius + strokeWidth, cx + mRingColorRadius - strokeWidth, cy + mRingColorRadius - strokeWidth);
        SweepGradient sweepGradient = new SweepGradient(cx, cy, mColors, new float[]{0, 0.25f, 0.5f, 0.75f, 1f});
        mPaint.setShader(sweepGradient);
        Canvas canvas = new Canvas(bitmap);
        // SweepGradient starts at 3 o'clock and runs clockwise on screen. Rotating it 150°
        // clockwise puts warm where getDegrees reports 210 and cool where it reports 30, which are
        // the ends getColorTemperature maps to 0 and 255.
        canvas.rotate(150f, cx, cy);
        canvas.drawArc(rectF, 0, 360, false, mPaint);

        return bitmap;
    }

    //选择色彩
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //当前坐标点
        float mControlX = event.getX();
        float mControlY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                //判断是否在选择区域内？
                isSelecting = !(mControlX > minLimitX && mControlX < maxLimitX && mControlY > minLimitY && mControlY < maxLimitY);
                // onSelectStart fires for every press, even one in the dead square that will never
                // move the dot.
                if (mChangeListener != null) {
                    mChangeListener.onSelectStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from intercepting the drag once the finger moves. The
                // request is released on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isSelecting) {
                    //在选择区域内
                    setSelectPoint(mControlX, mControlY);
                    if (mChangeListener != null) {
                        // The color is read at the dot's truncated position in the ring bitmap
                        // from the last draw, before invalidate draws the next one.
                        int color = mRingColorBitmap.getPixel((int) mSelectPoint.x, (int) mSelectPoint.y);
                        int colorTemperature = getColorTemperature();
                        mChangeListener.onSelecting(colorTemperature, color);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isSelecting) {
                    setSelectPoint(mControlX, mControlY);
                    if (mChangeListener != null) {
                        int color = mRingColorBitmap.getPixel((int) mSelectPoint.x, (int) mSelectPoint.y);
                        int colorTemperature = getColorTemperature();
                        mChangeListener.onSelected(colorTemperature, color);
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
        // Returning true for every action, including presses in the dead square, keeps the rest of
        // the gesture coming to this view.
        return true;
    }

    /**
     * 设置点的坐标位置
     *
     * @param mControlX 点x
     * @param mControlY 点y
     */
    private void setSelectPoint(float mControlX, float mControlY) {
        //根据角度设置X,Y值
        float degrees = getDegrees(mControlX, mControlY);
        //90-270
        if (degrees >= 90 && degrees <= 270) {
            //1/4-3/4
            mSelectPoint.x = (float) (centerX + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
        } else {
            // Only the finger's angle is used, never its distance, so the dot stays on its track
            // wherever the finger goes.
            mSelectPoint.x = (float) (centerX - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
        }
        //0 - 180
        if (degrees >= 0 && degrees <= 180) {
            //1/2-1
            mSelectPoint.y = (float) (centerY + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));
        } else {
            // Example: a finger straight below the center gives 270°, where cos(90°) = 0 and
            // sin(90°) = 1. With the earlier numbers the dot lands at (150 + 8 - 12, 150 - 8 + 12
            // + 127) = (146, 281).
            mSelectPoint.y = (float) (centerY - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));
        }
    }

    /**
     * 获取角度来换算色温
     */
    public int getColorTemperature() {
        // The angle is recomputed from the dot's stored position rather than from the finger.
        // 1.41666… is 255 / 180, so each half turn between 210° and 30° spans the full 0..255
        // range.
        float degrees = getDegrees(mSelectPoint.x, mSelectPoint.y);
        if (degrees >= 30 && degrees < 210) {
            // The 30°..210° side: 30° gives 255, 120° gives 127 (90 × 1.4167 = 127.5, truncated),
            // and 210° gives 0.
            return (int) ((210 - degrees) * 1.41666666666666666666f);
        } else if (degrees >= 210 && degrees < 360) {
            // Going the other way from 210°, the value rises again: 300° gives 127, and just under
            // 360° it is about 212.
            return (int) ((degrees - 210) * 1.41666666666666666666f);
        } else {
            // 0°..30° continues that rise: 0° gives 212 (150 × 1.4167 = 212.5), and it reaches 255
            // at 30°, where the first branch takes over, so the value has no jump around the ring.
            return (int) ((degrees + 150) * 1.41666666666666666666f);
        }
    }

    /***
     * 求解当前角度
     *
     * @param mControlX 触摸点X
     * @param mControlY 触摸点Y
     *
     * @return 角度
     */
    private float getDegrees(float mControlX, float mControlY) {
        float xPoor = mControlX - centerX;
        // Screen y grows downward, so a negative yPoor means a point above the center. The
        // quadrant checks below turn the acute angle into a counter-clockwise angle in 0..360,
        // with 0 at 3 o'clock and 90 straight up. Directly above the center xPoor is 0, the ratio
        // is infinite, and atan gives 90.
        float yPoor = mControlY - centerY;
        // 求解与水平方向的夹角
        float degrees = (float) Math.toDegrees(Math.atan(Math.abs(yPoor) / Math.abs(xPoor)));

        //第一象限，即右上角
        if (xPoor >= 0 && yPoor <= 0) {
            return degrees;
        }
        //第二象限，即左上角
        if (xPoor <= 0 && yPoor <= 0) {
            return 180 - degrees;
        }
        //第三象限，即左下角
        if (xPoor <= 0 && yPoor >= 0) {
            return 180 + degrees;
        }
        //第四象限，即右下角
        if (xPoor >= 0 && yPoor >= 0) {
            return 360 - degrees;
        }
        return degrees;
    }

    /**
     * 获取当前选中的颜色
     */
    public int getColor() {
        // There is no point before the first layout, nor a ring before the first draw, so a fixed
        // default is returned.
        if (mSelectPoint == null || mRingColorBitmap == null) {
            return Color.parseColor("#FFE8D0");
        }
        return mRingColorBitmap.getPixel((int) mSelectPoint.x, (int) mSelectPoint.y);
    }

    /**
     * 设置坐标位置
     *
     * @param degrees 角度
     */
    public void setColorTemperature(float degrees) {
        // isTouching is set on ACTION_DOWN and cleared on ACTION_UP and ACTION_CANCEL. Calls made
        // in between leave the dot where the finger put it.
        if (isTouching) return;
        //被手触摸 不响应数据变更
        if (mSelectPoint == null) {
            //保存初始角度，尺寸确定后再设置位置
            mFirstDegrees = degrees;
            // Only the last angle set before the first layout takes effect.
            return;
        }
        //根据角度设置X,Y值
        //90-270
        if (degrees >= 90 && degrees <= 270) {
            //1/4-3/4
            mSelectPoint.x = (float) (centerX + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
        } else {
            // The angle follows getDegrees' convention: 30 puts the dot on the cool end and 210 on
            // the warm end.
            mSelectPoint.x = (float) (centerX - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.cos(Math.toRadians(360 - degrees)));
        }
        //0 - 180
        if (degrees >= 0 && degrees <= 180) {
            //1/2-1
            mSelectPoint.y = (float) (centerY + dip2px(getContext(), 8) - mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));
        } else {
            mSelectPoint.y = (float) (centerY - dip2px(getContext(), 8) + mSelectColorRadius + mSelectRadius * Math.sin(Math.toRadians(360 - degrees)));
        }
        //设置信息获取完毕，可以显示画面
        invalidate();
    }

    /**
     * Rounds to the nearest pixel: 7.5 dp at density 2 gives 15.5, truncated to 15 px.
     */
    private int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始角度
     */
    private float mFirstDegrees = 0;
}
