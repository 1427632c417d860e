/*
 * Dialog listing lab results in a RecyclerView with FlexibleAdapter endless scrolling. The
 * constructor shows the first page handed in by the caller, without any request. When the list
 * reaches its end, the adapter shows loadMoreItem and calls onLoadMore, which asks loadPage for
 * pageIndex + 1. The response is turned into items by getItems and handed back through
 * onLoadMoreComplete. All requests share one CompositeSubscription, which onStop unsubscribes.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Adapter.item.LabResultItem;
import com.project.WhiteCoat.Adapter.item.LoadMoreItem;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Lab results the patient can look at during the video call, in the blue consultation style. It
 * opens on the first page the call screen has already loaded and fetches further pages as the
 * list reaches its end: the child's results when a child id is given, otherwise the patient's own.
 */
public class DialogLabResults extends Dialog {
    /**
     * Passed to the adapter as its endless page size, the number of items a full page is expected
     * to hold.
     */
    private static final int PAGE_SIZE = 10;

    private final String childId;
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * One instance serves as the progress row for every page load.
     */
    private final LoadMoreItem loadMoreItem = new LoadMoreItem();
    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Last page shown; the dialog opens with page 1.
     */
    private int pageIndex = 1;

    /**
     * firstPage may be null; getItems then returns an empty list and the list starts empty.
     */
    public DialogLabResults(Context context, String childId, LabResultResponse firstPage) {
        super(context);
        this.childId = childId;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lab_results);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView btnClose = findViewById(R.id.lab_results_btnClose);
        btnClose.setOnClickListener(v -> dismiss());

        RecyclerView rvLabResults = findViewById(R.id.lab_results_rvLabResults);
        rvLabResults.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FlexibleAdapter<>(getItems(firstPage));
        // Loading at start-up is turned off because the first page is already shown.
        adapter.setEndlessScrollListener(new FlexibleAdapter.EndlessScrollListener() {
            @Override
            public void onLoadMore(int lastPosition, int currentPage) {
                // pageIndex only advances on a non-empty page. With pageIndex 1 this requests page
                // 2; if page 2 comes back empty or fails, pageIndex stays 1 and a later load asks
                // for page 2 again.
                loadPage(pageIndex + 1);
            }

            @Override
            public void noMoreLoad(int newItemsSize) {
            }
        }, loadMoreItem).setEndlessPageSize(PAGE_SIZE).setLoadingMoreAtStartUp(false);
        rvLabResults.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        // No page arriving after the dialog is gone may touch its adapter.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onStop();
    }

    private void loadPage(final int page) {
        // An empty or null childId selects the patient's own results; any other value fetches that
        // child's.
        Observable<LabResultResponse> request = TextUtils.isEmpty(childId)
                ? NetworkService.getLabResults(true, page)
                : NetworkService.getLabResultsForChild(childId, page);
        subscription.add(request.subscribe(new SubscriberImpl<LabResultResponse>() {
            @Override
            public void onNext(LabResultResponse response) {
                List<AbstractFlexibleItem> items = getItems(response);
                // An empty page ends the endless loading; the page counter only moves on results.
                if (items.isEmpty()) {
                    // Null tells the adapter that nothing was added, so it removes the progress
                    // row.
                    adapter.onLoadMoreComplete(null);
                } else {
                    pageIndex = page;
                    adapter.onLoadMoreComplete(items);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the common error handling in super, the adapter is told that nothing came,
                // so the progress row does not stay.
                adapter.onLoadMoreComplete(null);
            }
        }));
    }

    /**
     * A null response or list yields an empty list. Each item is flagged as a child's result when
     * childId is non-empty, and set to the blue style.
     */
    private List<AbstractFlexibleItem> getItems(LabResultResponse response) {
        List<AbstractFlexibleItem> items = new ArrayList<>();
        if (response != null && response.laboratories != null) {
            for (LabResult labResult : response.laboratories) {
                LabResultItem item = new LabResultItem(labResult, !TextUtils.isEmpty(childId));
                item.setBlueUI(true);
                items.add(item);
            }
        }
        return items;
    }
}
