/*
 * Gives each grid cell left and right insets that split mSpace across the row so every cell keeps
 * the same width, and puts mSpace below every cell.
 */
package com.dornelio.chat.view.recycle;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing (in px) between the cells of a GridLayoutManager list.
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public RecycleGridDivider(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        // Example with space 30 and 3 spans, each cell of size 1: column 0 gets left 0 and right
        // 30 − 30/3 = 20, column 1 gets 10 and 10, and column 2 gets 20 and 0; each cell gives up
        // 20 px in total.
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + params.getSpanSize()) * mSpace / spanCount;
        outRect.bottom = mSpace;
    }
}
