/*
 * Lists saved cards through a BaseAdapter, each row showing a masked number, a brand icon and a
 * default marker. Each row shows either the default badge or a make-default label. Tapping that
 * label sends the card to the PopupCallback with POPUP_SET_DEFAULT_CARD and index 0.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class CardListAdapter extends BaseAdapter {
    int resource=0;
    Context context;

    private List<CardInfo> cardInfos;
    private PopupCallback popupCallback;
    private DisplayImageOptions options;

    public CardListAdapter(Context context, List<CardInfo> cardInfos, PopupCallback popupCallback){
        this.cardInfos = cardInfos;
        this.context = context;
        this.popupCallback = popupCallback;
    }

    /**
     * Only swaps the reference; the view shows the new list once the caller invokes
     * notifyDataSetChanged.
     */
    public void setCards(List<CardInfo> cardInfos){
        this.cardInfos = cardInfos;
    }

    @Override
    public int getCount() {
        if(cardInfos!=null) {
            return cardInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null, matching the count of 0 above.
        if(cardInfos!=null) {
            return cardInfos.get(position);
        }
        return null;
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
            convertView = inflater.inflate(R.layout.card_info_list_detail, null);
        }

        ImageView imgCard = convertView.findViewById(R.id.imgCard);
        TextView lblCardNo = convertView.findViewById(R.id.lblCardNo);
        RelativeLayout defaultLayout = convertView.findViewById(R.id.defaultLayout);
        TextView lblMakeDefault = convertView.findViewById(R.id.lblMakeDefault);

        if(cardInfos!=null && cardInfos.size()>0) {

            final CardInfo cardInfo = cardInfos.get(position);

            if(cardInfo!=null) {

                // Shows only the last four digits behind a fixed mask: last digits 1234 read as
                // "**** **** **** 1234".
                lblCardNo.setText(("**** **** **** "+cardInfo.getLast4Digit()));

                if(cardInfo.getType().equals("Visa")) {
                    imgCard.setImageResource(R.drawable.icon_card_visa);
                }
                else {
                    imgCard.setImageResource(R.drawable.icon_card_master);
                }
                // Exactly one of the two views is visible per row. Both are set every time because
                // convertView may come from a row in the other state.
                if(cardInfo.isDefault()) {
                    defaultLayout.setVisibility(View.VISIBLE);
                    lblMakeDefault.setVisibility(View.GONE);
                }
                else {
                    defaultLayout.setVisibility(View.GONE);
                    lblMakeDefault.setVisibility(View.VISIBLE);
                }

                lblMakeDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupCallback.callBackPopup(cardInfo, APIConstants.POPUP_SET_DEFAULT_CARD, 0, null);
                    }
                });
            }
        }
        return convertView;
    }
}
