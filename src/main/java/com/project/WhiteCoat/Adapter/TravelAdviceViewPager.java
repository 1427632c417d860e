/*
 * A three-page ViewPager adapter for a travel-advice form. Page 0 picks a country from an
 * autocomplete dropdown, page 1 builds a growing list of rows that each pair a medicine with a
 * reaction, and page 2 is a plain inflated layout. The dropdown adapters receive this object as
 * their PopupCallback, and callBackPopup stores each pick. Medicine picks go into
 * medicineResultList2 and reaction picks into medicationReactionResultList, both indexed by row
 * position and seeded from the profile in the constructor. After a pick,
 * checkToAddNewViewMedicineReaction may append an empty row, and the outer popupCallback is sent
 * POPUP_SET_BUTTON with code 1, 2 or 3 as the page state changes.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.CountryInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements PopupCallback so the country, medicine and reaction dropdown adapters can report a
 * selection back through thisPopupCallback, routed by the index constant in callBackPopup.
 */
public class TravelAdviceViewPager extends PagerAdapter implements PopupCallback {

    private int NUM_VIEWS;
    private String[] titles;
    private Context context;
    private View pageView1, pageView2, pageView3;
    private TextView lblYes, lblNo;

    private AutoCompleteTextView countryAutoCompleteText;

    private boolean isPregnant = true;
    private RelativeLayout dropdownLayout;

    private RelativeLayout countryLayout, countryCoverLayout;
    private MedicationListAdapter medicineListAdapter;
    private MedicationListAdapter medicineListAdapter2;
    private CountryAdapter countryAdapter;
    /**
     * Holds the page object ViewPager last passed to setPrimaryItem, i.e. the page it currently
     * treats as primary.
     */
    public View mCurrentView;
    private String typeOfCar;
    private PopupCallback popupCallback;

    private ViewPager viewPager;

    private View viewLine;
    private Handler handler;
    public int currentPostion;
    public boolean showAdvanceTimer;
    /**
     * The all* tables are the full lookup tables from settingInfo. The others are the current
     * filtered view, rebuilt on each keystroke by the getFilter* methods and keyed by item name.
     */
    private Hashtable medicineInfos2, allMedicineInfos2;
    private Hashtable medicineReactionInfos;
    private Hashtable allMedicineReactionInfos;

    /**
     * Parallel lists: index i in both describes row i on page 1, and a null entry marks an
     * unfilled or deleted slot. Rows are never removed from these lists, so the position each
     * row's listeners captured stays valid.
     */
    private List<MedicineInfo> medicineResultList2 = new ArrayList<MedicineInfo>();
    private List<MedicineInfo> medicationReactionResultList = new ArrayList<MedicineInfo>();

    private LinearLayout medicineReactionListLayout, medicationListLayout;

    private MedicationReactionListAdapter medicationReactionListAdapter;

    private List<CountryInfo> countryInfos;

    private String layerId;
    private SettingInfo settingInfo;

    private PopupCallback thisPopupCallback;

    /**
     * Index of the last row slot in the two result lists; it starts at 0 and is only ever
     * incremented, by getMedicationReactionView and checkToAddNewViewMedicineReaction.
     */
    private int totalRecordMedication2;

    private List<String> drugAllergyList = new ArrayList<>();
    private int totalDrugAllergy = 0;

    private CountryInfo selectedCountryInfo;

    /**
     * Null until a country is chosen, which happens only in callBackPopup under
     * POPUP_SELECTED_COUNTRY; checkIsAllowtoGoNext relies on that.
     */
    public CountryInfo getSelectedCountryInfo(){
        return selectedCountryInfo;
    }

    /**
     * Resets both the full and the filtered medicine tables to the settingInfo table, so the
     * filtered field starts as the same object as the full one.
     */
    public Hashtable getMedicationList() {
        allMedicineInfos2 = settingInfo.getMedicineInfos();
        medicineInfos2 = allMedicineInfos2;
        return medicineInfos2;
    }

