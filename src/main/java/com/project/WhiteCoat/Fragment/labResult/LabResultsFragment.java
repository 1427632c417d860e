/*
 * Shows a paged list of lab results for either the user or their child, picked with a two-segment
 * radio control. Switching segments cancels pending requests, resets to page 1 and reloads.
 * Scrolling to the end uses the FlexibleAdapter endless-scroll hook to ask for the next page.
 * Every request goes through loadData, which posts loading events on the global EventBus. Page 1
 * replaces the list, later pages are appended, and an empty page 1 shows a placeholder. Tapping a
 * result pushes its details screen and tells it whether the record belongs to the child.
 */
package com.project.WhiteCoat.Fragment.labResult;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.EmptyPlaceholderItem;
import com.project.WhiteCoat.Adapter.item.LabResultItem;
import com.project.WhiteCoat.Adapter.item.LoadMoreItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Fragment.LabResultDetailsFragment;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class LabResultsFragment extends BaseFragmentNew {
  /**
   * Argument key for the tab to open first; it is read once in onCreate.
   */
  private static final String ARG_START_TAB_INDEX = "START_TAB_INDEX";
  /**
   * Tab indices: TAB_MYSELF matches the segment_start button and TAB_MY_CHILD matches segment_end.
   */
  public static final int TAB_MYSELF = 0;
  public static final int TAB_MY_CHILD = 1;

  @BindView(R.id.lab_result_segmentControl)
  RadioGroup segmentControl;

  @BindView(R.id.lab_result_rvLabResults)
  RecyclerView rvLabResults;

  private FlexibleAdapter<AbstractFlexibleItem> adapter;
  private int selectedTabIndex = TAB_MYSELF;
  /**
   * Last page that returned rows. Pages are 1-based, and load-more asks for pageIndex + 1.
   */
  private int pageIndex = 1;
  /**
   * Holds in-flight lab result requests so a tab switch or view teardown can cancel them with
   * clear, which keeps the composite reusable.
   */
  private CompositeSubscription subscription = new CompositeSubscription();
  private LoadMoreItem loadMoreItem = new LoadMoreItem();

  // ================================== NEW INSTANCE =======================================
  public static LabResultsFragment newInstance(int startTabIndex) {
    Bundle args = new Bundle();
    args.putInt(ARG_START_TAB_INDEX, startTabIndex);
    LabResultsFragment fragment = new LabResultsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  // ================================= LIFE CYCLE ==========================================
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      selectedTabIndex = getArguments().getInt(ARG_START_TAB_INDEX);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupUI();
  }

  // ======================================= UI ============================================
  private void setupUI() {
    adapter = new FlexibleAdapter<>(new ArrayList<>());

    adapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
      AbstractFlexibleItem flexible = adapter.getItem(position);
      if (flexible instanceof LabResultItem) {
        LabResultItem item = (LabResultItem) flexible;
        getBaseActivity().pushFragment(LabResultDetailsFragment.newInstance(item.getLabResult(), item.isForChild()));
      }

      // Returning false leaves the item's activated state alone; the click only navigates.
      return false;
    });

    // Load-more is off at start-up because the first page is requested explicitly below, and the
    // page size is 10.
    adapter.setEndlessScrollListener(new FlexibleAdapter.EndlessScrollListener() {
      @Override
      public void onLoadMore(int i, int i1) {
        // The target comes from the checked segment, not from selectedTabIndex. Example: with
        // segment_end checked and pageIndex 2, this loads page 3 of the child's results.
        boolean forMyself = segmentControl.getCheckedRadioButtonId() == R.id.segment_start ? true : false;
        loadData(forMyself, pageIndex + 1);
      }

      @Override
      public void noMoreLoad(int i) {

      }
    }, loadMoreItem).setEndlessPageSize(10).setLoadingMoreAtStartUp(false);

    rvLabResults.setAdapter(adapter);

    segmentControl.setOnCheckedChangeListener((group, checkedId) -> {
      // Cancel the previous tab's request first so its late response cannot fill the new tab's
      // list.
      subscription.clear();
      pageIndex = 1;
      switch (checkedId) {
        case R.id.segment_start:
          selectedTabIndex = TAB_MYSELF;
          loadData(true, pageIndex);
          break;

        case R.id.segment_end:
          selectedTabIndex = TAB_MY_CHILD;
          loadData(false, pageIndex);
          break;
      }
      // Reattach the progress item so endless scrolling works for the newly loaded list.
      adapter.setEndlessProgressItem(loadMoreItem);
    });

    // Apply the starting tab from the arguments and fetch its first page.
    if (selectedTabIndex == TAB_MYSELF) {
      segmentControl.check(R.id.segment_start);
      loadData(true, pageIndex);
    } else {
      segmentControl.check(R.id.segment_end);
      loadData(false, pageIndex);
    }
  }

  // ================================ API - GET DATA =======================================
  private void loadData(final boolean forMyself, final int page) {
    // Page 1 replaces the whole list; any later page is appended through the endless-scroll
    // callback.
    final boolean isLoadMore = page > 1;
    subscription.add(NetworkService.getLabResults(forMyself, page)
        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
        .subscribe(new SubscriberImpl<LabResultResponse>() {
          @Override
          public void onNext(LabResultResponse labResultResponse) {
            // A null or empty response on page 1 shows the empty placeholder. On a later page,
            // passing null to onLoadMoreComplete ends the loading row without adding items.
            if (labResultResponse == null || labResultResponse.laboratories == null || labResultResponse.laboratories.size() <= 0) {
              if (!isLoadMore) {
                adapter.clear();

                EmptyPlaceholderItem item = new EmptyPlaceholderItem.Builder(
                    null,
                    getString(R.string.lab_result_empty_desc),
                    null,
                    null
                ).build();
                adapter.addItem(item);
                adapter.notifyDataSetChanged();
                rvLabResults.scrollToPosition(0);
              } else {
                adapter.onLoadMoreComplete(null);
              }
              return;
            }

            // pageIndex moves only after a page returns rows, so an empty load-more leaves it
            // unchanged.
            pageIndex = page;
            // !forMyself flags the items as the child's, and the click handler forwards that flag
            // to the details screen.
            List<AbstractFlexibleItem> list = getItems(labResultResponse, !forMyself);

            if (!isLoadMore) {
              adapter.clear();
              adapter.addItems(0, list);
              adapter.notifyDataSetChanged();
              rvLabResults.scrollToPosition(0);

            } else {
              adapter.onLoadMoreComplete(list);
            }
          }
        })
    );
  }

  private List<AbstractFlexibleItem> getItems(LabResultResponse labResultResponse, boolean isForChild) {
    // Returns null when there are no rows; onNext returns early in that case, so it never receives
    // null from here.
    List<AbstractFlexibleItem> list = null;
    if (labResultResponse != null && labResultResponse.laboratories != null && labResultResponse.laboratories.size() > 0) {
      list = new ArrayList<>();

      for (LabResult labResult : labResultResponse.laboratories) {
        LabResultItem item = new LabResultItem(labResult, isForChild);
        item.setBlueUI(false);
        list.add(item);
      }
    }
    return list;
  }

  @Override
  public void onDestroyView() {
    // Cancelling here stops callbacks from touching the adapter and views after they are
    // destroyed.
    subscription.clear();
    super.onDestroyView();
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_lab_results;
  }
}
