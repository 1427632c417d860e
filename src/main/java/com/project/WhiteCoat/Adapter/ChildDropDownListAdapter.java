/*
 * Fills the drop-down of an AutoCompleteTextView with children's full names and bolds the part
 * that matches the typed search text, ignoring case. The adapter keeps its own list, search text
 * and index, which setData can swap, and reads rows from that list rather than from the one handed
 * to ArrayAdapter. Tapping a row writes the child's name and age into the text field, hides the
 * keyboard, closes the drop-down and hands the child to the PopupCallback.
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
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class ChildDropDownListAdapter extends ArrayAdapter<ProfileInfo2> {
    int resource = 0;

    private DisplayImageOptions options;

    Context context;
    private List<ProfileInfo2> childInfos;
    private String searchText;
    private Typeface tf = null;
    private Typeface typeFace = null;
    private PopupCallback popupCallback;
    private RelativeLayout trashLayout;
    private int index;
    private AutoCompleteTextView autoCompleteTextView;


    public ChildDropDownListAdapter(Context context, List<ProfileInfo2> childInfos, String searchText,
                                    AutoCompleteTextView autoCompleteTextView, PopupCallback popupCallback,int index) {
        super(context, R.layout.string_list_detail, childInfos);
        this.childInfos = childInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = trashLayout;
        this.popupCallback = popupCallback;
        this.index = index;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    /**
     * Only replaces the fields; it does not refresh the list, so the caller must trigger a redraw
     * for new rows to appear.
     */
    public void setData(List<ProfileInfo2> childInfos, String searchText,int index) {
        this.childInfos = childInfos;
        this.searchText = searchText;
        this.index = index;
    }

    @Override
    public int getCount() {
        if (childInfos != null) {
            return childInfos.size();
        } else {
            return 0;
        }
    }

    @Override
    public ProfileInfo2 getItem(int position) {
        if (childInfos != null) {
            return childInfos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Recycled rows are reused as they are; the text, bold span and click listener are all set
        // again below for the new position.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.string_list_detail, null);
        }
        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.rowLayout);
        TextView lblText = (TextView) view.findViewById(R.id.lblText);

        if (childInfos != null && childInfos.size() > 0) {
            final ProfileInfo2 childInfo  = childInfos.get(position);
            lblText.setText(childInfo.getFirstName() + " " + childInfo.getLastName());

            // Setting the movement method first makes the TextView keep its text as a Spannable,
            // which the cast on the next line relies on. searchText must not be null.
            lblText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable str = (Spannable) lblText.getText();
            // Both strings are upper-cased to match regardless of case, e.g. "Anna Lee" with
            // search "lee" gives i = 5, and characters 5 to 8 are bolded.
            int i = lblText.getText().toString().toUpperCase().indexOf(searchText.toUpperCase().toString());

            // Bold the part of the name that matches the search text
            if (i != -1) {
                // indexOf("") returns 0, so an empty search would otherwise bold an empty range at
                // the start.
                if (!searchText.equals(""))
                    str.setSpan(new StyleSpan(Typeface.BOLD), i, i + searchText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            lblText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    autoCompleteTextView.setFocusableInTouchMode(false);
                    // An age of exactly 1 uses the year_old string resource; any other age gets "
                    // years old" appended.
                    autoCompleteTextView.setText(String.format("%s %s (%s)",childInfo.getFirstName(),
                            childInfo.getLastName(), (childInfo.getAge() == 1) ? childInfo.getAge() + " " + context.getString(R.string.year_old) : childInfo.getAge() + " years old" ));
                    Utility.hideKeyboard(context, autoCompleteTextView);
                    autoCompleteTextView.dismissDropDown();
                    // The index given at construction or in setData is passed back unchanged, so
                    // the callback can tell which field made the selection.
                    popupCallback.callBackPopup(childInfo, APIConstants.POPUP_SELECTED_CHILD,index,trashLayout);
                }
            });
        }
        return view;
    }


}
