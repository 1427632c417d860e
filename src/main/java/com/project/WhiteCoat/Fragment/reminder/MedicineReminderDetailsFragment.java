package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.decorator.GridSpacingItemDecoration;
import com.project.WhiteCoat.Adapter.item.EmptyPlaceholderItem;
import com.project.WhiteCoat.Adapter.item.MedicineStatusItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.Dialog.DialogActionSheet;
import com.project.WhiteCoat.Dialog.DialogMedicineReminderActions;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.MedicationReminderHistory;
import com.project.WhiteCoat.Parser.MedicationReminderStatistic;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.EditMedicationReminderEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows one medicine reminder: its details, adherence statistics and a date-pickable history of
 * doses that can be marked taken or skipped. The reminder arrives as JSON in the arguments and is
 * reloaded from the network whenever it may have changed.
 */
public class MedicineReminderDetailsFragment extends BaseFragmentNew {
    private static final String ARG_REMINDER = "reminder";

    @BindView(R.id.text_medicine_name)
    TextView textMedicineName;
    @BindView(R.id.text_medicine_unit)
    TextView textMedicineUnit;
    @BindView(R.id.text_duration)
    TextView textDuration;
    @BindView(R.id.text_frequency)
    TextView textFrequency;
    @BindView(R.id.text_dosage)
    TextView textDosage;
    @BindView(R.id.text_instructions)
    TextView textInstructions;
    @BindView(R.id.text_adherence)
    TextView textAdherence;
    @BindView(R.id.text_adherence_desc)
    TextView textAdherenceDesc;
    @BindView(R.id.text_done)
    TextView textDone;
    @BindView(R.id.text_missed)
    TextView textMissed;
    @BindView(R.id.date_picker_view)
    HorizontalDatePickerView viewDatePicker;
    @BindView(R.id.recycler_medicine_status)
    RecyclerView recyclerMedicineStatus;

    private MedicineReminder reminder;
    private MedicationReminderStatistic statistic;
    private FlexibleAdapter<AbstractFlexibleItem> adapter;

    public static MedicineReminderDetailsFragment newInstance(MedicineReminder reminder) {
        Bundle args = new Bundle();
        // The reminder is serialised with Gson so it survives in the Bundle across fragment
        // recreation; onCreate parses it back with the same Gson instance.
        args.putString(ARG_REMINDER, MyApplication.GSON.toJson(reminder));
        MedicineReminderDetailsFragment fragment = new MedicineReminderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_medicine_reminder_details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the reminder stays null, and every later network call reads
        // reminder.id, so newInstance is the only supported way to create this fragment.
        if (getArguments() != null) {
            reminder = MyApplication.GSON.fromJson(getArguments().getString(ARG_REMINDER), MedicineReminder.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh CompositeSubscription is made per view, so it must exist before setupUI and the
        // loads below add to it.
        subscription = new CompositeSubscription();
        setupUI();
        loadData();
        // Loads the history for the picker's initial date; later dates are loaded through the
        // picker listener set in setupUI.
        loadMedicationReminderHistory(viewDatePicker.getSelectedDate());
        // Registered last, so a sticky edit event delivered on registration finds the adapter and
        // subscription already set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered here, pairing with the registration in onViewCreated, so events never reach
        // a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void setupUI() {
        setupToolbar();
        setupRecyclerMedicineStatus();
        viewDatePicker.setListener((selectedDate, year, month) -> loadMedicationReminderHistory(selectedDate));
    }

    private void loadMedicationReminderHistory(DateTime selectedDate) {
        subscription.add(NetworkService.getMedicationReminderHistory(reminder.id, selectedDate)
                .subscribe(new SubscriberImpl<List<MedicationReminderHistory>>() {
                    @Override
                    public void onNext(List<MedicationReminderHistory> medicationReminderHistories) {
                        updateMedicineStatusList(medicationReminderHistories);
                    }
                })
        );
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.text_reminder));

        setButtonRightText(R.string.text_edit);
        List<Pair<String, Integer>> actions = new ArrayList<>();
        actions.add(new Pair<>(getString(R.string.edit_reminder), getResources().getColor(R.color.blue_lt)));
        actions.add(new Pair<>(getString(R.string.delete_reminder), getResources().getColor(R.color.red_dk)));
        setOnButtonRightClickListener(view -> {
            DialogActionSheet actionSheet = new DialogActionSheet(getContext(), actions, (action, position) -> {
                // Position 0 is "edit" and any other position is "delete", matching the order the
                // actions were added above.
                if (position == 0) {
                    PrescriptionInfo info = reminder.createPrescriptionInfo();
                    Navigator.showSetMedicationReminderScreen(getActivity(), reminder.id, info);
                } else {
                    new DialogOKCancel(getContext(), getString(R.string.delete_reminder), getString(R.string.delete_reminder_prompt),
                            getString(R.string.delete), getString(R.string.cancel),
                            (dialog, positionB, inputs, dataExtra) -> deleteReminder(), 0, false)
                            .show();
                }
            }, true);
            actionSheet.show();
        });
    }

