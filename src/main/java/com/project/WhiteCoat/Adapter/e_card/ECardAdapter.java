/*
 * Shows a list of e-card records in a RecyclerView and picks one of two row layouts for each
 * record. getItemViewType marks a record as a company card when it has a company name.
 * onCreateViewHolder then inflates the matching layout and wraps it in HolderCompany or Holder.
 * onBindViewHolder copies the record's name, identity and, for company rows, the company name into
 * the row. The constructor keeps the caller's list as is, so later edits to that list change what
 * is shown once the adapter is notified.
 */
package com.project.WhiteCoat.Adapter.e_card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Parser.response.ecard.EcardResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class ECardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type codes. onCreateViewHolder treats any code other than TYPE_COMPANY_ECARD as
     * a normal card.
     */
    public static int TYPE_COMPANY_ECARD = 0, TYPE_NORMAL_ECARD = 1;
    List<EcardResponse> items;
    final Context mContext;

    public ECardAdapter(Context mContext, List<EcardResponse> items) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // A record whose company name passes Utility.isNotEmpty gets the company row, and anything
        // it rejects gets the normal row. For example, a record at position 3 with a company name
        // yields type 0.
        if (Utility.isNotEmpty((items.get(position).geteCardCompanyName()))) {
            return TYPE_COMPANY_ECARD;
        } else {
            return TYPE_NORMAL_ECARD;
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMPANY_ECARD) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            return new HolderCompany(inflater.inflate(R.layout.item_ecard_company, parent, false));
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            return new Holder(inflater.inflate(R.layout.item_ecard, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not on the view type. Any holder that is not a Holder
        // is cast to HolderCompany, which holds because onCreateViewHolder builds only these two
        // kinds.
        if (holder instanceof Holder) {
            ((Holder) holder).onBind(items.get(position));
        } else {
            ((HolderCompany) holder).onBind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HolderCompany extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_patient_name)
        PrimaryText tvPatientName;
        @BindView(R.id.tv_identity)
        PrimaryText tvIdentity;
        @BindView(R.id.tv_company)
        PrimaryText tvCompany;

        public HolderCompany(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three annotated text fields from itemView, so they are
            // set before onBind can run.
            ButterKnife.bind(this, itemView);
        }

        void onBind(EcardResponse item) {
            tvPatientName.setText(item.getFullName());
            tvIdentity.setText(item.getMemNricFin());
            // The company name shown here is the same value that chose this layout in
            // getItemViewType.
            tvCompany.setText(item.geteCardCompanyName());
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_patient_name)
        PrimaryText tvPatientName;
        @BindView(R.id.tv_identity)
        PrimaryText tvIdentity;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Binds only the name and identity fields, because the plain layout has no company
            // view.
            ButterKnife.bind(this, itemView);
        }

        void onBind(EcardResponse item) {
            tvPatientName.setText(item.getFullName());
            tvIdentity.setText(item.getMemNricFin());
        }
    }
}
