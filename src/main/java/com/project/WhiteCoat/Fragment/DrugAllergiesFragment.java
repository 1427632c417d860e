/*
 * Lets a user edit the drug allergies of a profile, or of one of its children, as rows that each
 * pair a medicine with a reaction, and sends them to the server. Two parallel lists hold one slot
 * per row: medicineResultList2 for medicines and medicationReactionResultList for reactions. Every
 * row view reads and writes those lists through the position it was built with. Tables from
 * getSettingInfo() feed the filters behind each row's two drop-downs, and a pick comes back
 * through callBackPopup, which fills the slot and may bring back the add-row button. Save checks
 * the row texts, then posts a runnable that turns the lists into JSON for the update call.
 * callbackJson stores the returned profile and shows a dialog whose confirmation leads to
 * popupFragment.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.MedicationListAdapter;
import com.project.WhiteCoat.Adapter.MedicationReactionListAdapter;
import com.project.WhiteCoat.Adapter.MedicineAutoCompleteListAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own JsonCallback and PopupCallback. The update reply arrives in callbackJson, and
 * dialogs and drop-down adapters report back through callBackPopup with a request code that picks
 * the branch.
 */
public class DrugAllergiesFragment extends BaseFragment {
    @BindView(R.id.addMedicineReactionLayout)
    protected LinearLayout addMedicineReactionLayout;
    @BindView(R.id.medicineReactionListLayout)
    protected LinearLayout medicineReactionListLayout;
    @BindView(R.id.lblSave)
    protected TextView lblSave;
    private View thisView;
    private Context context;
    private int totalMedicationReaction;
    /**
     * Row index of the most recently added row; checkToAddNewViewMedicineReaction shows the add
     * button only when a row at or after this index is completed.
     */
    private int totalRecordMedication2;
    private Handler handler;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private String fragment;
    public static final String EXTRA_CHILD_INDEX = "EXTRA_CHILD_INDEX";
    private ProfileInfo2 profileInfo;
    private String layerId;
    /**
     * medicineInfos1, medicineInfos2 and allMedicineInfos2 start as the same medicine table. The
     * filters later point medicineInfos2 at new tables while medicineInfos1 stays on the full one,
     * so allergies added through it in initUI are also seen by every later search.
     */
    private Hashtable medicineInfos2, medicineInfos1;
    /**
     * Starts as the full reaction table and is replaced by each filter result, while
     * allMedicineReactionInfos keeps the full table to filter from.
     */
    private Hashtable medicineReactionInfos;
    private Hashtable allMedicineInfos2, allMedicineReactionInfos;
    /**
     * Reaction per row, parallel to medicineResultList2: index i of both lists belongs to the row
     * built with position i, and a null slot means nothing has been picked yet.
     */
    private List<MedicineInfo> medicationReactionResultList = new ArrayList<>();
    /**
     * Medicine per row; a null slot marks a row whose medicine is still being chosen, and such
     * rows are dropped when the rows are rebuilt after a delete.
     */
    private List<MedicineInfo> medicineResultList2 = new ArrayList<>();
    private MedicationReactionListAdapter medicationReactionListAdapter;
    private MedicineAutoCompleteListAdapter medicineAutoCompleteListAdapter;
    private MedicationListAdapter medicineListAdapter;
    private DialogOK successMsgDialog;
    /**
     * Kept so that a new save can cancel a request that is still running.
     */
    private ConnectionAsyncTask updateDrugAllergyAsyncTask;
    /**
     * -1 means this is used for the parent. Otherwise, it is the index
     * of the selected child.
     */
    private int childIndex = -1;


