/*
 * Adds even gaps between the items of a RecyclerView grid with spanCount columns. Each item's
 * column comes from its adapter position modulo spanCount. Left and right offsets are split so
 * that every column stays the same width.
 */
package com.project.WhiteCoat.Adapter.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            //space between columns
            outRect.left = spacing - column * spacing / spanCount;
            // Example: with spacing 12 and 3 columns, the left/right offsets are 12/4, 8/8 and
            // 4/12, so every gap is 12.
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount){//only add spacing on top of first row
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the outer sides get 0 and each inner gap still adds up to spacing;
            // every row except the first gets top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount){
                outRect.top = spacing;
            }
        }
    }
}
