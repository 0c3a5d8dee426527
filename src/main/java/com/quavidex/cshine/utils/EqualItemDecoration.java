/*
 * Spaces RecyclerView items evenly. Each item gets the gap after it along the list's orientation,
 * and only adapter position 0 also gets a gap before it, so the gap between neighbours is never
 * doubled.
 */
package com.quavidex.cshine.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EqualItemDecoration extends RecyclerView.ItemDecoration {

    private int mEqualDecoration;
    private int mOrientation;

    public EqualItemDecoration(int dp, int orientation) {
        mEqualDecoration = dip2px(dp);
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports NO_POSITION (−1), so it is treated as not first.
        int position = parent.getChildAdapterPosition(view);
        boolean isFirst = false;
        if (position == 0) {
            isFirst = true;
        }
        int startPx = 0, endPx = 0, topPx = 0, bottomPx = 0;
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (mOrientation == RecyclerView.HORIZONTAL) {
            if (isFirst) {
                startPx = mEqualDecoration;
            }
            endPx = mEqualDecoration;
        } else {
            if (isFirst) {
                topPx = mEqualDecoration;
            }
            bottomPx = mEqualDecoration;
        }

        // Rect.set takes left, top, right and bottom, so "start" and "end" become left and right
        // even in right-to-left layouts.
        outRect.set(startPx, topPx, endPx, bottomPx);
    }

    /**
     * Rounds to the nearest pixel the same way DensityUtil.dp2px does.
     */
    private int dip2px(int dip) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
