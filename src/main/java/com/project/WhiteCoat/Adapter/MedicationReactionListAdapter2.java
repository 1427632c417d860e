/*
 * Supplies drop-down rows of MedicineInfo names to an AutoCompleteTextView used for reaction
 * entries, bolding where the search text occurs. Its Filter returns the held list untouched and
 * publishResults only calls notifyDataSetChanged, so what appears is exactly the list from the
 * constructor or the latest setData. A tap on a row's label puts the name in the field, hides the
 * keyboard, calls the PopupCallback with POPUP_SELECTED_MEDICINE_REACTION, index and an array of
 * the trash layout and both fields, and then dismisses the drop-down.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class MedicationReactionListAdapter2 extends ArrayAdapter<MedicineInfo> {
    Context context;
    int resource = 0;

    private DisplayImageOptions options;
    private Typeface tf = null;
    private Typeface typeFace = null;
    private List<MedicineInfo> medicineInfos;
    private String searchText;
    private RelativeLayout trashLayout;
    private AutoCompleteTextView medicineAutoCompleteTextView;
    private PopupCallback popupCallback;
    private int index;
    private AutoCompleteTextView autoCompleteTextView;
    private boolean multiReturn = false;

    /**
     * The shorter constructor leaves medicineAutoCompleteTextView null, and that null reaches the
     * callback in slot 2.
     */
    public MedicationReactionListAdapter2(Context context, List<MedicineInfo> medicineInfos,
                                          String searchText,
                                          AutoCompleteTextView autoCompleteTextView, PopupCallback _popupCallback, int _index, RelativeLayout _trashLayout) {
        super(context, R.layout.string_list_detail, medicineInfos);
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = _trashLayout;
        this.popupCallback = _popupCallback;
        this.index = _index;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    public MedicationReactionListAdapter2(Context context, List<MedicineInfo> medicineInfos,
                                          String searchText,
                                          AutoCompleteTextView autoCompleteTextView, PopupCallback _popupCallback, int _index, RelativeLayout _trashLayout, boolean _multiReturn, AutoCompleteTextView _medicineAutoCompleteTextView) {

        super(context, R.layout.string_list_detail, medicineInfos);
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = _trashLayout;
        this.popupCallback = _popupCallback;
        this.index = _index;
        this.autoCompleteTextView = autoCompleteTextView;
        this.multiReturn = _multiReturn;
        this.medicineAutoCompleteTextView = _medicineAutoCompleteTextView;
    }


    /**
     * Replaces the field that getCount and getItem read, while ArrayAdapter keeps the list it was
     * built with. No redraw happens until notifyDataSetChanged is called or a filter pass
     * publishes.
     */
    public void setData(List<MedicineInfo> data, String searchText, int index) {
        this.medicineInfos = data;
        this.searchText = searchText;
        this.index = index;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Redraws from medicineInfos and discards the results object.
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint gives count 0 and no values. Otherwise the current list is
                // returned whole, unfiltered.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    filterResults.values = medicineInfos;
                    filterResults.count = medicineInfos.size();

                }
                return filterResults;
            }

            @Override
            public String convertResultToString(Object resultValue) {
                // The name becomes the field text when AutoCompleteTextView converts a selected
                // result.
                return ((MedicineInfo) resultValue).getName();
            }
        };
        return filter;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (medicineInfos != null)
            return medicineInfos.size();
        return 0;
    }

    @Override
    public MedicineInfo getItem(int position) {
        if (medicineInfos != null)
            return medicineInfos.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; a reused view is rebound below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.string_list_detail, null);
        }

        RelativeLayout rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
        TextView lblText = (TextView) convertView.findViewById(R.id.lblText);
        if (medicineInfos != null && medicineInfos.size() > 0) {
            final MedicineInfo medicineInfo = medicineInfos.get(position);
            lblText.setText(medicineInfo.getName());
            // With a movement method set, getText returns a Spannable, so the cast on the next
            // line must follow this call.
            lblText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblText.getText();
            // The match ignores case: for "Amoxicillin" and the search "cill",
            // "AMOXICILLIN".indexOf("CILL") is 5, giving a bold span from 5 to 9.
            int startIndex = medicineInfo.getName().toUpperCase().indexOf(searchText.toUpperCase().toString());
            // A blank search would match at index 0 and is skipped.
            if (startIndex != -1 && !searchText.equals("")) {

                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + searchText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            lblText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    autoCompleteTextView.setText(medicineInfo.getName());
                    Utility.hideKeyboard(context, autoCompleteTextView);
                    // Slot order: 0 is trashLayout, 1 is this field, and 2 is the medicine field,
                    // null with the shorter constructor.
                    Object[] array = new Object[3];
                    array[0] = trashLayout;
                    array[1] = autoCompleteTextView;
                    array[2] = medicineAutoCompleteTextView;
                    popupCallback.callBackPopup(medicineInfo, APIConstants.POPUP_SELECTED_MEDICINE_REACTION, index, array);
                    // The drop-down is dismissed last, because setText on the field can start
                    // filtering again.
                    autoCompleteTextView.dismissDropDown();
                }
            });
        }
        return convertView;
    }
}
