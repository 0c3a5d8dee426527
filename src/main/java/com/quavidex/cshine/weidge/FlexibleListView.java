/*
 * A ListView that lets the user drag up to 60 dp past the top or bottom of the list. Only the
 * vertical limit is replaced; the horizontal one passes through unchanged.
 */
package com.quavidex.cshine.weidge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that over-scrolls a short distance past either end, then springs back.
 */
public class FlexibleListView extends ListView {
    private static final int MAX_OVERSCROLL_DP = 60;
    private final int maxOverScroll;

    public FlexibleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp value is converted to pixels and truncated; for example, density 2.75 gives 165
        // px.
        maxOverScroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        // ALWAYS allows overscroll even when the items fit on the screen.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The caller's maxOverScrollY is replaced by the fixed pixel limit.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
