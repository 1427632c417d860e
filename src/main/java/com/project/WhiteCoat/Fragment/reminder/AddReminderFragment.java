/*
 * Lists past consultations with their prescriptions, so the user can pick a medicine to set a
 * reminder for or add one by hand. onViewCreated creates the subscription set, sets up the toolbar
 * and an endless-scroll FlexibleAdapter, and loads page 1. loadData fetches a page, and getItems
 * turns the bookings into headers, consultation rows and one add row per prescription. onNext then
 * replaces the list for page 1 or appends to it for later pages. Both add paths open
 * SetReminderFragment.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.item.AddMedicineReminderItem;
import com.project.WhiteCoat.Adapter.item.ConsultationMedicationItem;
import com.project.WhiteCoat.Adapter.item.EmptyPlaceholderItem;
import com.project.WhiteCoat.Adapter.item.LoadMoreItem;
import com.project.WhiteCoat.Adapter.item.SectionHeaderItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.BookingHistoryInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class AddReminderFragment extends BaseFragmentNew implements AddMedicineReminderItem.Listener {
    @BindView(R.id.button_manual_add)
    TextView btnManualAdd;
    @BindView(R.id.recycler_consultations)
    RecyclerView recyclerConsultations;

    /**
     * Holds every request that loadData starts, so onDestroyView can cancel them together. A new
     * one is created in each onViewCreated.
     */
    private CompositeSubscription subscription;
    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    private LoadMoreItem loadMoreItem = new LoadMoreItem();
    /**
     * The last page that returned data. It is reset to 1 in onDestroyView, so a recreated view
     * starts again from page 1.
     */
    private int pageIndex = 1;

    public static AddReminderFragment newInstance() {
        return new AddReminderFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        setupToolbar();
        setupRecycler();
        loadData(pageIndex);
    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        pageIndex = 1;
        super.onDestroyView();
    }

    private void setupToolbar() {
        this.setToolbarTitle(getString(R.string.text_reminder));
        this.setButtonRightDrawable(0);
    }

    private void setupRecycler() {
        adapter = new FlexibleAdapter<>(new ArrayList<>());
        // With an endless page size of 10, FlexibleAdapter treats a page that adds fewer than 10
        // items as the last one and calls noMoreLoad. setLoadingMoreAtStartUp(false) keeps it from
        // asking for more before page 1 arrives.
        adapter.setEndlessScrollListener(new FlexibleAdapter.EndlessScrollListener() {
            @Override
            public void noMoreLoad(int newItemsSize) {
                // A null progress item turns endless loading off in FlexibleAdapter.
                adapter.setEndlessProgressItem(null);
            }

            @Override
            public void onLoadMore(int lastPosition, int currentPage) {
                // Asks for the page after the last one that returned data; for example, after
                // pages 1 and 2 it requests 3. The adapter's currentPage is not used.
                loadData(pageIndex + 1);
            }
        }, loadMoreItem).setEndlessPageSize(10).setLoadingMoreAtStartUp(false);

        recyclerConsultations.setAdapter(adapter);
        int padding = (int) getResources().getDimension(R.dimen.padding_tiny);
        recyclerConsultations.addItemDecoration(new FlexibleItemDecoration(getContext())
                .addItemViewType(R.layout.item_section_header, padding)
                .withTopEdge(true));
    }

    private void loadData(int pageIndex) {
        // Any page above 1 is a load-more: it posts no loading indicator and appends to the list
        // instead of replacing it.
        boolean isLoadMore = pageIndex > 1;
        if (!isLoadMore) {
            EventBus.getDefault().post(new LoadingEvent(true));
        }
        // The hide event is posted from both doOnTerminate and doOnUnsubscribe, so the indicator
        // is cleared on success, on error and when onDestroyView cancels the request.
        subscription.add(NetworkService.getMedicationReminderBookingHistory(pageIndex)
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<List<BookingHistoryInfo>>() {
                    @Override
                    public void onNext(List<BookingHistoryInfo> data) {
                        if (data != null && data.size() > 0) {
                            // The field advances only when a page returns data. An empty or failed
                            // page leaves it unchanged, so the next onLoadMore asks for that same
                            // page again.
                            AddReminderFragment.this.pageIndex = pageIndex;
                            // Must follow the assignment above, because getItems reads
                            // this.pageIndex to decide whether the first booking gets the
                            // latest-consultation section.
                            List<AbstractFlexibleItem> items = getItems(data);
                            if (items != null) {
                                if (isLoadMore) {
                                    adapter.onLoadMoreComplete(items);
                                } else {
                                    adapter.clear();
                                    adapter.addItems(-1, items);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // An empty first page shows a placeholder in place of the list. An
                            // empty later page completes the load-more with no items.
                            if (!isLoadMore) {
                                adapter.clear();
                                EmptyPlaceholderItem emptyPlaceholderItem =
                                        new EmptyPlaceholderItem.Builder()
                                                .title(getString(R.string.empty_consultation_reminder_title))
                                                .build();
                                adapter.addItem(emptyPlaceholderItem);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.onLoadMoreComplete(null);
                            }
                        }
                    }
                }));
    }

    /**
     * Returns null for a null or empty list. On page 1 the first booking goes under a latest
     * header and any others under a previous header; later pages add rows with no header. Each
     * booking row is followed by its add rows. Example: page 1 with booking A (2 prescriptions)
     * and booking B (none) gives header, A, add, add, header, B.
     */
    private List<AbstractFlexibleItem> getItems(List<BookingHistoryInfo> data) {
        List<AbstractFlexibleItem> items = null;
        if (data != null && data.size() > 0) {
            items = new ArrayList<>();
            BookingHistoryInfo latestData;
            // On the first page the newest consultation gets its own section
            if (pageIndex == 1) {
                // Removes the first booking from the caller's list, so the loop below sees only
                // the older ones.
                latestData = data.remove(0);
                items.add(new SectionHeaderItem(getString(R.string.latest_consultation_title), false));
                items.add(new ConsultationMedicationItem(latestData, false));
                List<AbstractFlexibleItem> reminders = getAddMedicineReminderItem(latestData);
                if (reminders != null) {
                    items.addAll(reminders);
                }
            }
            if(data.size() > 0) {
                if (pageIndex == 1) {
                    items.add(new SectionHeaderItem(getString(R.string.previous_consultation_title), false));
                }
                for (int i = 0; i < data.size(); i++) {
                    BookingHistoryInfo bookingHistoryInfo = data.get(i);
                    // The flag is false for the first row of the loop and true after it, so on
                    // later pages it is false again at the start of each page.
                    items.add(new ConsultationMedicationItem(bookingHistoryInfo,i > 0));
                    List<AbstractFlexibleItem> reminders = getAddMedicineReminderItem(bookingHistoryInfo);
                    if (reminders != null) {
                        items.addAll(reminders);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Builds one item per prescription, each with this fragment as its listener so taps reach
     * onAddClick. Returns null when the booking has no prescriptions.
     */
    private List<AbstractFlexibleItem> getAddMedicineReminderItem(BookingHistoryInfo bookingHistoryInfo) {
        List<AbstractFlexibleItem> items = null;
        if (bookingHistoryInfo.prescriptions != null && bookingHistoryInfo.prescriptions.size() > 0) {
            items = new ArrayList<>();
            List<PrescriptionInfo> prescriptions = bookingHistoryInfo.prescriptions;
            for (int i = 0; i < prescriptions.size(); i++) {
                PrescriptionInfo item = prescriptions.get(i);
                AddMedicineReminderItem addMedicineReminderItem = new AddMedicineReminderItem(item, i > 0);
                addMedicineReminderItem.setListener(this);
                items.add(addMedicineReminderItem);
            }
        }
        return items;
    }

    @OnClick(R.id.button_manual_add)
    public void onManualAddReminderClick() {
        // Passes null in place of a prescription, unlike onAddClick.
        getBaseActivity().pushFragment(SetReminderFragment.newInstance(null), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_add_reminder;
    }

    @Override
    public void onAddClick(int position, PrescriptionInfo prescription) {
        getBaseActivity().pushFragment(SetReminderFragment.newInstance(prescription), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }
}
