/*
 * Lists strings in a ListPopupWindow, bolding the part of each that matches searchText regardless
 * of case, and copies a tapped string into a target TextView before dismissing the popup. The
 * target view and popup come from the caller, and searchText must be non-null because getView
 * upper-cases it.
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
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    Context context;
    private ListPopupWindow listPopupWindow;
    private List<String> stringList;
    private DisplayImageOptions options;
    private String searchText;
    private TextView txtView;
    int resource=0;
    private Typeface tf=null, typeFace=null;

    /**
     * stringList may be null, in which case the adapter reports no rows.
     */
    public StringListAdapter(Context context, List<String> stringList,String searchText,TextView txtView,ListPopupWindow listPopupWindow) {
        super();
        this.stringList=stringList;
        this.searchText=searchText;
        this.context = context;
        this.listPopupWindow=listPopupWindow;
        this.txtView = txtView;
    }

    @Override
    public int getCount() {
        return stringList!=null? stringList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return stringList!=null? stringList.get(position):null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.string_list_detail,
                        null);
        }

        final RelativeLayout layout=(RelativeLayout)convertView.findViewById(R.id.rowLayout);
        // This row label shadows the txtView field; the click handler below writes to the field,
        // which is the caller's target view.
        final TextView txtView=(TextView)convertView.findViewById(R.id.lblText);
        if(stringList!=null && stringList.size()>0) {

            final String item=stringList.get(position);
            txtView.setText(item);
            // Setting a movement method makes the TextView hold its text as a Spannable, which the
            // cast on the next line relies on.
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable spans = (Spannable) txtView.getText();
            // Bold the part of the item that matches the search text
            int startIndex=item.toUpperCase().indexOf(searchText.toUpperCase().toString());
            // An empty search matches at index 0, so it is excluded to avoid a zero-length span.
            if(startIndex!=-1 && !searchText.equals("")) {
                spans.setSpan(new StyleSpan(Typeface.BOLD), startIndex, searchText.toString().length()+startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Rows are recycled, so the listener is set again on each call to capture this
            // position's string.
            txtView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StringListAdapter.this.txtView.setText(item);
                    listPopupWindow.dismiss();
                }
            });
        }

        return convertView;
    }

}
