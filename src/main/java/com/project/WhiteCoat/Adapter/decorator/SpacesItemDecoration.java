package com.project.WhiteCoat.Adapter.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * to use in RecyclerView, code like this
 * mRecyclerView.addItemDecoration(new SpacesItemDecoration(10, false));
 *
 * with spacingTopOnly set, only the top spacing is added
 * */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The same space value is used on every side that gets spacing.
     */
    private int space;
    private boolean spacingTopOnly;

    public SpacesItemDecoration(int space, boolean spacingTopOnly) {
        this.space = space;
        this.spacingTopOnly = spacingTopOnly;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        //for vertical spaces
        outRect.top = space;

        // The full inset puts space on both neighbours, so the gap between two items is twice the
        // space value.
        if (!spacingTopOnly) {
            //for horizontal space
            outRect.left = space;
            outRect.right = space;

            outRect.bottom = space;
        }

    }
}