    /**
     * Logs analytics before the network call, so the event is recorded even if the delete fails.
     * It closes the screen only when the server reports success.
     */
    private void deleteReminder() {
        TrackingService.logAnalytics("075", new EventProperty()
                .put("Drug Name", reminder.medicineName)
                .put("Reminder ID", reminder.id)
        );

        subscription.add(NetworkService.deleteMedicationReminder(reminder.id)
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // getActivity() is used without a null check, so this assumes the fragment
                        // is still attached when the result arrives.
                        if (success) getActivity().onBackPressed();
                    }
                })
        );
    }

    private void setupRecyclerMedicineStatus() {
        int spacing = (int) getResources().getDimension(R.dimen.padding_small);
        recyclerMedicineStatus.addItemDecoration(new GridSpacingItemDecoration(
                ((GridLayoutManager) recyclerMedicineStatus.getLayoutManager()).getSpanCount(), spacing, true)
        );
        ((GridLayoutManager) recyclerMedicineStatus.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field lazily; it is assigned below before the adapter is
                // attached, so the lookup never runs while it is null.
                AbstractFlexibleItem item = adapter.getItem(position);
                if (item instanceof EmptyPlaceholderItem) {
                    return 3;
                }
                return 1;
            }
        });

        adapter = new FlexibleAdapter<>(new ArrayList<>());

        adapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
            AbstractFlexibleItem item = adapter.getItem(position);
            if (item instanceof MedicineStatusItem) {
                final MedicationReminderHistory history = ((MedicineStatusItem) item).getHistory();
                DialogMedicineReminderActions actionSheet = new DialogMedicineReminderActions(getContext(), history.timeToTakeMedication);
                actionSheet.setListener(new DialogMedicineReminderActions.Listener() {
                    @Override
                    public void onNegativeButtonClick() {
                        takeOrSkipMedication(history.id, history.timeToTakeMedication, false);
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        takeOrSkipMedication(history.id, history.timeToTakeMedication, true);
                    }
                });
                actionSheet.show();
            }
            // Returning false leaves the item unactivated; the click only opens the take/skip
            // dialog.
            return false;
        });

        recyclerMedicineStatus.setAdapter(adapter);
    }

    /**
     * Marks one scheduled dose as taken (true) or skipped (false). On success it reloads the
     * reminder and statistics, but not the history list.
     */
    final void takeOrSkipMedication(String historyId, String timeToTakeMedication, boolean taken) {
        subscription.add(NetworkService.takeOrSkipMedicineReminder(historyId, timeToTakeMedication, taken)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        if (success) loadData();
                    }
                })
        );
    }

    private void loadData() {
        // Zip emits only once both the reminder and its statistic have arrived, so updateUI always
        // sees a matching pair.
        subscription.add(
                Observable.zip(
                        NetworkService.getMedicineReminder(reminder.id),
                        NetworkService.getMedicationReminderStatistic(reminder.id), Pair::new)
                        .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                        .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                        .subscribe(new SubscriberImpl<Pair<MedicineReminder, MedicationReminderStatistic>>() {
                            @Override
                            public void onNext(Pair<MedicineReminder, MedicationReminderStatistic> pair) {
                                if (pair != null) {
                                    // Replaces the argument copy of the reminder with the
                                    // server's, so startDate and id reflect any edits.
                                    reminder = pair.first;
                                    statistic = pair.second;
                                    updateUI();
                                }
                            }
                        })
        );
    }

    private void updateUI() {
        // Assumes statistic is non-null here; updateUI is only called after loadData sets it.
        textMedicineName.setText(statistic.medicationName);
        textMedicineUnit.setText(statistic.dosageName);
        textDuration.setText(statistic.duration);
        textFrequency.setText(statistic.frequency);
        textDosage.setText(statistic.dosage);
        textInstructions.setText(statistic.instruction);
        textAdherence.setText(statistic.percent);
        textAdherenceDesc.setText(getString(R.string.medication_adherence_total_pattern, statistic.total));
        textDone.setText(getString(R.string.medicine_taken_pattern, statistic.taken));
        textMissed.setText(getString(R.string.medicine_missed_pattern, statistic.missed));

        //limit the date picker to the days since the reminder started
        if (reminder != null && !TextUtils.isEmpty(reminder.startDate)) {
            DateTime todayDate = DateTime.now().withTimeAtStartOfDay();
            DateTime startDate = Utility.parseDate(reminder.startDate, "yyyy-MM-dd HH:mm", false);
            // Example: if the reminder started 10 days ago, the picker can go back 10 days. A
            // start date in the future gives a negative difference, which is clamped to 0.
            int dateDiff = Days.daysBetween(startDate.withTimeAtStartOfDay(), todayDate).getDays();
            int backCount = dateDiff < 0 ? 0 : dateDiff;
            // Allows up to 365 days forward from today, whatever the start date.
            viewDatePicker.updateDateRange(backCount, 365, true);
        }
    }

    private void updateMedicineStatusList(List<MedicationReminderHistory> list) {
        // The list is rebuilt each time rather than diffed. An empty or null result shows the
        // placeholder instead, so the grid never renders blank.
        adapter.clear();
        if (list != null && list.size() > 0) {
            List<AbstractFlexibleItem> items = new ArrayList<>();
            for (MedicationReminderHistory item : list) {
                items.add(new MedicineStatusItem(item));
            }
            adapter.addItems(0, items);
        } else {
            EmptyPlaceholderItem item = new EmptyPlaceholderItem.Builder(null, getString(R.string.empty_reminder_history_desc), null, null)
                    .heightWrapContent(true).build();
            adapter.addItem(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditMedicationReminderEvent(EditMedicationReminderEvent event) {
        // The sticky event is consumed straight away, so it fires once and is not replayed on the
        // next registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Reloads only when the edit concerns this reminder; events for other reminders are
        // dropped even though they have already been removed.
        if (reminder != null && reminder.id.equals(event.reminderId)) {
            loadData();
        }
    }
}
