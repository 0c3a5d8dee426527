/*
 * Draws the ImageView's drawable clipped to an oval that touches all four edges of the view, which
 * is a circle when the view is square. onDraw opens an offscreen layer, paints the oval into it,
 * draws the bitmap over it with SRC_IN so only pixels inside the oval survive, and merges the
 * layer back. invalidate drops the cached bitmap reference and recycles the mask before asking for
 * a redraw. In the layout editor the plain ImageView drawing is used instead.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * View that renders a circular image.
 * Does not support any scale types.
 */
public class CircleImageView extends ImageView {

    private static final String TAG = CircleImageView.class.getSimpleName();
    /**
     * Used to perform a mask on two drawing operations and keep pixels only in the intersection
     */
    private static final Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Reference to a mask of the circular view, recycled on invalidate
     */
    private Bitmap mMaskBitmap;

    /**
     * Cached bitmap for the view, cleared on invalidate
     */
    private WeakReference<Bitmap> mWeakBitmap;

    /**
     * {@link android.graphics.Paint} object for this view
     */
    private Paint mPaint;

    /**
     * Simple reference to the context this View is running in
     */
    protected Context mContext;

    public CircleImageView(Context context) {
        super(context);
        sharedConstructor(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context);
    }

    private void sharedConstructor(Context ctx) {
        mContext = ctx;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate() {
        mWeakBitmap = null;
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
        }
        super.invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            // The offscreen layer is what SRC_IN composites against, so the image is kept only
            // where the oval was drawn in this layer, not wherever the view's background is
            // opaque. restoreToCount in the finally block merges the layer back even when drawing
            // fails.
            int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            try {
                Bitmap bitmap = null;
                if (mWeakBitmap != null) {
                    bitmap = mWeakBitmap.get();
                }
                if (bitmap == null || bitmap.isRecycled()) {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        Paint paint = new Paint();
                        Rect rect = new Rect(0, 0, getWidth(), getHeight());
                        RectF rectF = new RectF(rect);

                        paint.setAntiAlias(true);
                        canvas.drawARGB(0, 0, 0, 0);
                        // Radii of half the width and half the height turn the rounded rectangle
                        // into an oval that touches every edge; a 200x200 view gets a circle of
                        // radius 100.
                        canvas.drawRoundRect(rectF, getWidth() / 2.0f, getHeight() / 2.0f, paint);

                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                        // Only a BitmapDrawable works here. Any other drawable fails the cast, and
                        // the catch below logs the failure instead of letting it escape the draw.
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                        canvas.save();
                        // Shifts the bitmap left by half the difference between its width and
                        // height, centering a wide bitmap on a square of its height: a 400x300
                        // bitmap moves 50 px left. The bitmap is drawn at its own pixel size,
                        // since src is both source and destination, and is not scaled to the view.
                        canvas.translate(-((float) bitmap.getWidth() / 2 - (float) bitmap.getHeight() / 2), 0);
                        //绘制
                        canvas.drawBitmap(bitmap, src, src, paint);
                        canvas.restore();
                    }
                }
            } catch (Exception e) {
                System.gc();
                Log.e(TAG, String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));
            } finally {
                canvas.restoreToCount(saveCount);
            }
        } else {
            super.onDraw(canvas);
        }
    }


}
