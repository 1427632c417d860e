/*
 * Shows saved cards in a RecyclerView, using the same row layout resource as CardListAdapter. Each
 * holder caches its views once. onBindViewHolder fills in the label, the icon and the default
 * state, and sets two click targets. The make-default area sends POPUP_SET_DEFAULT_CARD and the
 * card area sends POPUP_SELECTED_CARD, both with index 0, to the PopupCallback.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class CardRecyclerViewAdapter extends RecyclerView.Adapter<CardRecyclerViewAdapter.CustomViewHolder>{

    private List<CardInfo> cardInfos;
    private PopupCallback popupCallback;


    public CardRecyclerViewAdapter(Context context, List<CardInfo> cardInfos, PopupCallback popupCallback){
        this.cardInfos = cardInfos;this.popupCallback = popupCallback;
    }

    /**
     * Replaces the reference without notifying; the RecyclerView redraws only after the caller
     * calls a notify method.
     */
    public void setCardInfos(List<CardInfo> cardInfos){
        this.cardInfos = cardInfos;
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_info_list_detail, null);
        return new CustomViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // A null or empty list binds nothing, though getItemCount already reports 0 in that case.
        if(cardInfos!=null && cardInfos.size()>0) {
            final CardInfo cardInfo = cardInfos.get(position);
            if(cardInfo!=null) {
                // The label is built from the placeholder string resource and the last four
                // digits, the same format CardAdapter uses.
                holder.lblCardNo.setText(String.format(holder.lblCardNo.getContext().getString(R.string.label_credit_card_placeholder),cardInfo.getLast4Digit()));
                if(cardInfo.getType().equals("Visa"))
                    holder.imgCard.setImageResource(R.drawable.icon_card_visa);
                else holder.imgCard.setImageResource(R.drawable.icon_card_master);
                // Both views are set on every bind because holders are reused between cards with
                // different default flags.
                if(cardInfo.isDefault()) {
                    holder.defaultLayout.setVisibility(View.VISIBLE);
                    holder.makeDefaultLayout.setVisibility(View.GONE);
                }
                else {
                    holder.defaultLayout.setVisibility(View.GONE);
                    holder.makeDefaultLayout.setVisibility(View.VISIBLE);
                }

                // Listeners are replaced on each bind so that a recycled holder reports the card
                // it currently shows.
                holder.makeDefaultLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupCallback.callBackPopup(cardInfo, APIConstants.POPUP_SET_DEFAULT_CARD, 0, null);
                    }
                });
                holder.cardInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupCallback.callBackPopup(cardInfo, APIConstants.POPUP_SELECTED_CARD, 0, null);
                    }
                });
            }
        }
    }
    @Override
    public int getItemCount() {
        return (null != cardInfos ? cardInfos.size() : 0);
    }

    /**
     * Looks up its views once per holder. makeDefaultLayout is private but still reachable from
     * the enclosing adapter, since Java lets an enclosing class use a nested class's private
     * members.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout cardInfoLayout;
        protected RelativeLayout defaultLayout;
        protected ImageView imgCard;
        protected TextView lblCardNo;
        private RelativeLayout makeDefaultLayout;

        public CustomViewHolder(View view) {
            super(view);
            this.defaultLayout = (RelativeLayout) view.findViewById(R.id.defaultLayout);
            this.cardInfoLayout = (RelativeLayout) view.findViewById(R.id.cardInfoLayout);
            this.imgCard = (ImageView) view.findViewById(R.id.imgCard);
            this.lblCardNo = (TextView) view.findViewById(R.id.lblCardNo);
            this.makeDefaultLayout = view.findViewById(R.id.makeDefaultLayout);
        }
    }
}
