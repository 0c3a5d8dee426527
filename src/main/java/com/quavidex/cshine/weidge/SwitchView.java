/*
 * A clickable on/off switch whose state is held in one flag. A click flips the flag before the
 * listener runs, and onDraw paints the track colour and the thumb position from that flag.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb. A click toggles it before the click
 * listener runs, so the listener reads the new state from isOpened().
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xFF47CA64;
    private static final int COLOR_OFF = 0xFF6E6E6E;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Read by onDraw for the track colour and the thumb side.
     */
    private boolean opened;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Unlike a click, this does not call the click listener.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The flag is flipped before super.performClick invokes the listener.
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        // Corner radii of half the height give the track fully rounded ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The radius is 0.4 of the height; for example, a height of 50 gives radius 20, leaving a
        // 5 px margin.
        float radius = h / 2 - h / 10;
        // For width 100 and height 50, the thumb's centre is at x 25 when off and x 75 when on.
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, radius, paint);
    }
}