    public DrugAllergiesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        // Both tables are reloaded on every call and before initUI, which needs medicineInfos1 and
        // medicineReactionInfos to be set.
        getMedicationList();
        getMedicationReactionList();
        popupCallback = this;
        // The view is inflated and filled only once; later calls reuse it, so rows and list
        // contents survive coming back to this fragment.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.drug_allergies, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Drug Allergies");
        } else {
            // A reused view has to be detached from its old parent before it is returned, because
            // a view that already has a parent cannot be added again.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        // Taking focus lets the root view receive key events, so the back key can be caught here.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each back press once rather than on both the
                // down and the up event; every other key returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        return thisView;
    }


    /**
     * Scans the chosen medicines for one with the same id, skipping null slots and stopping at the
     * first match; a null or empty list returns false. getFilterMedicineInfo2 uses this to hide
     * medicines that are already in a row.
     */
    public boolean checkAlreadyAddedMedication(final String id) {
        boolean foundedSame = false;
        if (medicineResultList2 != null && medicineResultList2.size() > 0) {
            int i = 0;
            do {
                MedicineInfo medicineInfo = medicineResultList2.get(i);
                if (medicineInfo != null) {
                    if (medicineInfo.getId().equals(id)) {
                        foundedSame = true;
                    }
                }
                i++;
            } while (i < medicineResultList2.size() && !foundedSame);
            return foundedSame;
        }
        return false;
    }

    /**
     * Points all three medicine table fields at the one table from the settings, so a put through
     * medicineInfos1 also changes the table that the filters search.
     */
    public Hashtable getMedicationList() {
        allMedicineInfos2 = getSettingInfo().getMedicineInfos();
        medicineInfos1 = allMedicineInfos2;
        medicineInfos2 = allMedicineInfos2;
        return medicineInfos2;
    }

    public Hashtable getMedicationReactionList() {
        allMedicineReactionInfos = getSettingInfo().getMedicationReactionHashtable();
        medicineReactionInfos = allMedicineReactionInfos;
        return medicineReactionInfos;
    }

    /**
     * Matches names case-insensitively as substrings against the full reaction table, so "rash"
     * matches "Skin Rash" via "SKIN RASH". An empty query, or one that matches nothing, yields the
     * full table, so the list is never empty while the table has entries. Results are keyed by
     * name, so entries sharing a name keep only one.
     */
    public Hashtable getFilterMedicationReactionInfos(String query) {
        if (query.equals("")) {
            medicineReactionInfos = allMedicineReactionInfos;
        } else {
            Hashtable<String, MedicineInfo> filter = new Hashtable<>();
            ArrayList<MedicineInfo> copySearchData = new ArrayList<>(allMedicineReactionInfos.values());
            if (copySearchData.size() > 0) {
                for (int i = 0, size = copySearchData.size(); i < size; i++) {
                    if (copySearchData.get(i).getName().toUpperCase().contains(query.toUpperCase())) {
                        filter.put(copySearchData.get(i).getName(), copySearchData.get(i));
                    }
                }
            }
            medicineReactionInfos = filter;
            if (medicineReactionInfos == null || medicineReactionInfos.size() == 0) {
                medicineReactionInfos = allMedicineReactionInfos;
            }
        }
        return medicineReactionInfos;
    }

    /**
     * Same matching as the reaction filter, over the medicine table, without leaving out medicines
     * already chosen; getFilterMedicineInfo2 is the variant that does.
     */
    public Hashtable getFilterMedicineInfo(String query) {
        if (query.equals("")) {
            medicineInfos2 = allMedicineInfos2;
        } else {
            Hashtable<String, MedicineInfo> filter = new Hashtable<>();
            ArrayList<MedicineInfo> copySearchData = new ArrayList<>(allMedicineInfos2.values());
            if (copySearchData.size() > 0) {
                for (int i = 0; i < copySearchData.size(); i++) {
                    if (copySearchData.get(i).getName().toUpperCase().contains(query.toUpperCase())) {
                        filter.put(copySearchData.get(i).getName(), copySearchData.get(i));
                    }
                }
            }
            medicineInfos2 = filter;
            if (medicineInfos2 == null || medicineInfos2.size() == 0) {
                medicineInfos2 = allMedicineInfos2;
            }
        }
        return medicineInfos2;
    }


    /**
     * Without arguments profileInfo stays null and childIndex stays -1, and initUI then builds no
     * rows.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            profileInfo = (ProfileInfo2) getArguments().get("PROFILE");
            childIndex = getArguments().getInt(EXTRA_CHILD_INDEX, -1);
        }
    }


    public void initUI() {
        lblSave.setOnClickListener(this);
        // All row building depends on profileInfo; without it only the save button is wired.
        if (profileInfo != null) {
            ProfileInfo2 profileInfo2 = profileInfo;
            // For a child the child's entries are shown, but profileInfo stays the parent, because
            // onResume and the save runnable look the child up in it by index.
            if (childIndex != -1) {
                profileInfo2 = profileInfo.getChilds().get(childIndex);
            }
            if (profileInfo2.getAllergies() != null) {
                for (int i = 0, size = profileInfo2.getAllergies().size(); i < size; i++) {
                    // Saved allergies are matched to table entries by name. One that is missing
                    // from the table is added to it, so later drop-downs can list it as well.
                    MedicineInfo medicineInfo = (MedicineInfo) medicineInfos1.get(profileInfo2.getAllergies().get(i).getName());
                    if (medicineInfo == null) {
                        medicineInfo = profileInfo2.getAllergies().get(i);
                        medicineInfos1.put(medicineInfo.getName(), medicineInfo);
                        medicineResultList2.add(medicineInfo);
                    } else {
                        medicineResultList2.add(medicineInfo);
                    }
                    // One empty reaction slot per allergy keeps the two lists the same length, so
                    // the reaction loop below can fill slot i.
                    medicationReactionResultList.add(null);
                }
            }
            if (profileInfo2.getMedicationReactions() != null && profileInfo2.getMedicationReactions().size() > 0) {
                for (int i = 0, size = profileInfo2.getMedicationReactions().size(); i < size; i++) {
                    // Reaction i is paired with allergy i. set needs an existing slot, and with N
                    // allergies only indexes below N have one.
                    MedicineInfo medicineInfo = (MedicineInfo) medicineReactionInfos.get(profileInfo2.getMedicationReactions().get(i).getName());
                    if (medicineInfo == null) {
                        medicineInfo = profileInfo2.getMedicationReactions().get(i);
                        medicineReactionInfos.put(medicineInfo.getName(), medicineInfo);
                        medicationReactionResultList.set(i, medicineInfo);
                    } else {
                        medicationReactionResultList.set(i, medicineInfo);
                    }
                }
            }
            // Adds a row whose index is the current list size and puts an empty slot into both
            // lists. The add button stays hidden until checkToAddNewViewMedicineReaction sees that
            // new row completed.
            addMedicineReactionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    totalRecordMedication2 = medicineResultList2.size();
                    medicationReactionResultList.add(totalRecordMedication2, null);
                    medicineResultList2.add(totalRecordMedication2, null);
                    medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));
                    addMedicineReactionLayout.setVisibility(View.GONE);
                }
            });
            if (medicationReactionResultList != null && medicationReactionResultList.size() > 0 && medicineResultList2 != null && medicineResultList2.size() > 0) {
                // The ternary always equals the smaller size, so only indexes present in both
                // lists get a row.
                int count = medicationReactionResultList.size() == medicineResultList2.size() ? medicationReactionResultList.size() : Math.min(medicationReactionResultList.size(), medicineResultList2.size());
                for (int i = 0; i < count; i++) {
                    medicationReactionResultList.set(i, medicationReactionResultList.get(i));
                    medicineResultList2.set(i, medicineResultList2.get(i));
                    // Each row gets its list index as its position, and all of its listeners use
                    // that position to reach the slots.
                    medicineReactionListLayout.addView(getMedicineReactionLayout(context, i, medicationReactionResultList.get(i), medicineResultList2.get(i)));
                }
                addMedicineReactionLayout.setVisibility(View.VISIBLE);
            } else {
                // With no saved allergies one blank row is offered. On a first build
                // totalRecordMedication2 is still 0, so the row goes in at index 0, and the add
                // button keeps the visibility the layout gave it.
                medicationReactionResultList.add(totalRecordMedication2, null);
                medicineResultList2.add(totalRecordMedication2, null);
                medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));
            }
        }
    }

    /**
     * Builds one row view bound to position: its listeners read and write slot position of both
     * lists, so that position has to match the row's index in them, which is why a delete rebuilds
     * every row. A given medicine is shown read-only and makes the trash icon visible.
     */
    public View getMedicineReactionLayout(Context context, final int position, MedicineInfo medicineReactionInfo, MedicineInfo medicineInfo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View pageView = inflater.inflate(R.layout.fill_medicine_reaction, null);
        final View medicineBar = pageView.findViewById(R.id.view);
        final View reactionBar = pageView.findViewById(R.id.view1);
        final RelativeLayout trashLayout = (RelativeLayout) pageView.findViewById(R.id.trashLayout);
        final AutoCompleteTextView reactionAutoCompeteTextView = (AutoCompleteTextView) pageView.findViewById(R.id.reactionAutoCompeteTextView);
        final AutoCompleteTextView medicineReactionAutoCompeteTextView = (AutoCompleteTextView) pageView.findViewById(R.id.medicineReactionAutoCompeteTextView);
        final TextView lblTextMedicineReaction = (TextView) pageView.findViewById(R.id.lblTextMedicineReaction);
        final RelativeLayout coverMedicineAllergyLayout = (RelativeLayout) pageView.findViewById(R.id.coverMedicineAllergyLayout);
        medicineReactionAutoCompeteTextView.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the medicine drop-down closes and this row still has no medicine, the typed
                // text is cleared. Turning focusability off first takes focus away, so the
                // watcher's hasFocus check skips the filter pass that setText would start.
                // Enabling the field and requesting focus then lets the user type again.
                if (medicineResultList2 != null && medicineResultList2.get(position) == null) {
                    enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
                    medicineReactionAutoCompeteTextView.setText("");
                    enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
                    medicineReactionAutoCompeteTextView.requestFocus();
                }
            }
        });
        reactionAutoCompeteTextView.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whenever the reaction drop-down closes, the field is reset to the picked
                // reaction's name, or cleared if none is picked.
                if (medicationReactionResultList != null) {
                    enableAutoCompleteTextView(reactionAutoCompeteTextView, false);
                    if (medicationReactionResultList.get(position) == null) {
                        reactionAutoCompeteTextView.setText("");
                    } else {
                        reactionAutoCompeteTextView.setText(medicationReactionResultList.get(position).getName());
                    }
                    enableAutoCompleteTextView(reactionAutoCompeteTextView, true);
                    reactionAutoCompeteTextView.requestFocus();
                }
            }
        });

        if (medicineReactionInfo != null) {
            reactionAutoCompeteTextView.setText(medicineReactionInfo.getName());
        } else {
            reactionAutoCompeteTextView.setText("");
        }
        // A row built with a medicine has that field disabled, so the allergy can only be removed
        // with the trash icon.
        if (medicineInfo != null) {
            medicineReactionAutoCompeteTextView.setText(medicineInfo.getName());
            enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
        } else {
            medicineReactionAutoCompeteTextView.setText("");
        }
        lblTextMedicineReaction.setText(getString(R.string.drug_allergy));
        trashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is given popupCallback, POPUP_DELETE_MEDICATION_REACTION and
                // this position, the request that callBackPopup handles by deleting this row.
                DialogOKCancel dialogOKCancel = new DialogOKCancel(context
                        , getString(R.string.are_you_sure)
                        , getString(R.string.delete_drug_allergy_prompt), popupCallback, APIConstants.POPUP_DELETE_MEDICATION_REACTION, position, pageView);
                dialogOKCancel.show();
            }
        });
        // The trash icon shows only once the row has a medicine.
        if (medicineInfo != null) {
            trashLayout.setVisibility(View.VISIBLE);
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
        }

        reactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        reactionBar.setBackgroundColor(context.getResources().getColor(R.color.blue, context.getTheme()));
                    } else {
                        reactionBar.setBackgroundColor(context.getResources().getColor(R.color.blue));
                    }
                } else {
                    // Leaving the field puts back the picked reaction's name. With no list or no
                    // slot for this position the text is cleared, and with a null or nameless pick
                    // the typed text is left as it is.
                    if (medicationReactionResultList == null || position > medicationReactionResultList.size() - 1) {
                        reactionAutoCompeteTextView.setText("");
                    } else if (medicationReactionResultList.get(position) != null && !TextUtils.isEmpty(medicationReactionResultList.get(position).getName())) {
                        reactionAutoCompeteTextView.setText(medicationReactionResultList.get(position).getName());
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        reactionBar.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        reactionBar.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });
        medicineReactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        medicineBar.setBackgroundColor(context.getResources().getColor(R.color.blue, context.getTheme()));
                    } else {
                        medicineBar.setBackgroundColor(context.getResources().getColor(R.color.blue));
                    }
                } else {
                    // Leaving the medicine field puts back the picked medicine's name, or clears
                    // the field, so text that was typed but never picked is not kept.
                    if (medicineResultList2 == null || medicineResultList2.get(position) == null) {
                        medicineReactionAutoCompeteTextView.setText("");
                    } else {
                        medicineReactionAutoCompeteTextView.setText(medicineResultList2.get(position).getName());
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        medicineBar.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        medicineBar.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });
        medicineReactionAutoCompeteTextView.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
        medicineReactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set while the field lacks focus, such as during the enable toggling in the
                // dismiss listener, does not refresh or open the drop-down.
                if (medicineReactionAutoCompeteTextView.hasFocus()) {
                    if (medicineResultList2.get(position) != null) {
                        trashLayout.setVisibility(View.VISIBLE);
                    } else {
                        trashLayout.setVisibility(View.INVISIBLE);
                    }
                    // Candidates leave out medicines already chosen in any row and fall back to
                    // all unchosen ones when nothing matches. They are sorted by upper-cased name,
                    // so case does not split the order.
                    medicineInfos2 = getFilterMedicineInfo2(medicineReactionAutoCompeteTextView.getText().toString());
                    if (medicineInfos2 != null && medicineInfos2.size() > 0) {
                        ArrayList<MedicineInfo> copySearchData = new ArrayList<>(medicineInfos2.values());
                        Collections.sort(copySearchData, new Comparator<MedicineInfo>() {
                            public int compare(MedicineInfo obj1, MedicineInfo obj2) {
                                return obj1.getName().toUpperCase().compareTo(obj2.getName().toUpperCase());
                            }
                        });
                        // The adapter is given popupCallback, this position and
                        // POPUP_SELECTED_MEDICINE2, the request that callBackPopup handles by
                        // filling this row's medicine slot.
                        MedicineAutoCompleteListAdapter medicationReactionListAdapter = new MedicineAutoCompleteListAdapter(context
                                , copySearchData
                                , medicineReactionAutoCompeteTextView.getText().toString()
                                , medicineReactionAutoCompeteTextView
                                , popupCallback
                                , position
                                , trashLayout
                                , coverMedicineAllergyLayout
                                , APIConstants.POPUP_SELECTED_MEDICINE2
                                , true);
                        medicineReactionAutoCompeteTextView.setThreshold(0);
                        medicineReactionAutoCompeteTextView.setAdapter(medicationReactionListAdapter);
                        // showDropDown opens the list right away instead of waiting for the
                        // field's own filtering.
                        medicineReactionAutoCompeteTextView.showDropDown();
                    }
                }
            }
        });


        reactionAutoCompeteTextView.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
        reactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (reactionAutoCompeteTextView.hasFocus()) {
                    if (medicationReactionResultList.get(position) != null) {
                        trashLayout.setVisibility(View.VISIBLE);
                    } else {
                        trashLayout.setVisibility(View.INVISIBLE);
                    }

                    // Reaction candidates are not sorted and do not leave out reactions already
                    // used, so their order follows the hashtable's iteration.
                    medicineReactionInfos = getFilterMedicationReactionInfos(reactionAutoCompeteTextView.getText().toString());
                    if (medicineReactionInfos != null && medicineReactionInfos.size() > 0) {
                        ArrayList<MedicineInfo> copySearchData = new ArrayList<>(medicineReactionInfos.values());
                        // The adapter is given this position and both of the row's fields, and it
                        // reports picks to callBackPopup through popupCallback.
                        medicationReactionListAdapter = new MedicationReactionListAdapter(context
                                , copySearchData
                                , reactionAutoCompeteTextView.getText().toString()
                                , reactionAutoCompeteTextView
                                , popupCallback
                                , position
                                , trashLayout
                                , true
                                , medicineReactionAutoCompeteTextView);
                        reactionAutoCompeteTextView.setThreshold(0);
                        reactionAutoCompeteTextView.setAdapter(medicationReactionListAdapter);
                        reactionAutoCompeteTextView.showDropDown();
                    }
                }
            }
        });

        return pageView;
    }

    @Override
    public void callBackPopup(Object data, int request, final int index, final Object extra) {
        if (request == APIConstants.POPUP_UPDATED_ALLERGY) {
            // Reached when the success dialog shown after saving is confirmed.
            popupFragment();
        } else if (request == APIConstants.POPUP_SELECTED_MEDICINE_REACTION) {
            // A reaction pick fills only the reaction slot. No cover layout is passed, so only the
            // trash icon and the given field are updated.
            medicationReactionResultList.set(index, (MedicineInfo) data);
            Object[] objects = (Object[]) extra;
            checkToAddNewViewMedicineReaction(index, (RelativeLayout) (objects[0]), (AutoCompleteTextView) (objects[2]), null);
        } else if (request == APIConstants.POPUP_SELECTED_MEDICINE2) {
            medicineResultList2.set(index, (MedicineInfo) data);
            // Picking a medicine for a row without a reaction gives it a placeholder reaction, so
            // the row counts as complete and the add button can come back. getDrugReactionJsonList
            // skips reactions whose id is empty.
            if (medicationReactionResultList.get(index) == null) {
                medicationReactionResultList.set(index, new MedicineInfo("", "", 0));
            }
            Object[] objects = (Object[]) extra;
            checkToAddNewViewMedicineReaction(index, (RelativeLayout) (objects[0]), (AutoCompleteTextView) (objects[1]), (RelativeLayout) objects[2]);
        } else if (request == APIConstants.POPUP_DELETE_MEDICATION_REACTION) {
            // Posted to the handler, so the rows are removed and rebuilt after the dialog callback
            // has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both lists lose the deleted index, which keeps them parallel; later rows
                    // shift down by one.
                    medicationReactionResultList.remove(index);
                    medicineResultList2.remove(index);
                    medicineReactionListLayout.removeAllViews();
                    List<MedicineInfo> medicationReactionResultList2 = null;
                    if (medicationReactionResultList != null && medicationReactionResultList.size() > 0) {
                        medicationReactionResultList2 = new ArrayList<>();
                        // Reactions are kept by checking medicineResultList2 at the same index,
                        // which relies on the two lists having equal length.
                        for (int i = 0, size = medicationReactionResultList.size(); i < size; i++) {
                            if (medicineResultList2.get(i) != null) {
                                medicationReactionResultList2.add(medicationReactionResultList.get(i));
                            }
                        }
                    }

                    List<MedicineInfo> medicineResultList2_2 = null;
                    // Rows with a null medicine slot are dropped from both lists. That way an
                    // unfinished row does not survive the rebuild as an empty medicine entry.
                    if (medicineResultList2 != null && medicineResultList2.size() > 0) {
                        medicineResultList2_2 = new ArrayList<>();
                        for (int i = 0, size = medicineResultList2.size(); i < size; i++) {
                            if (medicineResultList2.get(i) != null) {
                                medicineResultList2_2.add(medicineResultList2.get(i));
                            }
                        }
                    }
                    // For example, medicines [A, B, null] and reactions [R1, R2, null] with row 0
                    // deleted become [B, null] and [R2, null], then [B] and [R2]. One row is
                    // rebuilt at position 0, totalRecordMedication2 ends at 0, and the add button
                    // shows because no blank row is left.
                    medicationReactionResultList = medicationReactionResultList2;
                    medicineResultList2 = medicineResultList2_2;
                    totalRecordMedication2 = 0;
                    medicineReactionListLayout.removeAllViews();

                    if (medicationReactionResultList != null && medicationReactionResultList.size() > 0 && medicineResultList2 != null && medicineResultList2.size() > 0) {
                        int count = medicationReactionResultList.size() == medicineResultList2.size() ? medicationReactionResultList.size() : Math.min(medicationReactionResultList.size(), medicineResultList2.size());
                        // Rows get new positions from 0 upward, and totalRecordMedication2 ends on
                        // the last of them.
                        for (int i = 0; i < count; i++) {
                            totalRecordMedication2 = i;
                            medicationReactionResultList.set(totalRecordMedication2, medicationReactionResultList.get(totalRecordMedication2));
                            medicineResultList2.set(totalRecordMedication2, medicineResultList2.get(totalRecordMedication2));
                            medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, medicationReactionResultList.get(totalRecordMedication2), medicineResultList2.get(totalRecordMedication2)));
                        }
                        addMedicineReactionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With nothing left, new lists holding one blank row at index 0 replace
                        // the old ones, the same as an empty profile in initUI.
                        medicationReactionResultList = new ArrayList<>();
                        medicineResultList2 = new ArrayList<>();
                        medicationReactionResultList.add(totalRecordMedication2, null);
                        medicineResultList2.add(totalRecordMedication2, null);
                        medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));
                    }
                }
            });
        } else {
            super.callBackPopup(data, request, index, extra);
        }
    }

    /**
     * Setting focusable, focusable-in-touch-mode and enabled together makes a field unusable or
     * usable as a whole; turning focusability off also takes focus away if the field had it.
     */
    private void enableAutoCompleteTextView(AutoCompleteTextView autoCompleteTextView, boolean isEnable) {
        autoCompleteTextView.setFocusable(isEnable);
        autoCompleteTextView.setFocusableInTouchMode(isEnable);
        autoCompleteTextView.setEnabled(isEnable);
    }

    /**
     * Updates one row after a pick. When both slots are set, the field passed in is locked, and
     * the add button comes back if this row is not older than totalRecordMedication2. For example,
     * after a third row is added totalRecordMedication2 is 2, so completing row 2 shows the button
     * while completing row 1 does not. The trash icon and cover follow whether the medicine is
     * set.
     */
    public void checkToAddNewViewMedicineReaction(int index, RelativeLayout trashLayout, AutoCompleteTextView autoCompleteTextView, RelativeLayout coverMedicineAllergyLayout) {
        if (medicineResultList2.get(index) != null && medicationReactionResultList.get(index) != null) {
            if (totalRecordMedication2 <= index) {
                addMedicineReactionLayout.setVisibility(View.VISIBLE);
            }
            enableAutoCompleteTextView(autoCompleteTextView, false);
        } else {
            enableAutoCompleteTextView(autoCompleteTextView, true);
        }

        if (medicineResultList2.get(index) != null) {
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

    /**
     * Offers medicines not yet chosen in any row, matched case-insensitively by name, and offers
     * every unchosen one when nothing matches. With Aspirin and Penicillin in the table and
     * Aspirin already in a row, "", "pen", "xyz" and "asp" all give only Penicillin. Results are
     * keyed by name, so entries sharing a name collapse into one.
     */
    public Hashtable getFilterMedicineInfo2(String query) {
        Hashtable<String, MedicineInfo> filter = new Hashtable<>();
        if (query.equals("")) {
            ArrayList<MedicineInfo> copySearchData = new ArrayList<>(allMedicineInfos2.values());
            if (copySearchData.size() > 0) {
                for (int i = 0; i < copySearchData.size(); i++) {
                    if (!checkAlreadyAddedMedication(copySearchData.get(i).getId())) {
                        filter.put(copySearchData.get(i).getName(), copySearchData.get(i));
                    }
                }
            }
            medicineInfos2 = filter;
        } else {
            Hashtable<String, MedicineInfo> filter1 = new Hashtable<>();
            ArrayList<MedicineInfo> copySearchData = new ArrayList<>(allMedicineInfos2.values());
            if (copySearchData.size() > 0) {
                for (int i = 0; i < copySearchData.size(); i++) {
                    if (copySearchData.get(i).getName().toUpperCase().contains(query.toUpperCase())
                            && !checkAlreadyAddedMedication(copySearchData.get(i).getId())) {
                        filter1.put(copySearchData.get(i).getName(), copySearchData.get(i));
                    }
                }
            }
            medicineInfos2 = filter1;
            if (medicineInfos2 == null || medicineInfos2.size() == 0) {
                filter = new Hashtable<>();
                if (copySearchData.size() > 0) {
                    for (int i = 0; i < copySearchData.size(); i++) {
                        if (!checkAlreadyAddedMedication(copySearchData.get(i).getId())) {
                            filter.put(copySearchData.get(i).getName(), copySearchData.get(i));
                        }
                    }
                }
                medicineInfos2 = filter;
            }
        }
        return medicineInfos2;
    }

    @Override
    public void jsonError(String error, int request) {
        super.jsonError(error, request);
    }

    @Override
    public void onClick(View view) {
        // Saving goes ahead only when validateAllergiesAndReactions passes; otherwise a dialog
        // asks for the missing half of a row.
        if (lblSave.getId() == view.getId()) {
            if (validateAllergiesAndReactions()) {
                processUpdateDrugAllergy();
            } else {
                DialogOK confirmMsgDialog = new DialogOK(context
                        , getString(R.string.drug_allergy)
                        , getString(R.string.fill_drug_allergy_reaction_prompt), this, APIConstants.POPUP_DRUG_ALLERGY);
                confirmMsgDialog.show();
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * @return true = all complete
     * false = at least 1 is empty
     */

    private boolean validateAllergiesAndReactions() {
        // Reads the text shown in the row views, not the lists. A row fails only when exactly one
        // of its two fields has text, so rows that are fully filled or fully blank pass, and an
        // empty layout passes.
        if (medicineReactionListLayout.getChildCount() > 0) {
            AutoCompleteTextView medicineAutoCompleteTextView;
            AutoCompleteTextView reactionAutoCompleteTextView;
            String medicineValue;
            String reactionValue;
            ViewGroup layout;
            for (int i = 0, size = medicineReactionListLayout.getChildCount(); i < size; i++) {
                layout = (ViewGroup) medicineReactionListLayout.getChildAt(i);
                medicineAutoCompleteTextView = (AutoCompleteTextView) layout.findViewById(R.id.medicineReactionAutoCompeteTextView);
                reactionAutoCompleteTextView = (AutoCompleteTextView) layout.findViewById(R.id.reactionAutoCompeteTextView);
                medicineValue = medicineAutoCompleteTextView.getText().toString();
                reactionValue = reactionAutoCompleteTextView.getText().toString();
                // if only the allergy or only the reaction is filled in, the entry is not valid
                if ((medicineValue.length() > 0 && reactionValue.length() == 0) || (medicineValue.length() == 0 && reactionValue.length() > 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a child, the title is the first name, a space, the last name, then "'s " and the
        // drug allergies string. This reads profileInfo, so a child index has to come with a
        // profile.
        if (childIndex != -1) {
            ProfileInfo2 childProfile = profileInfo.getChilds().get(childIndex);
            String childFullName = childProfile.getFirstName() + " " + childProfile.getLastName();
            setMenuVisibility(true, 5, childFullName + "'s " + getString(R.string.drug_allergies), 0);
        } else {
            setMenuVisibility(true, 5, getString(R.string.drug_allergies), 0);
        }
        setTabVisibility(false);
    }

    public void processUpdateDrugAllergy() {
        // Cancels a request that is still running and any runnable not yet run, so repeated taps
        // before the handler runs queue only one update.
        if (updateDrugAllergyAsyncTask != null) {
            updateDrugAllergyAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableUpdateDrugAllergy);
        handler.post(runnableUpdateDrugAllergy);
    }

    /**
     * Builds the body from the current lists on the handler's thread; child_id is included only
     * when editing a child. If a put throws, the request still goes out with whatever was added
     * before the failure.
     */
    Runnable runnableUpdateDrugAllergy = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("allergies", getDrugAllergyJsonList());
                jsonObject.put("medication_reactions", getDrugReactionJsonList());
                if (childIndex != -1) {
                    ProfileInfo2 childChosenProfile = profileInfo.getChilds().get(childIndex);
                    jsonObject.put("child_id", childChosenProfile.getId());
                }


            } catch (JSONException e) {

            }
            // The reply comes back to callbackJson under ID_UPDATE_ALLERGIES through jsonCallback.
            // The task is kept so that the next save can cancel it.
            updateDrugAllergyAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_ALLERGIES, jsonObject, jsonCallback, APIConstants.ID_UPDATE_ALLERGIES, true, 2);
        }
    };

    /**
     * Each chosen medicine becomes an object with its id and its 1-based row number as index. Null
     * slots are skipped but still counted, so [A, null, C] gives indexes "1" and "3". Returns null
     * when nothing is chosen, and JSONObject.put with a null value leaves the allergies key out of
     * the body.
     */
    public JSONArray getDrugAllergyJsonList() {
        JSONArray allergyArray = null;
        if (medicineResultList2 != null && medicineResultList2.size() > 0) {
            for (int i = 0; i < medicineResultList2.size(); i++) {
                try {
                    MedicineInfo medicineInfo = medicineResultList2.get(i);
                    if (medicineInfo != null) {
                        if (allergyArray == null) {
                            allergyArray = new JSONArray();
                        }
                        JSONObject object = new JSONObject();
                        object.put("id", medicineInfo.getId());
                        object.put("index", String.valueOf(i + 1));
                        allergyArray.put(object);
                    }
                } catch (Exception ex) {

                }
            }
        }
        return allergyArray;
    }

    /**
     * Same shape and the same 1-based row numbers as the allergy list, so a reaction lines up with
     * the medicine of its row. Null slots and reactions with an empty id are skipped.
     */
    public JSONArray getDrugReactionJsonList() {
        JSONArray drugReactionArray = null;
        if (medicationReactionResultList != null && medicationReactionResultList.size() > 0) {
            for (int i = 0; i < medicationReactionResultList.size(); i++) {
                try {
                    MedicineInfo medicineInfo = medicationReactionResultList.get(i);
                    if (medicineInfo != null && !medicineInfo.getId().equals("")) {
                        if (drugReactionArray == null) {
                            drugReactionArray = new JSONArray();
                        }
                        JSONObject object = new JSONObject();
                        object.put("id", medicineInfo.getId());
                        object.put("index", String.valueOf(i + 1));
                        drugReactionArray.put(object);
                    }
                } catch (Exception ex) {

                }
            }
        }
        return drugReactionArray;
    }

    @Override
    public void callbackJson(Object result, int callServiceApi, int errorCode, View view) {
        // Only the update reply is handled here; every other API id goes to the base class.
        if (callServiceApi == APIConstants.ID_UPDATE_ALLERGIES) {
            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo updateRecord2 = (StatusInfo) result;
                    // Error code 0 means success: the returned profile replaces profileInfo and
                    // the one held by MainActivity, and its access token is stored under
                    // CUSTOMER_TOKEN.
                    if (updateRecord2.getErrorCode() == 0) {
                        // success
                        profileInfo = (ProfileInfo2) updateRecord2.getObject();
                        ((MainActivity) context).setProfileInfo2(profileInfo);
                        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileInfo.getAccessToken());
                        // The success dialog is shown unless one is already open, so a repeated
                        // reply does not stack dialogs. Confirming it sends POPUP_UPDATED_ALLERGY
                        // to callBackPopup.
                        if (successMsgDialog == null || !successMsgDialog.isShowing()) {
                            successMsgDialog = new DialogOK(context
                                    , ""
                                    , updateRecord2.getMessage()
                                    , popupCallback, APIConstants.POPUP_UPDATED_ALLERGY);
                            successMsgDialog.show();
                        }
                    } else {
                        showMessage(getString(R.string.alert), updateRecord2.getMessage());
                    }
                }
            } else {
                // A null result is reported as a parsing error, while a non-null result that is
                // not a StatusInfo shows nothing.
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
            return;
        } else {
            super.callbackJson(result, callServiceApi, errorCode, view);
        }

    }
}
