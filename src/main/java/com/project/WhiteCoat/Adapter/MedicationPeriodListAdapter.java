/*
 * Lists medication usage periods in the drop-down of an AutoCompleteTextView, bolding the first
 * case-insensitive match of the search text in each name. The constructor's list goes both to
 * ArrayAdapter and to a field, and the overridden getCount and getItem read the field. Filtering
 * is left to ArrayAdapter's own filter, because getFilter is not overridden. Tapping a row's label
 * stops the field from taking focus in touch mode, writes the chosen name, reports the item to the
 * PopupCallback with POPUP_SELECTED_MEDICATION_PERIOD, index and trashLayout, and then closes the
 * drop-down.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class MedicationPeriodListAdapter extends ArrayAdapter<MedicationUsagePeriodInfo> {
    Context context;
    int resource = 0;

    private DisplayImageOptions options;
    private Typeface tf = null;
    private Typeface typeFace = null;
    private List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos;
    private String searchText;
    private PopupCallback popupCallback;
    private RelativeLayout trashLayout;
    private int index;
    private AutoCompleteTextView autoCompleteTextView;

    /**
     * searchText must be non-null, because each row upper-cases it. index and trashLayout are
     * passed back unchanged on every selection.
     */
    public MedicationPeriodListAdapter(Context context, List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos, String searchText,
                                       AutoCompleteTextView autoCompleteTextView,
                                       PopupCallback popupCallback,
                                       int index, RelativeLayout trashLayout) {
        super(context, R.layout.string_list_detail, medicationUsagePeriodInfos);
        this.medicationUsagePeriodInfos = medicationUsagePeriodInfos;
        this.searchText = searchText;
        this.context = context;
        this.autoCompleteTextView = autoCompleteTextView;
        this.popupCallback = popupCallback;
        this.trashLayout = trashLayout;
        this.index = index;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem then returns null.
        if (medicationUsagePeriodInfos != null)
            return medicationUsagePeriodInfos.size();
        return 0;
    }

    @Override
    public MedicationUsagePeriodInfo getItem(int position) {
        if (medicationUsagePeriodInfos != null)
            return medicationUsagePeriodInfos.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a reused row gets new text,
        // styling and listener below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.string_list_detail, null);
        }

        RelativeLayout rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
        TextView lblText = (TextView) convertView.findViewById(R.id.lblText);

        if (medicationUsagePeriodInfos != null && medicationUsagePeriodInfos.size() > 0) {
            final MedicationUsagePeriodInfo medicationUsagePeriodInfo = medicationUsagePeriodInfos.get(position);
            lblText.setText(medicationUsagePeriodInfo.getName());
            // The movement method makes the TextView store a Spannable, so the cast on the next
            // line depends on this call coming first.
            lblText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblText.getText();
            // Both strings are upper-cased so the match ignores case: for "Twice daily" and the
            // search "daily", "TWICE DAILY".indexOf("DAILY") is 6, so characters 6 to 11 turn
            // bold.
            int startIndex = medicationUsagePeriodInfo.getName().toUpperCase().indexOf(searchText.toUpperCase().toString());
            // Without the empty check, a blank search would match at 0 and add a zero-length span.
            if (startIndex != -1 && !searchText.equals("")) {
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + searchText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A fresh listener is set on each bind, so a recycled row reports the period it now
            // shows.
            lblText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoCompleteTextView.setFocusableInTouchMode(false);
                    autoCompleteTextView.setText(medicationUsagePeriodInfo.getName());
                    popupCallback.callBackPopup(medicationUsagePeriodInfo, APIConstants.POPUP_SELECTED_MEDICATION_PERIOD, index, trashLayout);
                    // setText on an AutoCompleteTextView starts filtering again, so the drop-down
                    // is closed last, after the text and the callback.
                    autoCompleteTextView.dismissDropDown();
                }
            });
        }
        return convertView;
    }
}
