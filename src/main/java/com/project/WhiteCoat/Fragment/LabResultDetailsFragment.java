/*
 * Shows the details of one lab result passed in through the fragment's arguments. newInstance
 * turns the LabResult into JSON and onCreate reads it back. onViewCreated sets the title and, only
 * when a result is present, calls setupUI, which fills the texts, the readings list and the two
 * buttons. openReport hands the report address to another app for viewing.
 */
package com.project.WhiteCoat.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Adapter.item.BPPulseItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * One lab result: who was screened, where and when, the reference number and the blood pressure
 * and heart rate readings. The full report opens in a viewer app, and the result can be emailed.
 */
public class LabResultDetailsFragment extends BaseFragmentNew {
    /**
     * Both keys must match between newInstance and onCreate, or the result and the child flag are
     * lost.
     */
    private static final String ARG_LAB_RESULT = "ARG_LAB_RESULT";
    private static final String ARG_IS_FOR_CHILD = "ARG_IS_FOR_CHILD";

    private LabResult labResult;
    /**
     * Used only to pick the toolbar title, child lab result or lab result.
     */
    private boolean isForChild;

    /**
     * LabResult is not Serializable, so it travels as JSON in the arguments.
     */
    public static LabResultDetailsFragment newInstance(LabResult labResult, boolean isForChild) {
        Bundle args = new Bundle();
        // The JSON round trip gives this fragment its own copy, so changes to it never reach the
        // caller's object.
        args.putString(ARG_LAB_RESULT, MyApplication.GSON.toJson(labResult));
        args.putBoolean(ARG_IS_FOR_CHILD, isForChild);
        LabResultDetailsFragment fragment = new LabResultDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, labResult stays null and onViewCreated leaves the views as they are
        // in the layout.
        if (getArguments() != null) {
            labResult = MyApplication.GSON.fromJson(getArguments().getString(ARG_LAB_RESULT), LabResult.class);
            isForChild = getArguments().getBoolean(ARG_IS_FOR_CHILD);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_lab_result_details;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(isForChild ? R.string.child_lab_result : R.string.lab_result));
        // With no result, only the title is set and the buttons get no listeners.
        if (labResult != null) {
            setupUI(view);
        }
    }

    private void setupUI(View view) {
        TextView tvLabName = view.findViewById(R.id.lab_result_details_tvLabName);
        TextView tvVendor = view.findViewById(R.id.lab_result_details_tvVendor);
        TextView tvPatientName = view.findViewById(R.id.lab_result_details_tvPatientName);
        TextView tvDate = view.findViewById(R.id.lab_result_details_tvDate);
        TextView tvRefNumber = view.findViewById(R.id.lab_result_details_tvRefNumber);
        View groupReadings = view.findViewById(R.id.lab_result_details_groupReadings);
        RecyclerView rvReadings = view.findViewById(R.id.lab_result_details_rvReadings);
        TextView btnViewReport = view.findViewById(R.id.lab_result_details_btnViewReport);
        TextView btnEmail = view.findViewById(R.id.lab_result_details_btnEmail);

        tvLabName.setText(labResult.labName);
        tvVendor.setText(labResult.vendor);
        tvPatientName.setText(labResult.patientName);

        // The time is added only when the result has one, as in the list.
        if (!TextUtils.isEmpty(labResult.labScreeningDate)) {
            // The date shows as the day, the short month name and a four-digit year; when a time
            // is present, a comma and the hour in 12-hour form with an AM/PM marker are added.
            String screeningDate = Utility.formatDate(labResult.labScreeningDate, "d MMM yyyy");
            if (!TextUtils.isEmpty(labResult.labScreeningTime)) {
                // The time part is also formatted from labScreeningDate; labScreeningTime only
                // decides whether it is added.
                screeningDate += ", " + Utility.formatDate(labResult.labScreeningDate, "hh:mm aa");
            }
            tvDate.setText(screeningDate);
        }

        // An empty reference number hides its line instead of showing the pattern with a blank.
        if (TextUtils.isEmpty(labResult.labRefNumber)) {
            tvRefNumber.setVisibility(View.GONE);
        } else {
            tvRefNumber.setText(getString(R.string.lab_result_ref_number_pattern, labResult.labRefNumber));
        }

        List<BPPulseItem> readings = labResult.getBPPulseItem(getContext(), false);
        // The whole readings group is hidden when there are no readings, so no empty list is
        // shown.
        if (readings.size() > 0) {
            rvReadings.setLayoutManager(new LinearLayoutManager(getContext()));
            rvReadings.setAdapter(new FlexibleAdapter<>(readings));
            groupReadings.setVisibility(View.VISIBLE);
        } else {
            groupReadings.setVisibility(View.GONE);
        }

        // Without a report address the button is hidden and never gets a listener.
        if (TextUtils.isEmpty(labResult.labResultPDF)) {
            btnViewReport.setVisibility(View.GONE);
        } else {
            btnViewReport.setOnClickListener(v -> openReport());
        }
        // The lab result is shared by its lab id, with no medical letter code.
        btnEmail.setOnClickListener(v ->
                new DialogSendEmail(getContext(), labResult.labId, null, Constants.DocumentType.LAB_RESULT).show());
    }

    private void openReport() {
        // The report address is parsed as is, and any installed app that can view it may open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(labResult.labResultPDF));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage(getString(R.string.alert), getString(R.string.lab_result_no_viewer));
        }
    }
}
