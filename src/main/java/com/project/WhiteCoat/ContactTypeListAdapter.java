/*
 * Feeds an AutoCompleteTextView's dropdown from a fixed list of strings. getView binds each row's
 * label and a click listener. The listener records the choice in selectedType and writes it into
 * the field, so the next binding of the rows bolds that choice. The custom Filter always returns
 * the full list, so typing never narrows the rows, and getCount and getItem read contactTypes
 * directly.
 */
package com.project.WhiteCoat;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

/**
 * Dropdown of the contact-us request types for an AutoCompleteTextView. Every type is always
 * listed, whatever the field holds, and the currently chosen one is shown in bold. Picking a row
 * writes it into the field, which the contact-us screen reads when it sends; so unlike the other
 * dropdown adapters it has nothing to report through the popup callback, and the callback, index
 * and trash layout of the common constructor shape are not kept.
 */
public class ContactTypeListAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> contactTypes;
    private String selectedType;
    private AutoCompleteTextView autoCompleteTextView;

    public ContactTypeListAdapter(Context context, List<String> contactTypes, String selectedType,
                                  AutoCompleteTextView autoCompleteTextView, PopupCallback popupCallback,
                                  int index, RelativeLayout trashLayout) {
        super(context, R.layout.string_list_detail, contactTypes);
        this.context = context;
        this.contactTypes = contactTypes;
        this.selectedType = selectedType;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and the filter's count follows this through getCount.
        return contactTypes != null ? contactTypes.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return contactTypes != null ? contactTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled and only a missing convertView is inflated, so everything below
            // must be set again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.string_list_detail, parent, false);
        }
        TextView lblText = convertView.findViewById(R.id.lblText);

        final String contactType = contactTypes.get(position);
        // The SPANNABLE buffer type makes getText() return a Spannable, which the cast below
        // needs; setting new text also drops any bold span left from the row this view showed
        // before.
        lblText.setText(contactType, TextView.BufferType.SPANNABLE);
        // Comparing with equals on contactType means a null selectedType bolds nothing, while a
        // type that appears twice in the list would be bolded in both rows.
        if (contactType.equals(selectedType)) {
            ((Spannable) lblText.getText()).setSpan(new StyleSpan(Typeface.BOLD), 0, contactType.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A new listener is set on each bind so it captures this row's contactType; otherwise a
        // recycled view would write the previous row's value.
        lblText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bold moves to this type the next time the rows are bound.
                selectedType = contactType;
                // Touch focus is turned off first, so the field does not reopen the keyboard or
                // the dropdown once the text is set.
                autoCompleteTextView.setFocusableInTouchMode(false);
                autoCompleteTextView.setText(contactType);
                Utility.hideKeyboard(context, autoCompleteTextView);
                autoCompleteTextView.dismissDropDown();
            }
        });
        return convertView;
    }

    /**
     * Keeps the whole list whatever the field's text, since the field shows the chosen type rather
     * than a search.
     */
    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The values are the same list instance, and publishResults never reads them.
                results.values = contactTypes;
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are ignored; refreshing simply rebinds the rows, including the bold
                // on selectedType.
                notifyDataSetChanged();
            }
        };
    }
}