    public void getCountryList(){
        countryInfos = settingInfo.getCountryInfos();
    }

    /**
     * Same reset as getMedicationList, applied to the reaction table.
     */
    public Hashtable getMedicationReactionList() {
        allMedicineReactionInfos = settingInfo.getMedicationReactionHashtable();
        medicineReactionInfos = allMedicineReactionInfos;
        return medicineReactionInfos;
    }

    /**
     * The context must be a MainActivity because it is cast to one to read the profile. The three
     * tables are loaded before the profile seeding below, which looks entries up in
     * allMedicineReactionInfos and allMedicineInfos2.
     */
    public TravelAdviceViewPager(Context context, String[] titles, PopupCallback popupCallback, ViewPager viewPager, SettingInfo settingInfo, String layerId) {
        this.titles = titles;
        this.context = context;
        this.popupCallback = popupCallback;
        this.viewPager = viewPager;
        thisPopupCallback = this;
        handler = new Handler();
        this.layerId = layerId;
        this.settingInfo = settingInfo;

        NUM_VIEWS = titles.length;

        getCountryList();
        getMedicationList();
        getMedicationReactionList();

        // Pre-fill the rows with the allergies stored in the user's profile
        ProfileInfo2 profileInfo2 = ((MainActivity) context).getProfileInfo2();
        // The loop runs over the allergy list but also reads the reaction list at each index.
        // getAllergies must be non-null, and the reaction list must be at least as long as the
        // allergy list.
        if(profileInfo2 != null && profileInfo2.getMedicationReactions() != null){
            if (profileInfo2.getAllergies().size() > 0) {
                for (int i = 0; i < profileInfo2.getAllergies().size(); i++) {
                        // Leaves the counter at the last seeded index. For example, two profile
                        // allergies fill slots 0 and 1 and leave it at 1. A key missing from a
                        // table puts null into that slot.
                        totalRecordMedication2 = i;
                        medicationReactionResultList.add(totalRecordMedication2, (MedicineInfo) allMedicineReactionInfos.get(profileInfo2.getMedicationReactions().get(i)));
                        medicineResultList2.add(totalRecordMedication2, (MedicineInfo) allMedicineInfos2.get(profileInfo2.getAllergies().get(i)));
                }
            }
        }
    }

    /**
     * Returns the field itself, so callers read and change the same list this adapter indexes by
     * row.
     */
    public List<MedicineInfo> getMedicineResultList() {
        return medicineResultList2;
    }

    public List<MedicineInfo> getMedicationReactionResultList() {
        return medicationReactionResultList;
    }

