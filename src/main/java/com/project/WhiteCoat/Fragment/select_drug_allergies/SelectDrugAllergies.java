/*
 * Drives a screen where the user lists drug allergies, each a row pairing a drug with a reaction,
 * and toggles G6PD and pregnancy flags before a booking is created. Row state lives in two
 * parallel lists obtained from symptomListener: index i holds the drug and the reaction for the
 * i-th row view, and a slot holds null while that row has no pick. onViewCreated runs initData,
 * then onUISetup, which draws rows through onDrawDrugAllergies and getMedicineReactionLayout, then
 * onEventSetup. Each row's autocomplete fields filter catalogs through getFilterMedicineInfo2 and
 * getFilterMedicationReactionInfos, and picks are written back into the lists by row index.
 * Deleting a row rebuilds every row view, so view order keeps matching list indexes.
 */
package com.project.WhiteCoat.Fragment.select_drug_allergies;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.MedicationPeriodListAdapter;
import com.project.WhiteCoat.Adapter.MedicationReactionListAdapter;
import com.project.WhiteCoat.Adapter.MedicineAutoCompleteListAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class SelectDrugAllergies extends BaseFragmentNew {
    @BindView(R.id.btn_consult)
    Button btnConsult;

    @BindView(R.id.iconCheckG6PD)
    ImageView iconCheckG6PD;

    @BindView(R.id.iconCheckPregnant)
    ImageView iconCheckPregnant;

    /**
     * Drug chosen for each row, indexed like medicationReactionResultList; a null entry is a row
     * whose drug is not yet picked.
     */
    List<MedicineInfo> medicineResultList2;
    @BindView(R.id.medicineReactionListLayout)
    LinearLayout medicineReactionListLayout;

    @BindView(R.id.addMedicineReactionLayout)
    LinearLayout addMedicineReactionLayout;
    @BindView(R.id.G6PDOptionLayout)
    LinearLayout G6PDOptionLayout;
    @BindView(R.id.pregnantOptionLayout)
    LinearLayout pregnantOptionLayout;

    private List<MedicationUsagePeriodInfo> medicationPeriodResultList = new ArrayList<>();
    private List<MedicationUsagePeriodInfo> medicationUsagePeriodInfoList = null;
    private MedicationPeriodListAdapter medicationPeriodListAdapter;
    private List<String> dosageAmountList = new ArrayList<>();

    /**
     * Supplies every list, catalog and flag this screen reads or writes; it is set only in
     * newInstance and must be non-null before onViewCreated runs.
     */
    SymptomContact.SymptomListener symptomListener;

    private Hashtable medicineInfos1;
    /**
     * Last result of getFilterMedicineInfo2, keyed by drug name.
     */
    Hashtable medicineInfos2;
    private Hashtable allMedicineInfos1;
    /**
     * Starts as the listener's reaction table, but getFilterMedicationReactionInfos later replaces
     * it with filtered tables, so after typing it may no longer be the listener's object.
     */
    Hashtable medicineReactionInfos;
    MedicationReactionListAdapter medicationReactionListAdapter;
    /**
     * Reaction chosen for each row, parallel to medicineResultList2 so that index i of both lists
     * describes the i-th row view.
     */
    List<MedicineInfo> medicationReactionResultList;

    /**
     * The listener is kept only in a field, not in the arguments bundle, so an instance built any
     * other way has a null listener and initData would fail on its first call.
     */
    public static SelectDrugAllergies newInstance(SymptomContact.SymptomListener symptomListener) {

        SelectDrugAllergies fragment = new SelectDrugAllergies();
        fragment.symptomListener = symptomListener;

        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.symptoms_vp4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because onUISetup reads and clears the lists it assigns;
        // onEventSetup then wires the consult button.
        initData();
        onUISetup();
        onEventSetup();
    }

    /**
     * These are the same list objects that symptomListener returns, not copies. Edits here show up
     * on the listener's side.
     */
    private void initData() {
        medicineReactionInfos = symptomListener.getAllMedicineReaction();
        medicineResultList2 = symptomListener.getMedicineResultList2();
        medicationReactionResultList = symptomListener.getMedicationReactionResultList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and close icon are set again on every resume.
        setToolbarTitle(getString(R.string.drug_allergies));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    public void onUISetup() {
        ProfileInfo2 profileInfo = symptomListener.getProfile();
        boolean g6PDboolean = symptomListener.getG6PD();
        // The pregnancy tick reflects the listener's stored flag for every profile type, even when
        // the option row is later hidden.
        iconCheckPregnant.setBackground(getResources().getDrawable(!symptomListener.getPreganant() ? R.drawable.icon_tick_unselected : R.drawable.icon_tick_blue));
        if (profileInfo.isParent()) {
            iconCheckG6PD.setBackground(getResources().getDrawable(!g6PDboolean ? R.drawable.icon_tick_unselected : R.drawable.icon_tick_blue));
            // For a parent profile the pregnancy option hides only when the gender string,
            // upper-cased, starts with "M"; age is not checked here.
            if (profileInfo.getGender().toUpperCase().startsWith("M")) {
                pregnantOptionLayout.setVisibility(View.GONE);
            } else {
                pregnantOptionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            iconCheckG6PD.setBackground(getResources().getDrawable(!g6PDboolean ? R.drawable.icon_tick_unselected : R.drawable.icon_tick_blue));
            // For other profiles the option shows only when age is at least 10 and gender does not
            // start with "M"; for example age 9 and female gives GONE, age 10 and female gives
            // VISIBLE.
            if ((profileInfo.getAge() >= 10) && (!profileInfo.getGender().toUpperCase().startsWith("M"))) {
                pregnantOptionLayout.setVisibility(View.VISIBLE);
            } else {
                pregnantOptionLayout.setVisibility(View.GONE);
            }
            // With the row container bound, these clears empty the listener's shared lists, so a
            // non-parent profile always starts from no selections, while a parent profile keeps
            // earlier ones.
            if (medicineReactionListLayout != null) {
                if (medicineResultList2 != null) {
                    medicineResultList2.clear();
                }
                if (medicationReactionResultList != null) {
                    medicationReactionResultList.clear();
                }
            }
        }

        // This branch runs only while the row container is unbound; it rebuilds the drug list from
        // the profile's saved allergies and gives each one a null reaction slot.
        if (medicineReactionListLayout == null) {
            //add drug allergies saved from profile
            if (profileInfo.getAllergies() != null) {
                medicineResultList2.clear();
                medicationReactionResultList.clear();
                for (int i = 0; i < profileInfo.getAllergies().size(); i++) {
                    MedicineInfo medicineInfo = (MedicineInfo) medicineInfos1.get(profileInfo.getAllergies().get(i).getName());
                    if (medicineInfo == null) {
                        medicineInfo = profileInfo.getAllergies().get(i);
                        medicineInfos1.put(medicineInfo.getName(), medicineInfo);
                        medicineResultList2.add(medicineInfo);
                    } else {
                        medicineResultList2.add(medicineInfo);
                    }
                    // Adding one null per allergy keeps both lists the same length, so the
                    // reaction loop below can set slot i.
                    medicationReactionResultList.add(null);
                }
            }

            //add reaction saved from profile
            if ((profileInfo.getMedicationReactions() != null) && (profileInfo.getMedicationReactions().size() > 0)) {
                for (int i = 0; i < profileInfo.getMedicationReactions().size(); i++) {
                    MedicineInfo medReaInfo = (MedicineInfo) medicineReactionInfos.get(profileInfo.getMedicationReactions().get(i).getName());
                    if (medReaInfo == null) {
                        medReaInfo = profileInfo.getMedicationReactions().get(i);
                        medicineReactionInfos.put(medReaInfo.getName(), medReaInfo);
                        medicationReactionResultList.set(i, medReaInfo);
                    } else {
                        medicationReactionResultList.set(i, medReaInfo);
                    }
                }
            }
        }

        // Appending null to both lists reserves the new row's index before the view is built,
        // since the row captures that index as size - 1.
        addMedicineReactionLayout.setOnClickListener(view -> {
            //init medications reactions array
            medicationReactionResultList.add(null);
            medicineResultList2.add(null);

            //add medication reaction views
            medicineReactionListLayout.addView(getMedicineReactionLayout(medicineResultList2.size() - 1, null, null));

            //hide add more medication reaction button
            addMedicineReactionLayout.setVisibility(View.GONE);
        });

        G6PDOptionLayout.setOnClickListener(view -> {
            // The new value is the flip of the listener's stored flag, not of the icon, so the
            // listener stays the single source of truth.
            boolean g6PD = !symptomListener.getG6PD();
            symptomListener.setG6PD(g6PD);
            if (g6PD) {
                iconCheckG6PD.setBackground(getResources().getDrawable(R.drawable.icon_tick_blue));
            } else {
                iconCheckG6PD.setBackground(getResources().getDrawable(R.drawable.icon_tick_unselected));
            }
        });

        pregnantOptionLayout.setOnClickListener(view -> {
            // Same toggle pattern as G6PD, stored through setPregnant.
            boolean pregnant = !symptomListener.getPreganant();
            symptomListener.setPregnant(pregnant);
            if (pregnant) {
                iconCheckPregnant.setBackground(getResources().getDrawable(R.drawable.icon_tick_blue));
            } else {
                iconCheckPregnant.setBackground(getResources().getDrawable(R.drawable.icon_tick_unselected));
            }
        });

        // Existing row views are dropped before redrawing so that views are not doubled and their
        // positions match list indexes.
        medicineReactionListLayout.removeAllViews();

        //draw all drug allergies
        onDrawDrugAllergies();
    }

    /**
     * Builds one row per index, padding the shorter list with nulls so both lists end with equal
     * length; if either list is empty it resets both to a single blank row.
     */
    private void onDrawDrugAllergies() {
        if ((medicationReactionResultList != null && medicationReactionResultList.size() > 0) && (medicineResultList2 != null && medicineResultList2.size() > 0)) {
            int count;
            if (medicationReactionResultList.size() == medicineResultList2.size()) {
                count = medicationReactionResultList.size();
            } else {
                // Both branches give the larger size. For example 3 drugs and 2 reactions give
                // count 3, and the loop below inserts null at reaction index 2.
                count = Math.max(medicationReactionResultList.size(), medicineResultList2.size());
            }
            boolean isShowMoreLayout = true;
            for (int i = 0; i < count; i++) {
                //check show more button
                if (medicineResultList2 != null && (medicineResultList2.size() > i && medicineResultList2.get(i) != null)) {
                    // The flag is overwritten on every pass, so after the loop it reflects only
                    // the last row: the add button shows only when the last row has a drug.
                    isShowMoreLayout = true;
                } else {
                    isShowMoreLayout = false;
                }

                if (medicationReactionResultList != null && (medicationReactionResultList.size() > i)) {
                    // Setting an element to itself changes nothing; only the else branch, which
                    // pads a missing index with null, alters the list.
                    medicationReactionResultList.set(i, medicationReactionResultList.get(i));
                } else {
                    medicationReactionResultList.add(i, null);
                }
                if (medicineResultList2 != null && (medicineResultList2.size() > i)) {
                    medicineResultList2.set(i, medicineResultList2.get(i));
                } else {
                    medicineResultList2.add(i, null);
                }

                //add view medication reaction
                medicineReactionListLayout.addView(getMedicineReactionLayout(i, medicationReactionResultList.get(i), medicineResultList2.get(i)));
            }
            if (isShowMoreLayout) {
                addMedicineReactionLayout.setVisibility(View.VISIBLE);
            } else {
                addMedicineReactionLayout.setVisibility(View.GONE);
            }

        } else {
            // Reached when either list is empty or null; both lists become a single null slot and
            // one blank row is shown at index 0, with the add button hidden.
            medicationReactionResultList.clear();
            medicineResultList2.clear();
            medicationReactionResultList.add(null);
            medicineResultList2.add(null);
            addMedicineReactionLayout.setVisibility(View.GONE);
            medicineReactionListLayout.addView(getMedicineReactionLayout(medicineResultList2.size() - 1, null, null));
        }
    }

    private void onEventSetup() {
        // Holds the fragment in a local so the lambda can call validateAllergiesAndReactions on
        // it.
        SelectDrugAllergies selectDrugAllergies = this;
        btnConsult.setOnClickListener(view -> {
            if (selectDrugAllergies.validateAllergiesAndReactions()) {
                // Only reached when every row has both fields filled or both empty.
                symptomListener.onCreateBooking(1);
            } else {
                new DialogOK(getContext(), getString(R.string.drug_allergy), getString(R.string.fill_drug_allergy_reaction_prompt), new PopupCallback() {
                    @Override
                    public void callBackPopup(Object o, int i, int i1, Object o1) {

                    }
                }, APIConstants.POPUP_DRUG_ALLERGY).show();
            }
        });
    }

    /**
     * Checks each row view's typed text, not the lists: it fails as soon as exactly one of the two
     * fields is empty, and passes when the container has no rows.
     */
    private boolean validateAllergiesAndReactions() {
        if (medicineReactionListLayout.getChildCount() > 0) {
            int childCount = medicineReactionListLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewGroup medicineReactionView = (ViewGroup) medicineReactionListLayout.getChildAt(i);
                AutoCompleteTextView medicineReactionAutoCompleteTextView = medicineReactionView.findViewById(R.id.medicineReactionAutoCompeteTextView);
                AutoCompleteTextView reactionAutoCompleteTextView = medicineReactionView.findViewById(R.id.reactionAutoCompeteTextView);
                String medName = medicineReactionAutoCompleteTextView.getText().toString();
                String reaName = reactionAutoCompleteTextView.getText().toString();
                if ((medName.length() > 0 && reaName.length() == 0) || (medName.length() == 0 && reaName.length() > 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Focusable, touch focusable and enabled are switched together, so a disabled field can
     * neither be edited nor take focus.
     */
    final void enableAutoCompleteTextView(AutoCompleteTextView medicineReactionAutoCompeteTextView, boolean enabled) {
        medicineReactionAutoCompeteTextView.setFocusable(enabled);
        medicineReactionAutoCompeteTextView.setFocusableInTouchMode(enabled);
        medicineReactionAutoCompeteTextView.setEnabled(enabled);
    }


    /**
     * Builds one row view for list index otherReactionIndex, filled with the given reaction and
     * drug, either of which may be null for a blank row; every listener in the row reads and
     * writes both lists at that captured index.
     */
    public View getMedicineReactionLayout(int otherReactionIndex, MedicineInfo medicationReaction, MedicineInfo medicineInfo) {
        LayoutInflater medicineReactionLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the caller adds the view to medicineReactionListLayout.
        View view = medicineReactionLayoutInflater.inflate(R.layout.fill_medicine_reaction, null);
        View viewLine1 = view.findViewById(R.id.view);
        View viewLine2 = view.findViewById(R.id.view1);
        RelativeLayout trashLayout = view.findViewById(R.id.trashLayout);
        AutoCompleteTextView reactionAutoCompeteTextView = view.findViewById(R.id.reactionAutoCompeteTextView);
        AutoCompleteTextView medicineReactionAutoCompeteTextView = view.findViewById(R.id.medicineReactionAutoCompeteTextView);
        TextView lblTextMedicineReaction = view.findViewById(R.id.lblTextMedicineReaction);

        //validate medicine readction allergy
        RelativeLayout coverMedicineAllergyLayout = view.findViewById(R.id.coverMedicineAllergyLayout);

        // When the drug dropdown closes with no drug stored for this row, the typed text is wiped.
        // The field is disabled around setText so it drops focus, and the text watcher, which acts
        // only while the field has focus, does not refilter and reopen the dropdown.
        medicineReactionAutoCompeteTextView.setOnDismissListener(() -> {
            if (medicineResultList2 != null && medicineResultList2.get(otherReactionIndex) == null) {
                enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
                medicineReactionAutoCompeteTextView.setText("");
                enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
                medicineReactionAutoCompeteTextView.requestFocus();
            }
        });

        // On closing the reaction dropdown the field shows the stored reaction's name, or nothing,
        // discarding unmatched typing; the same disable-around-setText step keeps the watcher from
        // refiltering.
        reactionAutoCompeteTextView.setOnDismissListener(() -> {
            if (medicationReactionResultList != null) {
                enableAutoCompleteTextView(reactionAutoCompeteTextView, false);

                if (medicationReactionResultList.get(otherReactionIndex) == null) {
                    reactionAutoCompeteTextView.setText("");
                } else {
                    reactionAutoCompeteTextView.setText(medicationReactionResultList.get(otherReactionIndex).getName());
                }
                enableAutoCompleteTextView(reactionAutoCompeteTextView, true);
                reactionAutoCompeteTextView.requestFocus();

            }
        });

        lblTextMedicineReaction.setText(getString(R.string.drug_allergy));
        // Confirming deletes this row's entries from both lists by the callback's i1 position,
        // then rebuilds every row so each view's captured index matches the shifted lists.
        trashLayout.setOnClickListener(trashView -> new DialogOKCancel(getContext(), "Are You Sure?", "Would you like to delete this allergy from your records of drug allergies?", (o, i, i1, additional) -> {
            medicationReactionResultList.remove(i1);
            medicineResultList2.remove(i1);
            medicineReactionListLayout.removeAllViews();

            // Reactions are copied as they are, nulls included, but drugs are copied without
            // nulls, so the lists can end at different lengths and onDrawDrugAllergies pads them.
            // For example drugs [A, B, null] and reactions [R1, R2, null] with row 0 deleted
            // become drugs [B] and reactions [R2, null], then two rows are drawn, the second
            // blank, and the add button stays hidden.
            List<MedicineInfo> medicineResultList22 = new ArrayList<>();
            List<MedicineInfo> medicationReactionResultList2 = new ArrayList<>();
            if (medicationReactionResultList != null && medicationReactionResultList.size() > 0) {
                medicationReactionResultList2.addAll(medicationReactionResultList);
            }
            if (medicineResultList2 != null && medicineResultList2.size() > 0) {
                for (int z = 0; z < medicineResultList2.size(); z++) {
                    if (medicineResultList2.get(z) != null) {
                        medicineResultList22.add(medicineResultList2.get(z));
                    }
                }
            }

            // The fields are refilled in place here, so they still share objects with the lists
            // that initData took from symptomListener.
            medicationReactionResultList.clear();
            medicationReactionResultList.addAll(medicationReactionResultList2);
            medicineResultList2.clear();
            medicineResultList2.addAll(medicineResultList22);

            onDrawDrugAllergies();
        }, APIConstants.POPUP_DELETE_MEDICATION_REACTION, otherReactionIndex, view).show());

        // A row whose drug is already set shows the trash icon and locks the drug field, so a
        // picked drug can only be removed by deleting the row.
        if (medicineInfo != null) {
            trashLayout.setVisibility(View.VISIBLE);
            enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
            enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
        }

        reactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // The Resources.getColor overload that takes a theme exists only from API 23,
                    // so older releases use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine2.setBackgroundColor(getResources().getColor(R.color.blue, getContext().getTheme()));
                    } else {
                        viewLine2.setBackgroundColor(getResources().getColor(R.color.blue));
                    }
                } else {
                    // On losing focus the field shows the stored reaction's name when it has one;
                    // if the slot is null the typed text stays, and it is cleared only when the
                    // index is past the list end.
                    if (medicationReactionResultList == null
                            || otherReactionIndex > (medicationReactionResultList.size() - 1)) {
                        reactionAutoCompeteTextView.setText("");
                    } else if (medicationReactionResultList.get(otherReactionIndex) != null
                            && !TextUtils.isEmpty(medicationReactionResultList.get(otherReactionIndex).getName())) {
                        reactionAutoCompeteTextView.setText(medicationReactionResultList.get(otherReactionIndex).getName());
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine2.setBackgroundColor(getResources().getColor(R.color.gray2, getContext().getTheme()));
                    } else {
                        viewLine2.setBackgroundColor(getResources().getColor(R.color.gray2));
                    }
                }
            }
        });

        medicineReactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine1.setBackgroundColor(getResources().getColor(R.color.blue, getContext().getTheme()));
                    } else {
                        viewLine1.setBackgroundColor(getResources().getColor(R.color.blue));
                    }
                } else {

                    // Unlike the reaction field, the drug field always reverts on blur, to the
                    // stored drug's name or to empty text, so unmatched typing never stays.
                    if (medicineResultList2 == null
                            || otherReactionIndex > (medicineResultList2.size() - 1)) {
                        medicineReactionAutoCompeteTextView.setText("");
                    } else if(medicineResultList2.get(otherReactionIndex) != null) {
                        medicineReactionAutoCompeteTextView.setText(medicineResultList2.get(otherReactionIndex).getName());
                    } else {
                        medicineReactionAutoCompeteTextView.setText("");
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine1.setBackgroundColor(getResources().getColor(R.color.gray2, getContext().getTheme()));
                    } else {
                        viewLine1.setBackgroundColor(getResources().getColor(R.color.gray2));
                    }
                }
            }
        });

        //Search Medication
        medicineReactionAutoCompeteTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
        medicineReactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Acting only while focused keeps setText calls made on an unfocused field from
                // opening a dropdown.
                if (medicineReactionAutoCompeteTextView.hasFocus()) {
                    // The trash icon, the cover layout and the field lock follow whether this row
                    // already has a drug stored.
                    if (medicineResultList2.get(otherReactionIndex) != null && medicationReactionResultList != null) {
                        trashLayout.setVisibility(View.VISIBLE);
                        coverMedicineAllergyLayout.setVisibility(View.VISIBLE);
                        enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
                    } else {
                        trashLayout.setVisibility(View.INVISIBLE);
                        coverMedicineAllergyLayout.setVisibility(View.GONE);
                        enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
                    }
                    medicineInfos2 = getFilterMedicineInfo2(medicineReactionAutoCompeteTextView.getText().toString());

                    //Lọc và show kqua
                    if ((medicineInfos2 != null) && (medicineInfos2.size() > 0)) {
                        ArrayList<MedicineInfo> values = new ArrayList<MedicineInfo>(medicineInfos2.values());
                        // Results come from a Hashtable with no fixed order, so they are sorted by
                        // upper-cased name for a stable, case-insensitive list.
                        Collections.sort(values, new Comparator<MedicineInfo>() {
                            @Override
                            public int compare(MedicineInfo m1, MedicineInfo m2) {
                                return (m1.getName().toUpperCase().compareTo(m2.getName().toUpperCase()));
                            }
                        });

                        MedicineAutoCompleteListAdapter adapter = new MedicineAutoCompleteListAdapter(getContext(), values,
                                medicineReactionAutoCompeteTextView.getText().toString(), medicineReactionAutoCompeteTextView,
                                (o, i, i1, additional) -> {
                                    // The adapter's callback passes the picked drug in o and the
                                    // row index in i1.
                                    medicineResultList2.set(i1, (MedicineInfo) o);
                                    if (medicationReactionResultList.get(i1) == null) {
                                        // An empty reaction placeholder makes the slot non-null,
                                        // so checkToAddNewViewMedicineReaction shows the add
                                        // button and locks the drug field once a drug is picked.
                                        medicationReactionResultList.set(i1, new MedicineInfo("", "", 0));
                                    }
                                    // The extra argument is cast as the trash layout, the drug
                                    // field and the cover layout, in that order.
                                    Object[] params = (Object[]) additional;
                                    checkToAddNewViewMedicineReaction(i1, (RelativeLayout) params[0], (AutoCompleteTextView) params[1], (RelativeLayout) params[2]);
                                },
                                otherReactionIndex, trashLayout, coverMedicineAllergyLayout, APIConstants.POPUP_SELECTED_MEDICINE2,
                                true);
                        // A threshold of 0 lets the dropdown show even for empty input.
                        medicineReactionAutoCompeteTextView.setThreshold(0);
                        medicineReactionAutoCompeteTextView.setAdapter(adapter);
                        medicineReactionAutoCompeteTextView.showDropDown();
                    }
                }
            }
        });

        reactionAutoCompeteTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
        reactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (reactionAutoCompeteTextView.hasFocus()) {
                    // The drug field stays locked only while both slots of this row are set.
                    if (medicineResultList2.get(otherReactionIndex) != null && medicationReactionResultList.get(otherReactionIndex) != null) {
                        trashLayout.setVisibility(View.VISIBLE);
                        enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
                    } else {
                        trashLayout.setVisibility(View.INVISIBLE);
                        enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
                    }
                    // Filtering assigns the shared field medicineReactionInfos, replacing the
                    // table that initData took from the listener.
                    medicineReactionInfos = getFilterMedicationReactionInfos(reactionAutoCompeteTextView.getText().toString());

                    if ((medicineReactionInfos != null) && (medicineReactionInfos.size() > 0)) {

                        ArrayList<MedicineInfo> values = new ArrayList<MedicineInfo>(medicineReactionInfos.values());

                        Collections.sort(values, new Comparator<MedicineInfo>() {
                            @Override
                            public int compare(MedicineInfo m1, MedicineInfo m2) {
                                return (m1.getName().toUpperCase().compareTo(m2.getName().toUpperCase()));
                            }
                        });

                        medicationReactionListAdapter = new MedicationReactionListAdapter(getContext(), values, reactionAutoCompeteTextView.getText().toString(), reactionAutoCompeteTextView,
                                (o, i, i1, additional) -> {
                                    // The picked reaction is stored at row i1; objects[0] and
                                    // objects[2] are passed on as the trash layout and the field
                                    // to lock, with no cover layout.
                                    medicationReactionResultList.set(i1, (MedicineInfo) o);
                                    Object[] objects = (Object[]) additional;
                                    checkToAddNewViewMedicineReaction(i1,
                                            (RelativeLayout) objects[0], (AutoCompleteTextView) objects[2],
                                            null);
                                },
                                otherReactionIndex, trashLayout, true, medicineReactionAutoCompeteTextView);

                        reactionAutoCompeteTextView.setThreshold(0);
                        reactionAutoCompeteTextView.setAdapter(medicationReactionListAdapter);
                        reactionAutoCompeteTextView.showDropDown();
                    }
                }
            }
        });

        // Initial texts are set last, after the watchers are attached; the watchers skip them
        // while the field lacks focus.
        if (medicationReaction != null) {
            reactionAutoCompeteTextView.setText(medicationReaction.getName());
        } else {
            reactionAutoCompeteTextView.setText("");
        }
        if (medicineInfo != null) {
            medicineReactionAutoCompeteTextView.setText(medicineInfo.getName());
        } else {
            medicineReactionAutoCompeteTextView.setText("");
        }


        return view;
    }

    /**
     * Builds a name-keyed table from the listener's drug catalog, leaving out drugs already picked
     * in any row. A non-empty key keeps names that contain it, ignoring case, so "pan" matches
     * "Panadol"; if nothing matches, the whole catalog minus picked drugs is returned instead.
     * Entries with equal names collapse to the last one seen.
     */
    public Hashtable getFilterMedicineInfo2(String keySearch) {
        Hashtable medicineInfos2 = new Hashtable();
        if (keySearch.equals("")) {
            List<MedicineInfo> values = new ArrayList<MedicineInfo>(symptomListener.getSettingInfo().getMedicineInfos().values());
            if (values.size() > 0) {
                for (int i = 0; i < values.size(); i++) {

                    boolean isExist = checkAlreadyAddedMedicationReaction(values.get(i).getId());
                    if (!isExist) {
                        medicineInfos2.put(values.get(i).getName(), values.get(i));
                    }
                }
            }
        } else {
            List<MedicineInfo> values = new ArrayList<MedicineInfo>(symptomListener.getSettingInfo().getMedicineInfos().values());
            if (values.size() > 0) {
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i).getName().toUpperCase().contains(keySearch.toUpperCase())) {

                        boolean isExist = checkAlreadyAddedMedicationReaction(values.get(i).getId());
                        if (!isExist) {
                            medicineInfos2.put(values.get(i).getName(), values.get(i));
                        }
                    }
                }
            }
            if ((medicineInfos2 == null) || (medicineInfos2.size() == 0)) {
                medicineInfos2 = new Hashtable();
                if (values.size() > 0) {
                    for (int i = 0; i < values.size(); i++) {

                        boolean isExist = checkAlreadyAddedMedicationReaction(values.get(i).getId());
                        if (!isExist) {
                            medicineInfos2.put(values.get(i).getName(), values.get(i));
                        }
                    }
                }
            }
        }
        // The result is kept in the field as well as returned.
        this.medicineInfos2 = medicineInfos2;
        return this.medicineInfos2;
    }

    /**
     * Reports whether any non-null drug in the rows has this id; index always equals i, so the
     * break fires on a match or at the last element, and null entries are skipped.
     */
    public boolean checkAlreadyAddedMedicationReaction(String medicineId) {
        boolean isExist = false;
        if ((medicineResultList2 != null) && (medicineResultList2.size() > 0)) {
            int index = -1;
            for (int i = 0; i < medicineResultList2.size(); i++) {
                index++;
                MedicineInfo medicineInfo = medicineResultList2.get(i);
                if (medicineInfo != null && medicineInfo.getId().equals(medicineId)) {
                    isExist = true;
                }
                if ((index >= medicineResultList2.size() - 1) || (isExist == true)) {
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Called after a pick. Both slots filled shows the add button and locks the drug field,
     * otherwise the field is unlocked; the trash icon and the optional cover follow the drug slot
     * alone, and the cover may be null.
     */
    public void checkToAddNewViewMedicineReaction
            (int myIndex, RelativeLayout trashLayout, AutoCompleteTextView medicineReactionAutoCompeteTextView,
             RelativeLayout coverMedicineAllergyLayout) {
        if ((medicineResultList2.get(myIndex) != null) && (medicationReactionResultList.get(myIndex) != null)) {
            addMedicineReactionLayout.setVisibility(View.VISIBLE);
            enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
        } else {
            enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
        }
        if ((medicineResultList2.get(myIndex) != null)) {
            trashLayout.setVisibility(View.VISIBLE);
            if (coverMedicineAllergyLayout != null) {
                coverMedicineAllergyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
            if (coverMedicineAllergyLayout != null) {
                coverMedicineAllergyLayout.setVisibility(View.GONE);
            }
        }
    }

    public Hashtable getFilterMedicationReactionInfos(String key) {
        // An empty key returns the listener's whole reaction table itself, not a filtered copy.
        if (key.equals("")) {
            this.medicineReactionInfos = symptomListener.getAllMedicineReaction();
        } else {
            Hashtable medicationReactionList = new Hashtable();
            List<MedicineInfo> medicineInfoList = new ArrayList<>(symptomListener.getAllMedicineReaction().values());
            if (medicineInfoList.size() > 0) {
                for (int i = 0; i < medicineInfoList.size(); i++) {
                    // Matching is a case-insensitive substring test on the reaction name.
                    if (medicineInfoList.get(i).getName().toUpperCase().contains(key.toUpperCase())) {
                        medicationReactionList.put(medicineInfoList.get(i).getName(), medicineInfoList.get(i));
                    }
                }
            }
            this.medicineReactionInfos = medicationReactionList;
            // When nothing matches, the whole table is returned so the dropdown is never empty.
            if ((null == medicineReactionInfos) || (medicineReactionInfos.size() == 0)) {
                this.medicineReactionInfos = symptomListener.getAllMedicineReaction();
            }
        }
        return this.medicineReactionInfos;
    }
}
