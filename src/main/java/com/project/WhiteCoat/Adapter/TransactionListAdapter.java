/*
 * Supplies rows to an AdapterView such as a ListView, one per TransactionInfo, showing recipient
 * name, amount, date and consultation time from transaction_list_detail. A null list counts as
 * empty in getCount and getItem. setTransactionInfoList only swaps the list, so the caller has to
 * call notifyDataSetChanged to show the change.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.TransactionInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class TransactionListAdapter extends BaseAdapter {
    private List<TransactionInfo> transactionInfoList = null;
    Context context;
    int resource = 0 ;

    public TransactionListAdapter(Context context, List<TransactionInfo> objects) {
        this.transactionInfoList = objects;
        this.context = context;

    }
    public void setTransactionInfoList(List<TransactionInfo> transactionInfoList) {
        this.transactionInfoList = transactionInfoList;
    }

    @Override
    public int getCount() {
        return transactionInfoList != null ? transactionInfoList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return transactionInfoList != null ? transactionInfoList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an item's id shifts when earlier items are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView ;
        // A row passed in as convertView is reused; a new row is inflated only when none is given,
        // and it is inflated without a parent.
        if(row == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.transaction_list_detail, null);
        }
        TextView lblBillPrice = (TextView) row.findViewById(R.id.lblToalBillPrice);
        TextView lblDate = (TextView) row.findViewById(R.id.lblDate);
        TextView lblName = row.findViewById(R.id.lblRecipientName);
        TextView lblDuration = row.findViewById(R.id.lblDuration);

        // Text is written only when the list has data and the entry is non-null; otherwise a
        // recycled row keeps the text it showed before.
        if (transactionInfoList != null && transactionInfoList.size() > 0){

            TransactionInfo info = transactionInfoList.get(position);
            if (info != null) {
                lblName.setText(info.getName());
                lblBillPrice.setText(info.getAmount());
                lblDate.setText(info.getDate());
                lblDuration.setText(info.getConsultationTime());
            }

        }
        return row ;
    }


}