    public void startInimate() {

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    /**
     * Only page 0 is gated: position 0 with no country chosen gives false, and every other
     * position gives true.
     */
    public boolean checkIsAllowtoGoNext(int position) {
        if (position == 0) {
            if(selectedCountryInfo != null){
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * Each page view is inflated once and cached in a pageView field, then re-added to the
     * container whenever ViewPager asks for that position again. Page 0 re-finds its views and
     * rebinds the click listener on each call. Page 1 calls getMedicationReactionView on each
     * call, which appends row views to the cached layout and a slot to both result lists.
     */
    @Override
    public Object instantiateItem(View container, final int position) {

        if(position == 0){
            if (pageView1 == null) {
                final LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                pageView1 = inflater.inflate(R.layout.travel_advice_vp1, null);
            }

            countryAutoCompleteText = pageView1.findViewById(R.id.takeMedicineTimeAutoComplete);
            countryCoverLayout = pageView1.findViewById(R.id.medicationPeriodCoverLayout);
            countryLayout = pageView1.findViewById(R.id.medicationPeriodLayout);
            dropdownLayout = pageView1.findViewById(R.id.medicationDropdownLayout);


            viewLine = pageView1.findViewById(R.id.viewLine);

            // Dropdown spans the screen width minus 40dp, converted to pixels.
            countryAutoCompleteText.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - (Utility.dpToPx(40)));

            // Tapping the cover builds a CountryAdapter from the current text with this adapter as
            // its callback, and opens the dropdown once at least one country is loaded. A
            // threshold of 1 lets a single typed character reopen it.
            countryCoverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countryInfos != null && countryInfos.size() > 0) {
                        countryAdapter = new CountryAdapter(context, countryInfos, countryAutoCompleteText.getText().toString(), countryAutoCompleteText, thisPopupCallback, position);
                        countryAutoCompleteText.setThreshold(1);
                        countryAutoCompleteText.setAdapter(countryAdapter);
                        countryAutoCompleteText.showDropDown();
                    }

                    // Resources.getColor(int, Theme) exists from API 23 (M) onward; older devices
                    // fall back to the single-argument form. The same split is used for every
                    // colour change here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The underline turns red while the country dropdown is open;
                        // callBackPopup sets it back to gray once a country is picked.
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                }
            });

            ((ViewPager) container).addView(pageView1, 0);

            return pageView1;
        }else if(position == 1){
            if (pageView2 == null) {
                final LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                pageView2 = inflater.inflate(R.layout.travel_advice_vp2, null);
            }

            getMedicationReactionView(pageView2);

            ((ViewPager) container).addView(pageView2, 0);

            return pageView2;
        } else {
            if (pageView3 == null) {
                final LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                pageView3 = inflater.inflate(R.layout.travel_advice_vp3, null);
            }

            ((ViewPager) container).addView(pageView3, 0);

            return pageView3;
        }
    }

    /**
     * Case-insensitive substring match on item names against the full medicine table. For example,
     * keyword "cil" matches "Penicillin". An empty keyword returns the full table, and a keyword
     * matching nothing also falls back to the full table, so a non-empty table never yields an
     * empty dropdown.
     */
    public Hashtable getFilterMedicineInfo2(String keyword){
        if(keyword.equals("")) {
            medicineInfos2 = allMedicineInfos2;
        } else {
            Hashtable hashtable = new Hashtable();
            ArrayList<MedicineInfo> medicationInfos = new ArrayList<MedicineInfo>(allMedicineInfos2.values());
            if (medicationInfos.size() > 0) {
                for (int i = 0; i < medicationInfos.size(); i++) {
                    if (medicationInfos.get(i).getName().toUpperCase().contains(keyword.toUpperCase())) {
                        // Keyed by name, so two entries with the same name collapse into one in
                        // the filtered result.
                        hashtable.put(medicationInfos.get(i).getName(), medicationInfos.get(i));
                    }
                }
            }
            medicineInfos2 = hashtable;
            if(medicineInfos2 == null || medicineInfos2.size() == 0){
                medicineInfos2 = allMedicineInfos2;
            }
        }
        return medicineInfos2;
    }


    /**
     * Same filtering and fallback rules as getFilterMedicineInfo2, applied to the reaction table.
     */
    public Hashtable getFilterMedicationReactionInfos(String keyword) {
        if(keyword.equals("")) {
            medicineReactionInfos = allMedicineReactionInfos;
        } else {
            Hashtable hashtable = new Hashtable();
            ArrayList<MedicineInfo> medicineInfos = new ArrayList<MedicineInfo>(allMedicineReactionInfos.values());
            if (medicineInfos.size() > 0) {
                for (int i = 0; i < medicineInfos.size(); i++) {
                    if (medicineInfos.get(i).getName().toUpperCase().contains(keyword.toUpperCase())) {
                        hashtable.put(medicineInfos.get(i).getName(), medicineInfos.get(i));
                    }
                }
            }
            medicineReactionInfos = hashtable;
            if(medicineReactionInfos == null || medicineReactionInfos.size() == 0){
                medicineReactionInfos = allMedicineReactionInfos;
            }
        }
        return medicineReactionInfos;
    }



    /**
     * Draws one row for each of the first min(sizes) entries of the two lists, then appends an
     * empty row and a null slot in both lists. For example, after seeding two allergies the
     * counter is 1: rows 0 and 1 are drawn, the counter becomes 2, and an empty row 2 is added.
     * With no seeded data the counter is 0, so one null slot and one empty row are added at index
     * 0.
     */
    public void getMedicationReactionView(View container){
        int i = 0;
        medicineReactionListLayout = (LinearLayout) container.findViewById(R.id.medicineReactionListLayout);

        if (medicationReactionResultList != null && medicationReactionResultList.size() > 0 && medicineResultList2 != null && medicineResultList2.size() > 0) {
            int max = 0;
            if(medicationReactionResultList.size() == medicineResultList2.size()){
                max = medicationReactionResultList.size();
            } else {
                max = Math.min(medicationReactionResultList.size(), medicineResultList2.size());
            }
            while (i < max) {
                medicationReactionResultList.set(i, medicationReactionResultList.get(i));
                medicineResultList2.set(i, medicineResultList2.get(i));

                medicineReactionListLayout.addView(getMedicineReactionLayout(context, i, medicationReactionResultList.get(i), medicineResultList2.get(i)));
                i++;
            }

            // Append an empty row after the existing entries
            totalRecordMedication2++;
            medicationReactionResultList.add(totalRecordMedication2, null);
            medicineResultList2.add(totalRecordMedication2, null);
            medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));
        } else {
            // Here at least one list is empty and the counter is still 0, so the slot goes in at
            // index 0; List.add(index, element) needs the index to be at most the list size.
            medicationReactionResultList.add(totalRecordMedication2, null);
            medicineResultList2.add(totalRecordMedication2, null);
            medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));
        }
    }

    /**
     * Builds one medicine/reaction row. The position argument is captured by every listener below
     * and indexes both result lists, so it must be the row's slot in those lists.
     */
    public View getMedicineReactionLayout(Context context, int position, MedicineInfo reactionInfo, MedicineInfo medicineInfo){
        final View pageView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fill_medicine_reaction, null);
        final View view = pageView.findViewById(R.id.view);
        final View view1 = pageView.findViewById(R.id.view1);
        final RelativeLayout trashLayout = (RelativeLayout) pageView.findViewById(R.id.trashLayout);
        final RelativeLayout layout1 = (RelativeLayout) pageView.findViewById(R.id.dropDownLayout);
        final AutoCompleteTextView reactionAutoCompeteTextView = (AutoCompleteTextView) pageView.findViewById(R.id.reactionAutoCompeteTextView);
        final AutoCompleteTextView medicineReactionAutoCompeteTextView = (AutoCompleteTextView) pageView.findViewById(R.id.medicineReactionAutoCompeteTextView);
        RelativeLayout layout2 = (RelativeLayout) pageView.findViewById(R.id.medicineReactionLayout);

        if(reactionInfo != null){
            reactionAutoCompeteTextView.setText(reactionInfo.getName());
        }
        if(medicineInfo != null){
            medicineReactionAutoCompeteTextView.setText(medicineInfo.getName());
        }

        // Deletion is posted to the handler so it runs after the click has been dispatched. It
        // removes the row view but only nulls the row's list slots, which keeps the indexes
        // captured by the other rows valid.
        trashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        medicineReactionListLayout.removeView(pageView);
                        medicationReactionResultList.set(position, null);
                        medicineResultList2.set(position, null);

                        notifyDataSetChanged();
                        // After a delete, scans for any remaining non-null reaction. If one is
                        // found the outer callback gets code 3; if every slot is now null, nothing
                        // is sent. For example, with slots [A, null] and row 0 deleted, the scan
                        // finds none and sends nothing.
                        if(getMedicationReactionResultList() != null && getMedicineResultList().size() > 0){
                            boolean found = false;
                            int i = 0;
                            do {
                                if(getMedicationReactionResultList().get(i) != null){
                                    found = true;
                                }
                                i++;
                            } while(i < getMedicineResultList().size() && found == false);

                            if(found){
                                popupCallback.callBackPopup(3, APIConstants.POPUP_SET_BUTTON, 0, null);
                            }
                        }
                    }
                });
            }
        });

        // The trash icon shows only when both the medicine and the reaction of this row have been
        // picked.
        if(reactionInfo != null && medicineInfo != null){
            trashLayout.setVisibility(View.VISIBLE);
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
        }

        // While focused, the reaction underline is red. On losing focus the text is reset to the
        // stored pick for this row, or cleared, so typed text that was never picked from the
        // dropdown is discarded.
        reactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                } else {
                    if(getMedicationReactionResultList() != null && getMedicationReactionResultList().get(position) != null){
                        reactionAutoCompeteTextView.setText(getMedicationReactionResultList().get(position).getName());
                    } else {
                        reactionAutoCompeteTextView.setText("");
                    }
                    reactionAutoCompeteTextView.dismissDropDown();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });

        // Same focus behaviour as the reaction field, using the medicine list and the other
        // underline view.
        medicineReactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        view.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                } else {
                    if(getMedicineResultList() != null && getMedicineResultList().get(position) != null){
                        medicineReactionAutoCompeteTextView.setText(getMedicineResultList().get(position).getName());
                    } else {
                        medicineReactionAutoCompeteTextView.setText("");
                    }
                    medicineReactionAutoCompeteTextView.dismissDropDown();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        view.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });

        medicineReactionAutoCompeteTextView.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - (Utility.dpToPx(40)));

        // Each edit refilters the medicine table and builds a new adapter over a
        // case-insensitively sorted copy. The adapter carries the position, the trash layout and
        // POPUP_SELECTED_MEDICINE2, which callBackPopup uses to route the pick back to this row.
        medicineReactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trash visibility follows the stored picks for this row, not the text being
                // typed.
                if(getMedicineResultList().get(position) != null && getMedicationReactionResultList().get(position) != null){
                    trashLayout.setVisibility(View.VISIBLE);
                } else {
                    trashLayout.setVisibility(View.INVISIBLE);
                }

                medicineInfos2 = getFilterMedicineInfo2(medicineReactionAutoCompeteTextView.getText().toString());
                // Stays null when the filtered table is null or empty, and the adapter is then
                // built with a null list.
                List<MedicineInfo> result = null;

                if (medicineInfos2 != null && medicineInfos2.size() > 0) {
                    result = new ArrayList<MedicineInfo>(medicineInfos2.values());

                    Collections.sort(result, new Comparator<MedicineInfo>() {
                        @Override
                        public int compare(MedicineInfo s1, MedicineInfo s2) {
                            return s1.getName().toUpperCase().compareTo(s2.getName().toUpperCase());
                        }
                    });
                }

                MedicineAutoCompleteListAdapter medicationListAdapter2 = new MedicineAutoCompleteListAdapter(context, result, medicineReactionAutoCompeteTextView.getText().toString(), medicineReactionAutoCompeteTextView, thisPopupCallback, position, trashLayout, null, APIConstants.POPUP_SELECTED_MEDICINE2);
                medicineReactionAutoCompeteTextView.setThreshold(1);
                medicineReactionAutoCompeteTextView.setAdapter(medicationListAdapter2);
                medicineReactionAutoCompeteTextView.showDropDown();
            }
        });

        reactionAutoCompeteTextView.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - (Utility.dpToPx(40)));

        // Reaction counterpart of the medicine watcher. The adapter it builds replaces the
        // medicationReactionListAdapter field on every edit of any row.
        reactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(getMedicineResultList().get(position) != null && getMedicationReactionResultList().get(position) != null){
                    trashLayout.setVisibility(View.VISIBLE);
                } else {
                    trashLayout.setVisibility(View.INVISIBLE);
                }

                medicineReactionInfos = getFilterMedicationReactionInfos(reactionAutoCompeteTextView.getText().toString());
                List<MedicineInfo> result = null;

                if (medicineReactionInfos != null && medicineReactionInfos.size() > 0) {
                    result = new ArrayList<MedicineInfo>(medicineReactionInfos.values());

                    Collections.sort(result, new Comparator<MedicineInfo>() {
                        @Override
                        public int compare(MedicineInfo s1, MedicineInfo s2) {
                            return s1.getName().toUpperCase().compareTo(s2.getName().toUpperCase());
                        }
                    });
                }

                medicationReactionListAdapter = new MedicationReactionListAdapter(context, result, reactionAutoCompeteTextView.getText().toString(), reactionAutoCompeteTextView, thisPopupCallback, position, trashLayout);
                reactionAutoCompeteTextView.setThreshold(1);
                reactionAutoCompeteTextView.setAdapter(medicationReactionListAdapter);
                reactionAutoCompeteTextView.showDropDown();
            }
        });

        return pageView;
    }

    /**
     * Appends a new empty row only when both fields of row pos are filled and pos is at or past
     * the last slot. For example, with the counter at 2, filling row 2 raises it to 3 and adds a
     * row view plus null slots at index 3; filling row 0 instead adds nothing. The trash icon for
     * the row is shown or hidden to match.
     */
    public void checkToAddNewViewMedicineReaction(int pos, RelativeLayout trashLayout){
        if(medicineResultList2.get(pos) != null && medicationReactionResultList.get(pos) != null){

            // Both fields of the last row are filled: add a new empty row
            if(totalRecordMedication2 <= pos) {
                totalRecordMedication2++;
                medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));

                medicationReactionResultList.add(totalRecordMedication2, null);
                medicineResultList2.add(totalRecordMedication2, null);
            }

            trashLayout.setVisibility(View.VISIBLE);
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void callBackPopup(Object obj, int index, int position, Object object) {
        if (index == APIConstants.POPUP_SELECTED_MEDICINE2) {
            medicineResultList2.set(position, (MedicineInfo) obj);
            checkToAddNewViewMedicineReaction(position, (RelativeLayout) object);
        } else if(index == APIConstants.POPUP_SELECTED_MEDICINE_REACTION){
            medicationReactionResultList.set(position, (MedicineInfo) obj);
            checkToAddNewViewMedicineReaction(position, (RelativeLayout) object);
        }else if(index == APIConstants.POPUP_SELECTED_COUNTRY){
            selectedCountryInfo = (CountryInfo) obj;
            // Assumes page 0 has been instantiated, since countryAutoCompleteText and viewLine are
            // only assigned there.
            countryAutoCompleteText.setText((((CountryInfo) obj).getName()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
            } else {
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
            }

            // Sends code 1 with POPUP_SET_BUTTON once a country is chosen.
            popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        (( ViewPager) container).removeView((View) object);
    }


    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public void dismissedAllView() {
    }

    /**
     * Picks the code sent with POPUP_SET_BUTTON for a page: 1 for pages 0 and 2. For page 1 it
     * sends 1 when both lists are non-empty, otherwise 2; null slots count toward the size, so
     * after getMedicationReactionView has run both lists are non-empty. Positions outside 0 to 2
     * send nothing.
     */
    public void setCurrentItem(int currentPostion) {
        if(currentPostion == 0){
            popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
        } else if(currentPostion == 1){
            if(medicineResultList2 != null && medicineResultList2.size() > 0 && medicationReactionResultList != null && medicationReactionResultList.size() > 0){
                popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
            }else{
                popupCallback.callBackPopup(2, APIConstants.POPUP_SET_BUTTON, 0, null);
            }
        }else if(currentPostion == 2){
            popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
        }
    }

    public void dismissView(int position) {
    }

    public void showMessage(String title, String msg) {
        DialogOK dialog = new DialogOK(context, title, msg);
        dialog.show();
    }

    public void hideKeyboard(EditText edittext) {
        Utility.hideKeyboard(context, edittext);
    }

    public void resetAllPopup() {
    }

    /**
     * Stores the flag and calls notifyDataSetChanged so the pager re-queries this adapter.
     */
    public void setShowAdvanceTimer(boolean boValue) {
        showAdvanceTimer = boValue;

        notifyDataSetChanged();
    }
}
