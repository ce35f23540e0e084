/*
 * RecyclerView calls getItemOffsets for each child as it lays out. Setting only outRect.bottom
 * pushes whatever follows that row down by the given pixels.
 */
package com.is.videostatus.dpgif.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height below every row.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This applies to the last row too, so the list also ends with a gap.
        outRect.bottom = verticalSpaceHeight;
    }
}
