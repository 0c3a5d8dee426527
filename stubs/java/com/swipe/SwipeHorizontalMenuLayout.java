/*
 * Touches that move beyond the system touch slop are taken from the children and become horizontal
 * scrolling, held between 0 and the menu's measured width. On release the row animates open if it
 * has scrolled past half that width and closed otherwise, and a tap while the row is closed
 * performs a click. Animations run through the OverScroller, which computeScroll advances on each
 * frame.
 */
package com.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Replacement for the swipe-menu row: the first child is the row, the child with id
 * smMenuViewRight is laid out to its right. Swiping left scrolls the menu in; a swipe past half of
 * it opens the menu, anything less closes it. A tap without a swipe is a click.
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {
    private final OverScroller scroller;
    private final int touchSlop;
    private View menu;
    private float downX, lastX;
    private boolean dragging;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menu = findViewById(getResources().getIdentifier("smMenuViewRight", "id", getContext().getPackageName()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menu != null) {
            int width = right - left;
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    private int menuWidth() {
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            lastX = ev.getX();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && getScrollX() == 0) {
                    performClick();
                } else if (getScrollX() > menuWidth() / 2) {
                    smoothScroll(menuWidth(), 200);
                } else {
                    smoothCloseMenu(200);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                smoothCloseMenu(200);
                return true;
        }
        return super.onTouchEvent(ev);
    }


    public void smoothCloseMenu(int duration) {
        smoothScroll(0, duration);
    }

    private void smoothScroll(int x, int duration) {
        scroller.abortAnimation();
        if (duration <= 0) {
            scrollTo(x, 0);
            return;
        }
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
