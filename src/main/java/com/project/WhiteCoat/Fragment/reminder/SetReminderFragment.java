/*
 * Form for creating or editing one medication reminder. newInstance with an id opens edit mode and
 * without one opens add mode. The prescription passed in decides whether the name and instructions
 * are shown fixed from the prescription or typed by the user. onViewCreated builds a one-item list
 * whose SetReminderItem holds the schedule, and updateUI fills the form. onSaveClick validates,
 * builds the request from that item plus the form, and sends an add or edit call. After a
 * successful add the user can reset the form to a blank manual entry, which updateUI redraws.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.item.SetReminderItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.DOBInputView;
import com.project.WhiteCoat.CustomView.InputView;
import com.project.WhiteCoat.Dialog.DialogActionButtons;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.EditMedicationReminderEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import rx.subscriptions.CompositeSubscription;

public class SetReminderFragment extends BaseFragmentNew {
    private static final String ARG_PRESCRIPTION_INFO = "prescription_info";
    private static final String ARG_REMINDER_ID = "reminder_id";

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.group_medicine_info)
    ViewGroup groupMedicineInfo;
    @BindView(R.id.text_medicine_name)
    TextView textMedicineName;
    @BindView(R.id.text_instructions)
    TextView textMedicineInstructions;

    @BindView(R.id.group_medicine_input)
    ViewGroup groupMedicineInput;
    @BindView(R.id.input_medicine_name)
    InputView inputMedicineName;
    @BindView(R.id.input_medicine_instructions)
    InputView inputMedicineInstructions;

    @BindView(R.id.view_start_date)
    DOBInputView viewStartDate;

    @BindView(R.id.recycler_reminders)
    RecyclerView recyclerReminders;

    /**
     * Null or empty means add mode. onSaveClick decides edit mode from this field alone.
     */
    private String reminderId;
    /**
     * When this is null or its prescriptionId is zero or less, the form asks for the medicine by
     * hand (see isGeneratedPrescription).
     */
    private PrescriptionInfo prescriptionInfo;
    /**
     * Holds a single SetReminderItem at position 0, and save reads the request from it.
     */
    private FlexibleAdapter<SetReminderItem> adapter;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_set_reminder;
    }

    public static SetReminderFragment newInstance(PrescriptionInfo prescriptionInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRESCRIPTION_INFO, prescriptionInfo);

        SetReminderFragment fragment = new SetReminderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SetReminderFragment newInstance(String id, PrescriptionInfo prescriptionInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_REMINDER_ID, id);
        args.putSerializable(ARG_PRESCRIPTION_INFO, prescriptionInfo);

        SetReminderFragment fragment = new SetReminderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here so both fields are set before onViewCreated calls updateUI.
        if(getArguments() != null) {
            reminderId = getArguments().getString(ARG_REMINDER_ID);
            prescriptionInfo = (PrescriptionInfo) getArguments().getSerializable(ARG_PRESCRIPTION_INFO);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subscription = new CompositeSubscription();

        setupToolbar();
        setupRecycler();

        updateUI();
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.text_reminder));
        setButtonRightDrawable(0);
    }

    private void setupRecycler() {
        adapter = new FlexibleAdapter<>(new ArrayList<>());
        recyclerReminders.setAdapter(adapter);

        // The spacing applies only to rows of the item_set_reminder layout.
        int padding = (int) getResources().getDimension(R.dimen.padding_ultra_tiny);
        recyclerReminders.addItemDecoration(new FlexibleItemDecoration(getContext())
                .addItemViewType(R.layout.item_set_reminder, padding));
    }

    /**
     * Can run more than once. After "add another" it runs again with prescriptionInfo null, which
     * switches the form to the empty manual inputs.
     */
    private void updateUI() {
        if(!isGeneratedPrescription()) {
            groupMedicineInfo.setVisibility(View.VISIBLE);
            groupMedicineInput.setVisibility(View.GONE);

            // prescriptionInfo is non-null here, because isGeneratedPrescription returns true
            // whenever it is null.
            textMedicineName.setText(prescriptionInfo.getName());
            textMedicineInstructions.setText(prescriptionInfo.getPatientInstruction());
        } else {
            groupMedicineInfo.setVisibility(View.GONE);
            groupMedicineInput.setVisibility(View.VISIBLE);

            if(prescriptionInfo != null) {
                inputMedicineName.setText(prescriptionInfo.getName());
                inputMedicineInstructions.setText(prescriptionInfo.getPatientInstruction());
            } else {
                // With no prescription, both inputs are cleared and the keyboard is hidden,
                // leaving a fresh manual entry.
                inputMedicineName.getText().clear();
                inputMedicineInstructions.getText().clear();

                Utility.hideKeyboard(getView());
            }
        }

        //Reminder start date
        viewStartDate.setValidationEnabled(false);
        // The start date cannot be set earlier than today, and it defaults to today.
        viewStartDate.setMinDate(DateTime.now().toCalendar(Locale.getDefault()));
        viewStartDate.setSelectedDate(DateTime.now().toCalendar(Locale.getDefault()));

        // A second call reuses the existing item instead of adding another, which keeps the
        // adapter at one item.
        if(adapter.getItemCount() > 0) {
            adapter.getItem(0).updateData(0, prescriptionInfo);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addItem(new SetReminderItem(0, prescriptionInfo));
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.button_save)
    public void onSaveClick() {
        SetReminderItem item = adapter.getItem(0);

        if(item != null) {
            if(!validateInput()) return;

            boolean isEditMode = !TextUtils.isEmpty(reminderId);

            String bookingId = null;

            AddMedicationReminderRequest request = item.createAddReminderRequest();
            boolean addedManually = false;
            if(isGeneratedPrescription()) {
                request.medicationName = inputMedicineName.getText().toString().trim();
                request.instruction = inputMedicineInstructions.getText().toString().trim();

                addedManually = true;
            } else {
                request.prescriptionId = prescriptionInfo.prescriptionId;

                bookingId = prescriptionInfo.bookingId;
            }

            request.startDate = Utility.getDateFormat("yyyy/MM/dd", viewStartDate.getSelectedDate());

            // Add mode logs the analytics event before the request. "Added Manually" is true only
            // for typed-in medicines, and their booking id stays null.
            if(!isEditMode) {
                //Tracking
                TrackingService.logAnalytics("074", new EventProperty()
                        .put("Drug Name", request.medicationName)
                        .put("Added Manually", addedManually)
                        .put("Added Reminder", true)
                        .put("Booking ID", bookingId)
                );

                subscription.add(NetworkService.addMedicationReminder(request)
                        .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                        .doOnNext(success -> {
                            if(success) {
                                int colorPrimary = getResources().getColor(R.color.blue);
                                List<Pair<String, Integer>> actionButtonPairs = new ArrayList<>();
                                actionButtonPairs.add(new Pair<>(getString(R.string.add_another_reminder), colorPrimary));
                                actionButtonPairs.add(new Pair<>(getString(R.string.done), colorPrimary));

                                new DialogActionButtons(getContext(),
                                        getString(R.string.reminder_added_success),
                                        actionButtonPairs,
                                        (dialog, which) -> {
                                            if (which == 0) {
                                                // Clearing both fields turns the form into add mode
                                                // with manual entry before updateUI redraws it.
                                                prescriptionInfo = null;
                                                reminderId = null;

                                                scrollView.smoothScrollTo(0, 0);

                                                updateUI();
                                            } else {
                                                getActivity().onBackPressed();
                                            }
                                        }, false)
                                        .show();
                            }
                        })
                        .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                        .subscribe(new SubscriberImpl<Boolean>() {

                        }));
            } else {
                // Edit mode sends the same request plus the reminder id.
                request.reminderId = reminderId;
                subscription.add(NetworkService.editMedicationReminder(request)
                        .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                        .doOnNext(success -> {
                            if(success) {
                                // Because the post is sticky, subscribers that register after this
                                // screen closes still receive the edited reminder's id.
                                EventBus.getDefault().postSticky(new EditMedicationReminderEvent(reminderId));

                                getActivity().onBackPressed();
                            }
                        })
                        .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                        .subscribe(new SubscriberImpl<Boolean>() {}));
            }

        }
    }

    /**
     * True when there is no prescription or its prescriptionId is zero or negative. Such reminders
     * are typed in by hand and sent without a prescriptionId.
     */
    private boolean isGeneratedPrescription() {
        if(prescriptionInfo == null || prescriptionInfo.prescriptionId <= 0) return true;

        return false;
    }

    /**
     * Checks every field before returning, so all missing inputs show their errors at once instead
     * of stopping at the first. Name and instructions are required only for manual entry, and a
     * value that is blank after trimming counts as empty.
     */
    private boolean validateInput() {
        boolean isValid = true;

        if(isGeneratedPrescription()) {
            if(TextUtils.isEmpty(inputMedicineName.getText().toString().trim())) {
                inputMedicineName.setError(getString(R.string.required));

                isValid = false;
            }

            if(TextUtils.isEmpty(inputMedicineInstructions.getText().toString().trim())) {
                inputMedicineInstructions.setError(getString(R.string.required));

                isValid = false;
            }
        }

        if(viewStartDate.getSelectedDate() == null) {
            viewStartDate.showError(getString(R.string.required));

            isValid = false;
        }

        return isValid;
    }
}
