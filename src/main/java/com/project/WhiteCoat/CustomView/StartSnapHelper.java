/*
 * Makes RecyclerView snapping line the chosen item up with the start edge instead of the center.
 * The snap helper base class first asks findSnapView which item to settle on, then asks
 * calculateDistanceToFinalSnap for the x and y offsets that bring that item's start to the padded
 * start edge. OrientationHelper instances are created lazily and cached in fields, so each one is
 * built for the layout manager seen on first use.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the first visible item to the start edge of the RecyclerView
 * instead of its center.
 */
public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Created on first need by getVerticalHelper and reused afterwards; the horizontal field below
     * works the same way.
     */
    @Nullable private OrientationHelper mVerticalHelper;

    @Nullable private OrientationHelper mHorizontalHelper;

    public StartSnapHelper() {
        super();
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        // An axis the layout manager cannot scroll gets 0, so only the active axis moves.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        // Other layout managers keep the base class's center snapping.
        if (lm instanceof LinearLayoutManager) {
            if (lm.canScrollHorizontally()) {
                return getStartView(lm, getHorizontalHelper(lm));
            } else {
                return getStartView(lm, getVerticalHelper(lm));
            }
        } else {
            return super.findSnapView(lm);
        }
    }

    /**
     * Positive when the view starts after the padded start edge: for a view starting at 40 px with
     * 16 px padding, 24 px remains to scroll.
     */
    private int distanceToStart(@NonNull View targetView,
                                @NonNull OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Nullable private View getStartView(@NonNull RecyclerView.LayoutManager lm,
                                        @NonNull OrientationHelper helper) {
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            int firstVisibleChild = linearLayoutManager.findFirstVisibleItemPosition();

            // TODO: Handle RTL languages (end ??)
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == lm.getItemCount() - 1;

            // Returns no snap target while nothing is visible or once the final item is fully
            // shown, so the list can rest at its end.
            if (firstVisibleChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            View firstChildView = lm.findViewByPosition(firstVisibleChild);
            // Keeps the first item while at least half of it is still on screen: a 300 px item
            // ending at 200 px passes (200 >= 150), while one ending at 100 px yields to the next
            // item.
            if (helper.getDecoratedEnd(firstChildView) >= helper.getDecoratedMeasurement(firstChildView) / 2
                    && helper.getDecoratedEnd(firstChildView) > 0) {
                return firstChildView;
            } else {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        == lm.getItemCount() - 1) {
                    return null;
                } else {
                    return lm.findViewByPosition(firstVisibleChild + 1);
                }
            }
        }
        // Only reached for layout managers other than LinearLayoutManager, which fall back to
        // center snapping.
        return super.findSnapView(lm);
    }

    @NonNull private OrientationHelper getVerticalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    @NonNull private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
