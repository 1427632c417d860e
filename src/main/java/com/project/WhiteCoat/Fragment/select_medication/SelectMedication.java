/*
 * Builds the medication step of a pre-consult flow as a vertical list of rows, where each row lets
 * the user pick a medicine from a searchable dropdown, pick a usage period from a second dropdown
 * and type a dosage. Three parallel lists obtained from the symptom listener (medicines, periods,
 * dosages) hold the row values, and a row's position is its index in all three. onViewCreated runs
 * initData, then onUISetup, which builds every row through getMedicationLayout, then onEventSetup.
 * Deleting a row rewrites the lists and calls onUISetup again. Row listeners call
 * checkToAddNewView to show the add and trash controls, and updateButton to switch between Next
 * and Skip, both of which move on through the listener.
 */
package com.project.WhiteCoat.Fragment.select_medication;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.MedicationPeriodListAdapter;
import com.project.WhiteCoat.Adapter.MedicineAutoCompleteListAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Fragment showing the medication rows; every piece of row data it reads or writes comes from, or
 * is written back into lists obtained from, symptomListener.
 */
public class SelectMedication extends BaseFragmentNew {
    /**
     * The listener is stored straight on the instance rather than in arguments, so it must be set
     * before onViewCreated, because initData dereferences it at once.
     */
    public static SelectMedication newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectMedication selectMedication = new SelectMedication();
        selectMedication.symptomListener = symptomListener;
        return selectMedication;
    }

    /**
     * Created in onViewCreated and used only to post the delete confirmation dialog from a row's
     * trash click.
     */
    private Handler handler;

    @BindView(R.id.medicationListLayout)
    LinearLayout medicationListLayout;
    @BindView(R.id.addMedicineLayout)
    LinearLayout addMedicineLayout;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.lblSkip)
    TextView tvSkip;

    /**
     * Selected period per row; an entry is null while that row has no period chosen.
     */
    private List<MedicationUsagePeriodInfo> medicationPeriodResultList;
    /**
     * Selected medicine per row, null for an empty row; a non-null entry locks the row's search
     * field and shows its trash icon.
     */
    private List<MedicineInfo> medicineResultList;
    /**
     * Typed dosage per row, stored as raw text; getMedicationLayout pads it with "" for new rows.
     */
    private List<String> dosageAmountList;
    /**
     * Last filter result from getFilterMedicineInfo, keyed by medicine name.
     */
    private Hashtable medicineInfos;
    /**
     * Index of the last row built; the add click increments it to get the index of the new row.
     */
    private int totalRecordMedication;
    private MedicationPeriodListAdapter medicationPeriodListAdapter;
    /**
     * The period options offered in each row's period dropdown, taken from the setting info.
     */
    private List<MedicationUsagePeriodInfo> medicationUsagePeriodInfoList = null;
    SymptomContact.SymptomListener symptomListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: the lists must be loaded by initData before onUISetup builds rows from
     * them, and onEventSetup only needs the bound buttons.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();

        initData();
        onUISetup();
        onEventSetup();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.symptoms_vp3;
    }

    /**
     * Title and close icon are set on each resume, not only once at creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.medication));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    /**
     * Caches the listener's lists in fields and records the time this step was opened through
     * setMedicationTimestamp.
     */
    private void initData() {
        dosageAmountList = symptomListener.getDosageAmountList();
        medicationPeriodResultList = symptomListener.getMedicationPeriodResultList();
        medicationUsagePeriodInfoList = symptomListener.getSettingInfo().getMedicationUsagePeriodInfos();
        medicineInfos = symptomListener.getSettingInfo().getMedicineInfos();
        medicineResultList = symptomListener.getMedicineResultList();
        symptomListener.setMedicationTimestamp(System.currentTimeMillis());
    }

    /**
     * Rebuilds the whole row list from the three lists and is run again after each deletion, so it
     * resets the row counter and clears existing views before adding rows.
     */
    private void onUISetup() {
        totalRecordMedication = 0;
        SelectMedication medication = SelectMedication.this;
        //set event listener clicking on "Add Medication" button
        addMedicineLayout.setOnClickListener(view -> {
            // A new row is appended at index totalRecordMedication + 1, with null placeholders in
            // the medicine and period lists; the add control stays hidden until that row gets a
            // medicine (see checkToAddNewView).
            medication.totalRecordMedication++;
            medication.medicationPeriodResultList.add(medication.totalRecordMedication, null);
            medication.medicineResultList.add(medication.totalRecordMedication, null);
            medication.medicationListLayout.addView(medication.getMedicationLayout(medication.totalRecordMedication, null, null, null));
            medication.addMedicineLayout.setVisibility(View.GONE);
        });
        // Clearing first keeps views from piling up when this runs again after a delete.
        medicationListLayout.removeAllViews();
        //no saved data -> create one empty layout, otherwise prefill a layout per saved entry

        if ((medicationPeriodResultList == null || medicationPeriodResultList.size() <= 0) &&
                (medicineResultList == null || medicineResultList.size() <= 0) && (dosageAmountList == null || dosageAmountList.size() <= 0)) {

            // With nothing saved, a single empty row at index 0 is created and adding more is
            // disabled until it is filled in.
            medicationPeriodResultList.add(totalRecordMedication, null);
            medicineResultList.add(totalRecordMedication, null);
            medicationListLayout.addView(getMedicationLayout(totalRecordMedication, null, null, null));
            addMedicineLayout.setVisibility(View.GONE);
        } else {
            int maxDrugUsageResponse;
            boolean isEnableAddMedication = true;
            // The row count is the longest of the medicine, period and dosage lists, for example 2
            // medicines and 3 periods gives 3 rows. Shorter lists are padded with null in the loop
            // so every index used below exists.
            if (medicationPeriodResultList.size() == medicineResultList.size()) {
                maxDrugUsageResponse = Math.max(medicationPeriodResultList.size(), dosageAmountList.size());
            } else {
                maxDrugUsageResponse = Math.max(Math.max(medicineResultList.size(), medicationPeriodResultList.size()), dosageAmountList.size());
            }
            for (int i = 0; i < maxDrugUsageResponse; i++) {
                // The flag is reassigned on each pass, so after the loop it reflects only the last
                // row: the add control shows only when the last row already has a medicine.
                if (medicineResultList != null && medicineResultList.size() > i && medicineResultList.get(i) != null) {
                    isEnableAddMedication = true;
                } else {
                    isEnableAddMedication = false;
                }
                // After the loop this holds the last row index, e.g. 2 for three rows, so the next
                // add click creates row 3.
                totalRecordMedication = i;
                // Entries that exist are left unchanged; only missing indexes are filled with null
                // so the get calls below stay in range.
                if (medicationPeriodResultList != null && medicationPeriodResultList.size() > i) {
                    medicationPeriodResultList.set(i, medicationPeriodResultList.get(i));
                } else {
                    medicationPeriodResultList.add(i, null);
                }
                if (medicineResultList != null && medicineResultList.size() > i) {
                    medicineResultList.set(i, medicineResultList.get(i));
                } else {
                    medicineResultList.add(i, null);
                }
                if (dosageAmountList != null && dosageAmountList.size() > i) {
                    dosageAmountList.set(i, dosageAmountList.get(i));
                } else {
                    dosageAmountList.add(i, null);
                }
                // Each row receives its index, so its listeners read and write slot i of all three
                // lists.
                medicationListLayout.addView(getMedicationLayout(totalRecordMedication,
                        medicationPeriodResultList.get(i),
                        medicineResultList.get(i),
                        dosageAmountList.get(i)));
            }
            if (isEnableAddMedication) {
                addMedicineLayout.setVisibility(View.VISIBLE);
            } else {
                addMedicineLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skip and Next both advance the same way; updateButton decides which of the two is visible.
     */
    private void onEventSetup() {
        tvSkip.setOnClickListener(view -> {
            symptomListener.onGoNextPage();
        });
        btnNext.setOnClickListener(view -> {
            symptomListener.onGoNextPage();
        });
    }

    /**
     * create layout of Medication to add layout
     */
    public View getMedicationLayout(int position, MedicationUsagePeriodInfo
            medicationUsagePeriodInfo, MedicineInfo medicineInfo,
                                    String dosageAmount) {
        // Inflates one row for index position, prefills it from the given values and wires all its
        // listeners; the listeners capture position and read the list fields at event time, so
        // they see lists replaced after a delete.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.fill_medication, null);


        View divider = view.findViewById(R.id.view);
        RelativeLayout trashLayout = view.findViewById(R.id.trashLayout);
        AutoCompleteTextView medicineAutoCompeteTextView = view.findViewById(R.id.medicineAutoCompeteTextView);
        AutoCompleteTextView takeMedicineTimeAutoComplete = view.findViewById(R.id.takeMedicineTimeAutoComplete);
        RelativeLayout medicationPeriodCoverLayout = view.findViewById(R.id.medicationPeriodCoverLayout);
        RelativeLayout coverMedicationLayout = view.findViewById(R.id.coverMedicationLayout);
        CustomEditView txtDosage = view.findViewById(R.id.txtDosage);
        // The cover layout starts hidden; the medicine adapter receives it and may change it.
        coverMedicationLayout.setVisibility(View.GONE);
        // List.add(position, ...) needs the list size to equal position here, which holds when
        // rows are built in index order, e.g. a 2-element list gains "" at index 2 for row 2.
        if (dosageAmountList == null || dosageAmountList.size() <= position) {
            dosageAmountList.add(position, "");
        }
        if (medicationUsagePeriodInfo != null) {
            takeMedicineTimeAutoComplete.setText(medicationUsagePeriodInfo.getName());
        }
        if (medicineInfo != null) {
            medicineAutoCompeteTextView.setText(medicineInfo.getName());
        }
        if (dosageAmount != null) {
            txtDosage.setText(dosageAmount);
        }
        SelectMedication medication = SelectMedication.this;

        //set event listener clicking on remove button
        trashLayout.setOnClickListener(v -> {
            // The dialog is posted instead of shown inline; its callback gets this row's position
            // back as index.
            handler.post(() -> new DialogOKCancel(medication.getContext(),
                    "Are You Sure?",
                    "Would you like to delete this medication from your list of purchased medication?", (item, type, index, view1) -> {
                medication.medicationPeriodResultList.set(index, null);
                medication.medicineResultList.set(index, null);
                medication.dosageAmountList.set(index, null);
                medication.medicationListLayout.removeAllViews();
                // The period and dosage lists are rebuilt without the deleted row and the medicine
                // list without its null entries, then the whole list is
                // redrawn by onUISetup, so each remaining row's position again equals its index in
                // the lists.
                List<MedicationUsagePeriodInfo> medicationPeriodResultList = null;
                if (medication.medicationPeriodResultList != null && medication.medicationPeriodResultList.size() > 0) {
                    medicationPeriodResultList = new ArrayList<>();
                    for (int i = 0; i < medication.medicationPeriodResultList.size(); i++) {
                        if (i != index) {
                            medicationPeriodResultList.add(medication.medicationPeriodResultList.get(i));
                        }
                    }
                }
                List<String> dosageAmountList = null;
                if (medication.dosageAmountList != null && medication.dosageAmountList.size() > 0) {
                    dosageAmountList = new ArrayList<>();
                    for (int i = 0; i < medication.dosageAmountList.size(); i++) {
                        // Only the deleted row's slot is dropped, so empty or null dosages keep
                        // their index beside their medicine and period.
                        if (i != index) {
                            dosageAmountList.add(medication.dosageAmountList.get(i));
                        }
                    }
                }
                List<MedicineInfo> medicineResultList = null;
                if (medication.medicineResultList != null && medication.medicineResultList.size() > 0) {
                    medicineResultList = new ArrayList<>();
                    for (int i = 0; i < medication.medicineResultList.size(); i++) {
                        if (medication.medicineResultList.get(i) != null) {
                            medicineResultList.add(medication.medicineResultList.get(i));
                        }
                    }
                }
                medication.dosageAmountList = dosageAmountList;
                medication.medicationPeriodResultList = medicationPeriodResultList;
                medication.medicineResultList = medicineResultList;
                // Rebuilding runs the row padding again, so every remaining row gets a fresh view
                // and position.
                medication.onUISetup();
                // Next is offered only if the first row still has a medicine after the deletion.
                if (medication.medicineResultList != null && medication.medicineResultList.size() > 0
                        && medication.medicineResultList.get(0) != null) {
                    medication.updateButton(true);
                } else {
                    medication.updateButton(false);
                }
            }, APIConstants.POPUP_DELETE_MEDICATION, position, view).show());
        });

        TextWatcher textWatcher;
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is stored, including an empty string, so the dosage list always
                // mirrors the field.
                medication.dosageAmountList.set(position, txtDosage.getText().toString());
                // Clearing the field stores "" but leaves the add, trash and button states as they
                // were.
                if (!txtDosage.getText().toString().equals("")) {
                    medication.checkToAddNewView(position, trashLayout, medicineAutoCompeteTextView);

                    // Next becomes visible only when row 0 has a period, a medicine and a non-null
                    // dosage; other rows are not checked.
                    if (medication.medicationPeriodResultList != null && medication.medicationPeriodResultList.size() > 0
                            && medication.medicationPeriodResultList.get(0) != null && medication.medicineResultList != null && medication.medicineResultList.size() > 0
                            && medication.medicineResultList.get(0) != null &&
                            medication.dosageAmountList.size() > 0 && medication.dosageAmountList.get(0) != null) {
                        medication.updateButton(true);
                    } else {
                        medication.updateButton(false);
                    }
                }
            }
        };

        txtDosage.addTextChangedListener(textWatcher);

        // Trash is INVISIBLE rather than GONE, so the row keeps its layout space while empty.
        if (medicineInfo != null) {
            trashLayout.setVisibility(View.VISIBLE);
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
        }

        // Dropdowns span the screen width minus 40dp, e.g. 1080px on a density-3 screen gives
        // 960px.
        takeMedicineTimeAutoComplete.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));

        //event when user selects medication time
        medicationPeriodCoverLayout.setOnClickListener(v -> {
            // With no period options loaded, tapping the cover does nothing.
            if (medication.medicationUsagePeriodInfoList != null && medication.medicationUsagePeriodInfoList.size() > 0) {
                medication.medicationPeriodListAdapter =
                        new MedicationPeriodListAdapter(medication.getContext(),
                                medication.medicationUsagePeriodInfoList,
                                takeMedicineTimeAutoComplete.getText().toString(),
                                takeMedicineTimeAutoComplete,
                                (item, type, index, view1) -> {
                                    // The callback's index is the row position passed to the
                                    // adapter, so the choice goes into this row's slot.
                                    medication.medicationPeriodResultList.set(index, (MedicationUsagePeriodInfo) item);
                                    // No search field is passed, so choosing a period updates add
                                    // and trash visibility without locking or unlocking the
                                    // medicine field.
                                    medication.checkToAddNewView(index, (RelativeLayout) view1, null);
                                    if (medication.medicationPeriodResultList != null && medication.medicationPeriodResultList.size() > 0
                                            && medication.medicationPeriodResultList.get(0) != null && medication.medicineResultList != null && medication.medicineResultList.size() > 0
                                            && medication.medicineResultList.get(0) != null &&
                                            medication.dosageAmountList.size() > 0 && medication.dosageAmountList.get(0) != null) {
                                        medication.updateButton(true);
                                    } else {
                                        medication.updateButton(false);
                                    }
                                }, position, trashLayout);
                // Threshold 0 lets showDropDown list every option even when the field text is
                // empty.
                takeMedicineTimeAutoComplete.setThreshold(0);
                takeMedicineTimeAutoComplete.setAdapter(medication.medicationPeriodListAdapter);
                takeMedicineTimeAutoComplete.showDropDown();
            }
        });

        medicineAutoCompeteTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));


        // Focus only recolours the row's divider, blue while focused and gray2 otherwise; the
        // themed getColor overload exists from API 23 (M), older versions use the one-argument
        // form.
        takeMedicineTimeAutoComplete.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                //If you are above M, use the new API.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int color1 = medication.getResources().getColor(R.color.blue, medication.getContext().getTheme());
                    divider.setBackgroundColor(color1);
                    //If you are using an older API use the older method.
                } else {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.blue));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.gray2, medication.getContext().getTheme()));
                } else {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.gray2));
                }
            }
        });

        // Closing the dropdown without a chosen medicine empties the field; the field is disabled
        // during setText and the search watcher acts only while the field has focus, then it is
        // re-enabled and refocused so the user can type again.
        medicineAutoCompeteTextView.setOnDismissListener(() -> {
            if (medication.medicineResultList != null && medication.medicineResultList.get(position) == null) {
                medication.enableAutoCompleteTextView(medicineAutoCompeteTextView, false);
                medicineAutoCompeteTextView.setText("");
                medication.enableAutoCompleteTextView(medicineAutoCompeteTextView, true);
                medicineAutoCompeteTextView.requestFocus();
            }
        });

        //event when user searches medication
        medicineAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Programmatic text changes made while unfocused, such as the reset on focus loss,
                // do not trigger a search.
                if (medicineAutoCompeteTextView.hasFocus()) {

                    // A row that already has a medicine is locked and shows trash; otherwise it
                    // stays editable and trash is hidden.
                    if (medication.medicineResultList.get(position) != null && medication.medicineResultList.get(position) != null) {
                        trashLayout.setVisibility(View.VISIBLE);
                        medication.enableAutoCompleteTextView(medicineAutoCompeteTextView, false);
                    } else {
                        trashLayout.setVisibility(View.INVISIBLE);
                        medication.enableAutoCompleteTextView(medicineAutoCompeteTextView, true);
                    }
                    // Search results exclude every medicine already chosen in any row, including
                    // this one.
                    medication.medicineInfos = medication.getFilterMedicineInfo(medicineAutoCompeteTextView.getText().toString());
                    ArrayList<MedicineInfo> medicineInfoList = new ArrayList<>(medication.medicineInfos.values());
                    // Results are sorted by upper-cased name, so "aspirin" and "Aspirin" order
                    // alike and ahead of "Ibuprofen".
                    Collections.sort(medicineInfoList, (o1, o2) -> o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase()));
                    // getFilterMedicineInfo falls back to all unchosen medicines when nothing
                    // matches, so the dropdown is empty only when every medicine is already
                    // chosen.
                    if (medication.medicineInfos != null && medication.medicineInfos.size() > 0) {
                        MedicineAutoCompleteListAdapter medicineAutoCompleteListAdapter = new MedicineAutoCompleteListAdapter(medication.getContext(),
                                medicineInfoList,
                                medicineAutoCompeteTextView.getText().toString(),
                                medicineAutoCompeteTextView,
                                new PopupCallback() {
                                    @Override
                                    public void callBackPopup(Object item, int type, int index, Object object) {
                                        medication.medicineResultList.set(index, (MedicineInfo) item);
                                        // For this popup the adapter passes an array whose first
                                        // item is the row's trash layout and second its search
                                        // field.
                                        Object[] objects = (Object[]) object;
                                        medication.checkToAddNewView(index, (RelativeLayout) objects[0], (AutoCompleteTextView) objects[1]);
                                        // Next here depends only on row 0 having a medicine,
                                        // unlike the dosage and period checks that also need row
                                        // 0's period and dosage.
                                        if (medication.medicineResultList != null && medication.medicineResultList.size() > 0
                                                && medication.medicineResultList.get(0) != null) {
                                            medication.updateButton(true);
                                        } else {
                                            medication.updateButton(false);
                                        }
                                    }
                                }, position, trashLayout, coverMedicationLayout
                                , APIConstants.POPUP_SELECTED_MEDICINE, true);
                        // Threshold 0 makes the dropdown open even for a one-letter or empty
                        // query.
                        medicineAutoCompeteTextView.setThreshold(0);
                        medicineAutoCompeteTextView.setAdapter(medicineAutoCompleteListAdapter);
                        medicineAutoCompeteTextView.showDropDown();
                    }
                }
            }
        });

        //restore the selected period name when the text is cleared
        takeMedicineTimeAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Setting the name again re-enters this watcher with non-empty text, so the
                // restore happens once.
                if (medication.medicationPeriodResultList.get(position) != null && editable.toString().equals("")) {
                    takeMedicineTimeAutoComplete.setText(medication.medicationPeriodResultList.get(position).getName());
                }
            }
        });
        medicineAutoCompeteTextView.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int color1 = medication.getResources().getColor(R.color.blue, medication.getContext().getTheme());
                    divider.setBackgroundColor(color1);
                    //If you are using an older API use the older method.
                } else {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.blue));
                }
            } else {
                //If you are above M, use the new API.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.gray2, medication.getContext().getTheme()));
                    //If you are using an older API use the older method.
                } else {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.gray2));
                }
                // On losing focus the field shows the selected medicine's name, or nothing, so
                // typed text that was never chosen from the list is discarded.
                if (medication.medicineResultList != null && medication.medicineResultList.get(position) != null) {
                    medicineAutoCompeteTextView.setText(medication.medicineResultList.get(position).getName());
                } else {
                    medicineAutoCompeteTextView.setText("");
                }
            }
        });


        // Same divider colouring as the two fields, for when the period cover itself takes focus.
        medicationPeriodCoverLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int color1 = medication.getResources().getColor(R.color.blue, medication.getContext().getTheme());
                    divider.setBackgroundColor(color1);
                    //If you are using an older API use the older method.
                } else {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.blue));
                }
            } else {
                //If you are above M, use the new API.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.gray2, medication.getContext().getTheme()));
                    //If you are using an older API use the older method.
                } else {
                    divider.setBackgroundColor(medication.getResources().getColor(R.color.gray2));
                }
            }
        });
        return view;
    }

    /**
     * Called after any change to row position; reads only the medicine list, so rows without a
     * medicine never show trash or the add control.
     */
    public void checkToAddNewView(int position, RelativeLayout trashLayout, AutoCompleteTextView medicineAutoCompeteTextView) {
        // The add control appears only when the last row (position not below
        // totalRecordMedication) has a medicine, e.g. rows 0 to 2 with a medicine picked in row 2.
        if (medicineResultList.get(position) != null && totalRecordMedication <= position) {
            addMedicineLayout.setVisibility(View.VISIBLE);
        }
        // A null search field skips the lock step, which is how the period callback updates only
        // visibility.
        if (medicineResultList.get(position) != null) {
            trashLayout.setVisibility(View.VISIBLE);
            if (medicineAutoCompeteTextView != null) {
                enableAutoCompleteTextView(medicineAutoCompeteTextView, false);
            }
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
            if (medicineAutoCompeteTextView != null) {
                enableAutoCompleteTextView(medicineAutoCompeteTextView, true);
            }
        }
    }

    /**
     * Focusable, focusable in touch mode and enabled are switched together, so a locked field can
     * neither be focused nor edited.
     */
    private void enableAutoCompleteTextView(AutoCompleteTextView medicineAutoCompeteTextView, boolean result) {
        medicineAutoCompeteTextView.setFocusable(result);
        medicineAutoCompeteTextView.setFocusableInTouchMode(result);
        medicineAutoCompeteTextView.setEnabled(result);
    }

    /**
     * Returns the medicines that can be offered for query from the full setting list, keyed by
     * name; the result is also kept in medicineInfos. Hashtable rejects null keys, so each
     * medicine needs a name, and two medicines with the same name keep only the later one.
     */
    public Hashtable getFilterMedicineInfo(String query) {
        Hashtable hashtable = symptomListener.getSettingInfo().getMedicineInfos();
        Hashtable results = new Hashtable();
        // An empty query offers every medicine not already chosen in a row.
        if (query.equals("")) {
            List<MedicineInfo> values = new ArrayList<>(hashtable.values());
            if (values.size() > 0) {
                for (int j = 0; j < values.size(); j++) {
                    if (!checkAlreadyAddedMedication(values.get(j).getId())) {
                        results.put(values.get(j).getName(), values.get(j));
                    }
                }
            }
            medicineInfos = results;
        } else {
            results = new Hashtable();
            List<MedicineInfo> values = new ArrayList<>(hashtable.values());
            if (values.size() > 0) {
                for (int j = 0; j < values.size(); j++) {
                    // Matching is a case-insensitive substring test, e.g. query "para" matches
                    // "Paracetamol".
                    if (values.get(j).getName().toUpperCase().contains(query.toUpperCase())
                            && !checkAlreadyAddedMedication(values.get(j).getId())) {
                        results.put(values.get(j).getName(), values.get(j));
                    }

                }
            }
            medicineInfos = results;
            // If no name matches, the full list of unchosen medicines is offered instead of an
            // empty result.
            if (medicineInfos == null || medicineInfos.size() == 0) {
                results = new Hashtable();
                if (values.size() > 0) {
                    for (int j = 0; j < values.size(); j++) {
                        if (!checkAlreadyAddedMedication(values.get(j).getId())) {
                            results.put(values.get(j).getName(), values.get(j));
                        }
                    }
                }
                medicineInfos = results;
            }
        }
        return medicineInfos;
    }

    /**
     * True if any row's chosen medicine has this id; null rows are skipped and a null or empty
     * list gives false.
     */
    public boolean checkAlreadyAddedMedication(String medication) {
        boolean flag = false;
        if (medicineResultList == null || medicineResultList.size() <= 0) {
            return flag;
        }
        int i = 0;
        // The do-while is safe only because the empty case returned above; it stops at the first
        // match.
        do {
            MedicineInfo medicineInfo = medicineResultList.get(i);
            if (medicineInfo != null && medicineInfo.getId().equals(medication)) {
                flag = true;
            }
            i++;
        } while (i < medicineResultList.size() && !flag);
        return flag;
    }

    /**
     * Next and Skip are never visible together: true shows Next, false shows Skip.
     */
    private void updateButton(boolean b) {
        btnNext.setVisibility(b ? View.VISIBLE : View.GONE);
        tvSkip.setVisibility(b ? View.GONE : View.VISIBLE);
    }
}
