/*
 * Draws the image clipped to an oval that fills the view. When the flag is set, it also draws a
 * white stroked ring just inside that oval, on top of the image.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image clipped to an ellipse; the white overlay ring marks the selected one.
 */
public class EllipseImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    /**
     * The ring's width is 3 dp turned into pixels; for example, at density 2 it is 6 px.
     */
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean whiteVisible;

    public EllipseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(0xFFFFFFFF);
        ring.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setWhiteVisible(boolean whiteVisible) {
        this.whiteVisible = whiteVisible;
        // invalidate schedules onDraw, so a change of the flag is shown on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is reset on every draw because the ring step below insets it.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addOval(rect, Path.Direction.CW);
        // save and restore limit the oval clip to the image, so the ring is drawn after the clip
        // is lifted.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (whiteVisible) {
            // A stroke is centred on its path, so insetting by half its width keeps the ring
            // inside the view; a 6 px stroke gives a 3 px inset.
            float inset = ring.getStrokeWidth() / 2;
            rect.inset(inset, inset);
            canvas.drawOval(rect, ring);
        }
    }
}
