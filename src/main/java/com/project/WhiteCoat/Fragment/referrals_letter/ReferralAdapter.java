/*
 * Shows a booking's referral letter documents as RecyclerView rows and hands a tapped row's
 * document to a listener that the caller supplies. onCreateViewHolder inflates the row layout, and
 * each ViewHolder binds its label through ButterKnife. onBindViewHolder passes the document at
 * that position to ViewHolder.onBind, which sets the label text and the click handler.
 */
package com.project.WhiteCoat.Fragment.referrals_letter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.R;

import java.util.List;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ViewHolder> {

    private OnReferralListener mListener;
    private Context mContext;
    private List<ReferralLetterDocument> referrals;

    public ReferralAdapter(Context mContext, List<ReferralLetterDocument> referrals, OnReferralListener mListener) {
        this.mContext = mContext;
        this.referrals = referrals;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ViewHolder(inflater.inflate(R.layout.referral_letter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       holder.onBind(referrals.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows and onBindViewHolder
        // never reads the null list.
        return referrals != null ? referrals.size() : 0;
    }


    /**
     * ViewHolder is an inner (non-static) class, so onBind can reach the adapter's mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_referral_label) TextView tvReferralLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(ReferralLetterDocument referralLetterDocument) {
            // The label is the referral_for string, formatted with the specialist's type as its
            // argument.
            tvReferralLabel.setText(itemView.getContext().getResources().getString(R.string.referral_for, referralLetterDocument.getSpecialist().getType()));
            // The click listener is set again on each bind, so a recycled row reports the document
            // it shows now and not the one it showed before.
            itemView.setOnClickListener(view -> mListener.onLoadDocument(referralLetterDocument));
        }
    }

    public interface OnReferralListener {
        void onLoadDocument(ReferralLetterDocument referralLetterDocument);
    }

}
