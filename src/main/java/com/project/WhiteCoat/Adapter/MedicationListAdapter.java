/*
 * Feeds a drop-down of medicine names, one row per MedicineInfo, with the part that matches the
 * search text in bold. Tapping a row's label writes the name into the EditText, closes the
 * ListPopupWindow, hides the keyboard and hands the item to the PopupCallback with processID,
 * index and trashLayout. setData swaps the list, search text and index used by later getView and
 * click calls but does not notify the list, so the caller must call notifyDataSetChanged
 * afterwards.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class MedicationListAdapter extends BaseAdapter {
    Context context;
    int resource = 0;

    private DisplayImageOptions options;
    private Typeface tf = null;
    private Typeface typeFace = null;
    private List<MedicineInfo> medicineInfos;
    private String searchText;
    private RelativeLayout trashLayout;
    private EditText txtView;
    private PopupCallback popupCallback;
    private int index;
    private int processID;

    private ListPopupWindow listPopupWindow;

    /**
     * searchText must be non-null, because getView upper-cases it for every row.
     */
    public MedicationListAdapter(Context context, List<MedicineInfo> medicineInfos,
                                 String searchText,
                                 EditText txtView,
                                 ListPopupWindow _listPopupWindow, PopupCallback _popupCallback, int _index, RelativeLayout _trashLayout, int processID) {
        this.medicineInfos = medicineInfos;
        this.searchText = searchText;
        this.context = context;
        this.trashLayout = _trashLayout;
        this.popupCallback = _popupCallback;
        this.index = _index;
        this.listPopupWindow = _listPopupWindow;
        this.txtView = txtView;
        this.processID = processID;
    }

    public void setData(List<MedicineInfo> data, String searchText, int index) {
        this.medicineInfos = data;
        this.searchText = searchText;
        this.index = index;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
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
        // A row is inflated only when there is no recycled view; a recycled row has its text and
        // listener overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.string_list_detail, null);
        }

        RelativeLayout rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
        TextView lblText = (TextView) convertView.findViewById(R.id.lblText);
        if (medicineInfos != null && medicineInfos.size() > 0) {
            final MedicineInfo medicineInfo = medicineInfos.get(position);
            lblText.setText(medicineInfo.getName());
            // Setting a movement method makes the TextView keep its text as a Spannable, which the
            // cast on the next line relies on, so these two lines must stay in this order.
            lblText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblText.getText();
            // Both sides are upper-cased so the match ignores case: for the name "Paracetamol" and
            // the search "ceta", "PARACETAMOL".indexOf("CETA") gives 4, and the bold span covers
            // characters 4 to 8.
            int startIndex = medicineInfo.getName().toUpperCase().indexOf(searchText.toUpperCase().toString());
            // An empty search matches at 0, and this check keeps it from adding a zero-length
            // span.
            if (startIndex != -1 && !searchText.equals("")) {

                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + searchText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The listener is replaced on each bind, so a recycled row acts on the item it
            // currently shows.
            lblText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtView.setText(medicineInfo.getName());
                    listPopupWindow.dismiss();
                    Utility.hideKeyboard(context, txtView);
                    popupCallback.callBackPopup(medicineInfo, processID, index, trashLayout);
                }
            });
        }
        return convertView;
    }
}
