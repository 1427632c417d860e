package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.AbsListView;

/**
 * Raises onLoadMore when the scroll comes within visibleThreshold items of the end, and reports
 * the scroll direction on every scroll event.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 30;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starting as true means the first rise in item count is taken as the first page arriving,
     * which moves currentPage on from startingPageIndex.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            // Stays blocked until totalItemCount grows beyond previousTotalItemCount.
            loading = true;
        }

        int top = 0;
        View view1 = view.getChildAt(0);
        if (view1 != null) {
            top = view1.getTop();
        }
        int lastItem;
        lastItem = firstVisibleItem + visibleItemCount;
        // At the top of the list, up-scrolling is always reported and the stored position is not
        // updated.
        if ((firstVisibleItem == 0)) {
            onUpScrolling();
        } else {
            // Inside the same first row, the change in its top offset gives the direction.
            if (firstVisibleItem == oldFirstVisibleItem) {
                if (top > oldTop) {
                    onUpScrolling();
                } else if (top < oldTop) {
                    onDownScrolling();
                }
            } else {
                if (firstVisibleItem < oldFirstVisibleItem) {
                    onUpScrolling();
                } else {
                    onDownScrolling();
                }

            }
            // Once the last item is visible, the reported direction is down, whatever was decided
            // above.
            if (lastItem == totalItemCount) {
                if (oldFirstVisibleItem > lastItem) {
                    onUpScrolling();
                } else
                    onDownScrolling();
            }
            oldTop = top;
            oldFirstVisibleItem = firstVisibleItem;
        }

    }

    private int oldTop, oldFirstVisibleItem;

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
    public abstract void onDownScrolling();
    public abstract void onUpScrolling();
}
