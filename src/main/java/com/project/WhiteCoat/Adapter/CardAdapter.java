/*
 * Backs an AutoCompleteTextView drop-down of saved cards, showing each card as a formatted label
 * with a brand icon. getCount and getItem read the held list directly and treat a null list as
 * empty. getView bolds the part of the label that matches the search text. A tap on the row, the
 * icon or the label writes the label into the text field, reports the card to the PopupCallback
 * with POPUP_SELECTED_CARD and this adapter's index, and then closes the drop-down.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class CardAdapter extends ArrayAdapter<CardInfo> {
    int resource=0;
    Context context;

    private List<CardInfo> cardInfoList;
    private String searchText;
    private PopupCallback popupCallback;
    private DisplayImageOptions options;
    private Typeface tf = null;
    private Typeface typeFace = null;
    private AutoCompleteTextView autoCompleteTextView;
    private int index;

    public CardAdapter(Context context, List<CardInfo> cardInfoList, String searchText, AutoCompleteTextView autoCompleteTextView, PopupCallback popupCallback, int index){
        // getView does not use the layout passed to super; it inflates its own row layout.
        super(context, R.layout.string_list_detail, cardInfoList);
        this.cardInfoList = cardInfoList;
        this.searchText = searchText;
        this.context = context;
        this.autoCompleteTextView = autoCompleteTextView;
        this.popupCallback = popupCallback;
        this.index = index;
    }

    @Override
    public int getCount() {
        if(cardInfoList!=null) {
            return cardInfoList.size();
        }
        return 0;
    }

    @Override
    public CardInfo getItem(int position) {
        if(cardInfoList!=null) {
            return cardInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position rather than the card when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cardlist_detail_info, null);

        }

        RelativeLayout rowLayout = convertView.findViewById(R.id.rowLayout);
        TextView lblText = convertView.findViewById(R.id.lblText);
        ImageView imgCard = convertView.findViewById(R.id.imgCard);

        if(cardInfoList!=null && cardInfoList.size()>0) {

            final CardInfo cardInfo = cardInfoList.get(position);

            lblText.setText(String.format(lblText.getContext().getString(R.string.label_credit_card_placeholder),cardInfo.getLast4Digit()));
            // Any type other than exactly "Visa" gets the other card icon.
            if(cardInfo.getType().equals("Visa"))
            {
                imgCard.setImageResource(R.drawable.icon_card_visa);
            }
            else
            {
                imgCard.setImageResource(R.drawable.icon_card_master);
            }
            imgCard.setVisibility(View.VISIBLE);

            // Setting a movement method first makes the TextView store its text as a Spannable,
            // which the cast on the next line depends on.
            lblText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblText.getText();

            // This local shadows the index field, which is why the listeners below use
            // CardAdapter.this.index. Matching ignores case, and -1 means the search text was not
            // found.
            int index = cardInfo.getLast4Digit().toUpperCase().indexOf(searchText.toUpperCase());

            // SPAN TO MAKE BOLD
            if (index != -1 && !TextUtils.isEmpty(searchText)) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at
                // either edge of the span.
                wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The row, the icon and the label each get the same handler, so a tap anywhere on the
            // row selects the card. The field text is set before the callback runs, and the
            // drop-down is dismissed last.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoCompleteTextView.setText(String.format(autoCompleteTextView.getContext().getString(R.string.label_credit_card_placeholder),cardInfo.getLast4Digit()));
                    popupCallback.callBackPopup(cardInfo, APIConstants.POPUP_SELECTED_CARD, CardAdapter.this.index, null);
                    autoCompleteTextView.dismissDropDown();
                }

            });

            imgCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoCompleteTextView.setText(String.format(autoCompleteTextView.getContext().getString(R.string.label_credit_card_placeholder),cardInfo.getLast4Digit()));
                    popupCallback.callBackPopup(cardInfo, APIConstants.POPUP_SELECTED_CARD, CardAdapter.this.index, null);
                    autoCompleteTextView.dismissDropDown();
                }
            });

            lblText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoCompleteTextView.setText(String.format(autoCompleteTextView.getContext().getString(R.string.label_credit_card_placeholder),cardInfo.getLast4Digit()));
                    popupCallback.callBackPopup(cardInfo, APIConstants.POPUP_SELECTED_CARD, CardAdapter.this.index, null);
                    autoCompleteTextView.dismissDropDown();
                }
            });
        }
        return convertView;
    }
}
