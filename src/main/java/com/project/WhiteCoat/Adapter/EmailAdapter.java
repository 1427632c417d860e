/*
 * Lists email addresses in a RecyclerView with a remove icon on each row. The adapter itself is
 * the click listener for every icon. It works out the row from the clicked view through the
 * RecyclerView it is attached to, then hands the position and address to EmailListener. Removing
 * the item is left to that listener.
 */
package com.project.WhiteCoat.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailVH> implements View.OnClickListener{
    private List<String> data = new ArrayList<>();
    private EmailListener listener;

    private RecyclerView recyclerView;



    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        // Swaps the list reference without sending any change notification, so the caller must
        // notify the adapter.
        this.data = data;
    }

    public void setListener(EmailListener listener) {
        this.listener = listener;
    }

    @Override
    public EmailVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sent_email,parent,false);
        EmailVH holder = new EmailVH(itemView);
        // One shared listener serves all rows. The position is found at click time, so a recycled
        // holder needs no new listener.
        holder.ivRemove.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(EmailVH holder, int position) {
        holder.tvEmail.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that onClick can map a clicked view back to its adapter position. It is cleared
        // again on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        View itemView = recyclerView.findContainingItemView(v);
        int pos = recyclerView.getChildAdapterPosition(itemView);
        // -1 is RecyclerView.NO_POSITION, returned when the row no longer has an adapter position,
        // for example during removal. Such clicks are ignored.
        if (pos == -1) {
            return;
        }

        if (listener != null) {
            listener.onRemoveEmail(recyclerView, v, pos, data.get(pos));
        }
    }

    class EmailVH extends RecyclerView.ViewHolder {
        private TextView tvEmail;
        private ImageView ivRemove;

        public EmailVH(View view) {
            super(view);
            tvEmail = view.findViewById(R.id.tvEmail);
            ivRemove = view.findViewById(R.id.ivRemove);
        }
    }

    public interface EmailListener {
        void onRemoveEmail(RecyclerView recyclerView, View view, int pos, String email);
    }
}
