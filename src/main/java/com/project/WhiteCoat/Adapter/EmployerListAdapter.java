/*
 * Fills the rows of a ListPopupWindow with employer names and treats a tap as a selection. Each
 * row shows one EmployerInfo name. Tapping it copies the name into the given TextView, closes the
 * popup and reports the employer to the PopupCallback. A null employer list is treated as empty.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.EmployerInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class EmployerListAdapter extends BaseAdapter {
    int resource=0;
    Context context;
    private Typeface tf= null;
    private Typeface typeFace = null;
    private List<EmployerInfo> employerInfos;
    private ListPopupWindow listPopupWindow;
    private TextView txtView;
    private PopupCallback popupCallback;

    public EmployerListAdapter(Context context, List<EmployerInfo> employerInfos, TextView txtView,
                               ListPopupWindow listPopupWindow, PopupCallback popupCallback) {
        this.employerInfos = employerInfos;
        this.context = context;
        this.listPopupWindow = listPopupWindow;
        this.txtView = txtView;
        this.popupCallback = popupCallback;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return employerInfos != null ? employerInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return employerInfos != null ? employerInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. A reused row keeps its layout, and its
        // text and listener are replaced below.
        if (convertView == null) {
            LayoutInflater Inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied.
            convertView = Inflater.inflate(R.layout.string_list_detail, null);
        }

        RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.rowLayout);
        TextView textView = (TextView)convertView.findViewById(R.id.lblText);

        if(employerInfos != null && employerInfos.size() > 0) {
            EmployerInfo employerInfo = employerInfos.get(position);
            textView.setText(employerInfo.getName());
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable spans = (Spannable) textView.getText();

            // A new listener is created on each call and captures this position's employer, so a
            // reused row never reports the employer it showed before.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is set and the popup dismissed before the callback runs, so the
                    // selection is already on screen when the callback sees it.
                    txtView.setText(employerInfo.getName());
                    listPopupWindow.dismiss();
                    popupCallback.callBackPopup(employerInfo, APIConstants.POPUP_SELECTED_EMPLOYER, 0, null);
                }
            });
        }
        return convertView;
    }
}
