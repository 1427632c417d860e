/*
 * Shows the medication reminders for the day chosen on a horizontal date picker, grouped into
 * timing sections in a FlexibleAdapter list. Each resume and each date change calls
 * loadMedicationReminders, which fetches that day's reminders and rebuilds the list through
 * updateRemindersList, then scrolls toward the first selected medicine. Tapping a medicine row
 * opens its detail screen. The row's take or skip button comes back through onActionButtonClick,
 * which logs an analytics event, sends the choice and reloads the same date on success. Loading
 * state is broadcast on the default EventBus, and every request is added to the shared
 * subscription.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.EmptyPlaceholderItem;
import com.project.WhiteCoat.Adapter.item.MedicineReminderItem;
import com.project.WhiteCoat.Adapter.item.MedicineReminderSectionItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.MedicationReminder;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.GetActiveRemindersEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import rx.subscriptions.CompositeSubscription;

public class MedicineReminderFragment extends BaseFragmentNew implements
        MedicineReminderItem.MedicineReminderListener {
    @BindView(R.id.date_picker_view)
    HorizontalDatePickerView viewDatePicker;
    @BindView(R.id.recycler_reminders)
    RecyclerView recyclerReminders;

    private FlexibleAdapter<AbstractFlexibleItem> reminderAdapter;
    private RecyclerView.SmoothScroller smoothScroller;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_medicine_reminder;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscription must exist before onResume or the date picker first calls
        // loadMedicationReminders, because every request is added to it.
        subscription = new CompositeSubscription();

        setupUI();
    }

    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 0, getString(R.string.medicine_reminder_title), 11);

        setTabVisibility(true);

        // Reloading on every resume refreshes the list after returning from the detail or add
        // screens, using whatever date the picker still holds.
        loadMedicationReminders(viewDatePicker.getSelectedDate());
    }

    private void setupUI() {
        setupToolbar();

        setupReminderRecycler();

        setupDatePicker();
    }

    private void setupDatePicker() {
        viewDatePicker.setListener((date, day, month) -> loadMedicationReminders(date));
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.text_reminder));
    }

    private void setupReminderRecycler() {
        // Snapping to start puts the target row at the top edge of the list, instead of scrolling
        // only until the row becomes visible.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        reminderAdapter = new FlexibleAdapter<>(new ArrayList<>());

        // Only medicine rows handle a click and return true. Section headers and the empty
        // placeholder fall through with false.
        reminderAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
            AbstractFlexibleItem item = reminderAdapter.getItem(position);

            if (item instanceof MedicineReminderItem) {
                MedicineReminder reminder = ((MedicineReminderItem) item).getReminder();
                Navigator.showMedicineReminderDetailsScreen(getActivity(), reminder);

                return true;
            }

            return false;
        });

        recyclerReminders.setAdapter(reminderAdapter);
    }

    public void onAddReminderClick(){
        Navigator.showAddMedicineReminderScreen(getActivity());
    }

    /**
     * Fetches the reminders for one date, and each result replaces the whole list in
     * updateRemindersList. Both termination and early unsubscription post LoadingEvent(false), so
     * the loading state is cleared even when the request is cancelled before it ends.
     */
    private void loadMedicationReminders(DateTime date) {
        subscription.add(NetworkService.getMedicationReminders(date)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<List<MedicationReminder>>() {
                    @Override
                    public void onNext(List<MedicationReminder> data) {
                        updateRemindersList(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        // Posted only after a successful load, not after an error. Because the
                        // post is sticky, the event stays on the bus and subscribers that register
                        // later still receive it.
                        EventBus.getDefault().postSticky(new GetActiveRemindersEvent());
                    }
                }));
    }

    /**
     * Rebuilds the list from scratch with one section per timing entry that has medications, each
     * followed by its medicine rows, or with a single empty placeholder when data is null or
     * empty. While building, it counts scrollTopPosition from -1, adding one for each section
     * header and each unselected medicine met before the first selected one. For example, a
     * header, unselected A and selected B give -1 + 1 + 1 = 1. Counting stops for good once a
     * selected medicine is found.
     */
    private void updateRemindersList(List<MedicationReminder> data) {
        reminderAdapter.clear();

        int selectedSectionOrdinal = -1;
        int scrollTopPosition = -1;

        if(data != null && data.size() > 0) {
            MedicineReminderSectionItem sectionItem;
            List<MedicineReminder> medicines;

            // Orders section items by descending ordinal, so a larger ordinal compares as smaller.
            // Any other pair compares equal. addSection uses this comparator to place each new
            // header.
            Comparator mComparator = (o1, o2) -> {
                if(o1 instanceof MedicineReminderSectionItem &&
                        o2 instanceof MedicineReminderSectionItem) {
                    MedicineReminderSectionItem item1 = (MedicineReminderSectionItem) o1;
                    MedicineReminderSectionItem item2 = (MedicineReminderSectionItem) o2;

                    if(item1.getOrdinal() > item2.getOrdinal())
                        return -1;
                    else if(item1.getOrdinal() < item2.getOrdinal())
                        return 1;
                }

                return 0;
            };

            MedicationReminder item;
            MedicineReminder medicine;
            MedicineReminderItem medicineItem;
            for(int i = 0; i < data.size(); i++) {
                item = data.get(i);

                // Entries with null or empty medications get no section, but their index i still
                // counts toward the ordinals and the first and last flags.
                if(item.medications != null && item.medications.size() != 0) {
                    // Last is judged by position in data, so when the final entry has no
                    // medications, no section is flagged last.
                    boolean isLastSection = i == data.size() - 1;
                    sectionItem = new MedicineReminderSectionItem(i, item.timing);
                    sectionItem.setFirstSection(i == 0);
                    sectionItem.setLastSection(isLastSection);
                    reminderAdapter.addSection(sectionItem, mComparator);

                    // The header counts only while no selected medicine has been found in an
                    // earlier section.
                    if(selectedSectionOrdinal == -1)
                        scrollTopPosition += 1; //for section item

                    medicines = item.medications;
                    for(int j = 0; j < medicines.size(); j++) {
                        medicine = medicines.get(j);

                        medicineItem = new MedicineReminderItem(sectionItem, medicine);
                        medicineItem.setLastSectionItem(isLastSection);
                        medicineItem.setListener(MedicineReminderFragment.this);
                        // Passing j keeps the medicines in their data order inside the section.
                        reminderAdapter.addItemToSection(medicineItem, sectionItem, j);

                        // Only the first selected medicine activates its section. Later selected
                        // medicines leave selectedSectionOrdinal unchanged.
                        if(selectedSectionOrdinal == -1) {
                            if (medicine.selected) {
                                selectedSectionOrdinal = i;

                                sectionItem.setActivated(true);
                            } else {
                                scrollTopPosition += 1; //for medicine item
                            }
                        }
                    }
                }
            }
        } else {
            reminderAdapter.addItem(new EmptyPlaceholderItem.Builder()
                    .title(getString(R.string.empty_reminder_title))
                    .desc(getString(R.string.empty_reminder_desc))
                    .descColor(getResources().getColor(R.color.textSecondary))
                    .buttonCTATitle(getString(R.string.add_reminder))
                    .onCTAButtonClick(view -> onAddReminderClick())
                    .build());
        }

        reminderAdapter.notifyDataSetChanged();

        // Scrolls smoothly only when a selected medicine exists and the count is past 0. A count
        // of 0 (the selected medicine is first in the first section) or no selection at all jumps
        // straight to the top.
        if(selectedSectionOrdinal != -1 && scrollTopPosition > 0) {
            smoothScroller.setTargetPosition(scrollTopPosition);
            recyclerReminders.getLayoutManager().startSmoothScroll(smoothScroller);
        } else {
            recyclerReminders.scrollToPosition(0);
        }
    }

    @Override
    public void onActionButtonClick(MedicineReminder reminder, boolean taken, int sectionPosition) {
        String trackingKey;
        String action;
        if(taken) {
            trackingKey = "073";
            action = "Taken";
        } else {
            trackingKey = "072";
            action = "Skip";
        }

        //Tracking
        TrackingService.logAnalytics(trackingKey, new EventProperty()
                .put("Drug Name", reminder.medicineName)
                .put("Reminder Time", reminder.timeToTakeMedication)
                .put("Reminder card action", action)
                .put("Reminder ID", reminder.id)
        );

        subscription.add(NetworkService.takeOrSkipMedicineReminder(reminder.id, reminder.timeToTakeMedication, taken)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // A false result leaves the list as it is. True reloads the picker's
                        // current date so the row shows its new state.
                        if(success) loadMedicationReminders(viewDatePicker.getSelectedDate());
                    }
                }));
    }
}
