/*
 * Shows consult profiles as expandable cards. Each card has a numbered header, a select or remove
 * button, fee and benefit rows built at bind time, and, for subscriptions, a nested list of
 * dependants. The data list, the expanded row position and the host RecyclerView reference are
 * shared by binding, click handling and the expansion scroll listener. A single click handler
 * serves the header and the button of every card, mapping the clicked view back to its row.
 * Selecting, adding dependants and removing dependants are handed to the listener; a dependant
 * removal reports back through a callback that updates the card in place.
 */
package com.project.WhiteCoat.Adapter;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogHealthShieldTooltip;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ConvertUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ConsultProfileAdapter extends RecyclerView.Adapter<ConsultProfileAdapter.ConsultProfileVH> implements View.OnClickListener {
    /**
     * The adapter's own copy of the items. setData and updateItem change it, and positions in it
     * match the row positions passed to the listener.
     */
    private final List<ConsultProfile> profiles = new ArrayList<>();
    /**
     * Row whose content area should be open. -1 means none, which equals RecyclerView.NO_POSITION,
     * the value onClick compares against.
     */
    private int expandedPosition = -1;
    /**
     * Set only while attached. onClick and the expansion scroll listener both use it to map views
     * to positions and to scroll.
     */
    private RecyclerView recyclerView;
    private OnSelectConsultProfileListener listener;
    /**
     * Picks the blue or red colour scheme, and in select mode also decides whether the button
     * selects or removes.
     */
    final boolean isBlueUI;
    /**
     * When true, every card's button is a remove button, whatever the profile's disabled flag
     * says.
     */
    final boolean isRemovingProfiles;
    /**
     * Used only to show the tooltip dialog from rows built with a tooltip.
     */
    private FragmentManager fragmentManager;

    public ConsultProfileAdapter(boolean isBlueUI, boolean isRemovingProfiles, FragmentManager fragmentManager) {
        this.isBlueUI = isBlueUI;
        this.isRemovingProfiles = isRemovingProfiles;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Copies the items into the adapter's own list. No change notification is sent here, so the
     * rows redraw only when the adapter is notified elsewhere.
     */
    public void setData(List<ConsultProfile> data) {
        profiles.clear();
        profiles.addAll(data);
    }

    public void setListener(OnSelectConsultProfileListener listener) {
        this.listener = listener;
    }

    /**
     * Only records the position; it takes effect the next time that row is bound.
     */
    public void setExpandedPosition(int expandedPosition) {
        this.expandedPosition = expandedPosition;
    }

    /**
     * Scans from the end and replaces the last profile with the same id, redrawing only that row.
     * If no id matches, nothing changes.
     */
    public void updateItem(ConsultProfile data) {
        for (int i = profiles.size() - 1; i >= 0; i--) {
            if (profiles.get(i).id.equals(data.id)) {
                profiles.set(i, data);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @NonNull
    @Override
    public ConsultProfileVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent, because the RecyclerView adds item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_card, parent, false);
        ConsultProfileVH vh = new ConsultProfileVH(itemView);
        // The adapter is the click listener for every header; onClick tells header and button
        // apart by view ID.
        vh.groupCondense.setOnClickListener(this);
        vh.groupContent.setOnExpansionUpdateListener((expansionFraction, state) -> {
            // Scrolls only when the expansion listener reports state 3 and the recorded expanded
            // row is past the first one, so expanding row 0 never triggers a scroll.
            if (expandedPosition > 0 && state == 3) {
                recyclerView.smoothScrollToPosition(expandedPosition);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultProfileVH holder, int position) {
        ConsultProfile item = profiles.get(position);
        Resources r = holder.itemView.getResources();
        // The ordinal badge colour follows the scheme chosen at construction.
        holder.tvOrdinal.setBackgroundResource(isBlueUI ? R.drawable.rounded_blue : R.drawable.rounded_red);
        if (isRemovingProfiles) {
            // Profiles without an id get no remove button, since the removal could not name them.
            holder.btnSelect.setVisibility(TextUtils.isEmpty(item.id) ? View.GONE : View.VISIBLE);
            holder.btnSelect.setOnClickListener(this);
            holder.btnSelect.setBackgroundResource(R.drawable.rounded_corner_red);
            holder.btnSelect.setTextColor(r.getColor(R.color.red1));
            holder.btnSelect.setText(R.string.remove_profile);
            // Subscription profiles cannot be removed here, so their button is hidden even when
            // they have an id.
            if (item.isSubscription){
                holder.btnSelect.setVisibility(View.GONE);
            }
        } else {
            // Reset to visible because a recycled holder may still have the button hidden from an
            // earlier item.
            holder.btnSelect.setVisibility(View.VISIBLE);
            if (item.disabled) {
                // A disabled profile keeps a visible but inert grey button; clearing the listener
                // stops onClick from being reached.
                holder.btnSelect.setOnClickListener(null);
                holder.btnSelect.setBackgroundResource(R.drawable.rounded_gray);
                holder.btnSelect.setTextColor(r.getColor(R.color.gray12));
            } else {
                holder.btnSelect.setOnClickListener(this);

                if (isBlueUI) {
                    holder.btnSelect.setBackgroundResource(R.drawable.blue_rounded_corner);
                    holder.btnSelect.setTextColor(r.getColor(R.color.blue));
                    // Example: profile type 2 with status PENDING_EMAIL_VERIFICATION shows the
                    // resend-verification text; any other combination shows the select text.
                    holder.btnSelect.setText(item.profileTypeId == 2
                            && item.status == ConsultProfile.ConsultProfileStatus.PENDING_EMAIL_VERIFICATION
                            ? R.string.resend_verification_email : R.string.select);
                } else {
                    // In the red scheme the button acts as remove, and subscriptions again get no
                    // button.
                    if (item.isSubscription){
                        holder.btnSelect.setVisibility(View.GONE);
                    }else {
                        holder.btnSelect.setBackgroundResource(R.drawable.rounded_corner_red);
                        holder.btnSelect.setTextColor(r.getColor(R.color.red1));
                        holder.btnSelect.setText(R.string.remove_profile);
                    }
                }
            }
        }

        // Ordinals are 1-based, so position 0 shows "1".
        holder.tvOrdinal.setText(String.valueOf(position + 1));
        holder.tvTitle.setText(item.name);
        holder.tvDesc.setText(item.description);
        holder.ivArrow.setImageResource(holder.groupContent.isExpanded() ? R.drawable.ic_arrow_up_white : R.drawable.ic_arrow_down_white);
        // Expand and collapse run without animation here, so rows that scroll into view open or
        // close instantly.
        if (position == expandedPosition) {
            holder.groupContent.expand(false);
        } else {
            holder.groupContent.collapse(false);
        }

        // A recycled holder still has the info rows of its previous item, so they are cleared
        // before rebuilding.
        holder.groupInfo.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());

        String consultationFee = item.consultationFee;
        if (Utility.isNotEmpty(consultationFee)) {
            // The fee label depends on the surcharge. For example, surchargeFee 5 gives the
            // after-hours wording, and 0 gives office hours.
            View childView = getChildInfoView(inflater, holder.groupInfo,
                    r.getString(R.string.consultation_fee, item.surchargeFee > 0 ? r.getString(R.string.after_hours) : r.getString(R.string.office_hours)),
                    consultationFee
            );
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.coPayment)) {
            String label = r.getString(R.string.co_payment);
            View childView;
            // Type 3 profiles get a tooltip icon, may use their own label, and keep the label's
            // case. Other types get the fixed label in upper case.
            if (item.profileTypeId == 3) {
                if (Utility.isNotEmpty(item.coPaymentAmountLabel)) {
                    label = item.coPaymentAmountLabel;
                }
                childView = getChildInfoView(inflater, holder.groupInfo, label, item.coPayment, true, false);
            } else {
                label = label.toUpperCase();
                childView = getChildInfoView(inflater, holder.groupInfo, label, item.coPayment);
            }
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.coPaymentPercent)) {
            View childView = getChildInfoView(inflater, holder.groupInfo, r.getString(R.string.co_payment_percent), item.coPaymentPercent);
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.claimBalance)) {
            View childView = getChildInfoView(inflater, holder.groupInfo, r.getString(R.string.claim_balance), item.claimBalance);
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.visitBalance)) {
            View childView = getChildInfoView(inflater, holder.groupInfo, r.getString(R.string.visit_balance), item.visitBalance);
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.consultCap)) {
            String label = r.getString(R.string.consultation_cap_title);
            View childView;
            // A custom label for type 3 is shown as given with no tooltip. Otherwise the fixed
            // label is upper-cased, and so is the tooltip-free row.
            if (item.profileTypeId == 3 && Utility.isNotEmpty(item.maxAmountVisitLabel)) {
                label = item.maxAmountVisitLabel;
                childView = getChildInfoView(inflater, holder.groupInfo, label, item.consultCap, false, false);
            } else {
                label = label.toUpperCase();
                childView = getChildInfoView(inflater, holder.groupInfo, label, item.consultCap, false, true);
            }
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.annualLimit)) {
            View childView = getChildInfoView(inflater, holder.groupInfo, r.getString(R.string.annual_limit_title), item.annualLimit);
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.otherBenefits)) {
            View childView = getChildInfoView(inflater, holder.groupInfo, r.getString(R.string.other_benefits), item.otherBenefits);
            // All-caps is turned off on the value so the benefits text keeps its own case.
            TextView textView = childView.findViewById(R.id.item_text_with_title_tvContent);
            textView.setAllCaps(false);
            holder.groupInfo.addView(childView);
        }

        if (Utility.isNotEmpty(item.policyEndDate)) {
            View childView = getChildInfoView(inflater, holder.groupInfo, r.getString(R.string.policy_end_date), item.policyEndDate);
            // Same as above, so the end date shows in its given case.
            TextView textView = childView.findViewById(R.id.item_text_with_title_tvContent);
            textView.setAllCaps(false);
            holder.groupInfo.addView(childView);
        }

        // The instruction title and text are shown or hidden together. The text is parsed as HTML,
        // so markup in the instruction becomes styled text.
        if (Utility.isNotEmpty(item.instruction)) {
            holder.tvInstructionTitle.setVisibility(View.VISIBLE);
            holder.tvInstruction.setVisibility(View.VISIBLE);
            holder.tvInstruction.setText(Html.fromHtml(item.instruction));
        } else {
            holder.tvInstructionTitle.setVisibility(View.GONE);
            holder.tvInstruction.setVisibility(View.GONE);
            // Emptied so a recycled holder does not keep the previous item's instruction.
            holder.tvInstruction.setText("");
        }

        if (item.isSubscription){
            //Show profile sub field
            holder.vSubscription.setVisibility(View.VISIBLE);

            if (Utility.isNotEmpty(item.dependants)){
                // A new nested adapter is made for each bind. It works directly on this profile's
                // dependants list, so removals below change both the list it shows and the
                // profile.
                SubsDependantAdapter dependantAdapter = new SubsDependantAdapter(item.dependants);
                dependantAdapter.setListener(s -> {
                    // The outer listener must be set before a dependant can be removed. It
                    // receives the profile id and the dependant id, and calls onRemoved once
                    // removal has gone through.
                    listener.onRemoveSubscriptionDependant(item.id, s, new OnDependantRemoveListener() {
                        @Override
                        public void onRemoved() {
                            //Remove the dependant from the profile's list
                            for (int i = 0; i <item.dependants.size() ; i++) {
                                if (item.dependants.get(i).getDependantId().equals(s)){
                                    item.dependants.remove(i);
                                    break;
                                }
                            }

                            // When the last dependant is gone, the nested list is hidden rather
                            // than left empty.
                            if (item.dependants.size() == 0){
                                holder.rcvDependant.setVisibility(View.GONE);
                            }else{
                                dependantAdapter.notifyDataSetChanged();
                            }
                            //Check if subscription can add more dependant
                            checkProfileAddable(item, holder, r);
                        }
                    });
                });
                holder.rcvDependant.setAdapter(dependantAdapter);
                //Display dependant
                holder.rcvDependant.setVisibility(View.VISIBLE);
            }else {
                holder.rcvDependant.setVisibility(View.GONE);
            }
            //Check if subscription can add more dependant
            checkProfileAddable(item, holder, r);
        }else{
            // Hidden for non-subscriptions so a recycled holder does not show another item's
            // subscription area.
            holder.vSubscription.setVisibility(View.GONE);
        }
    }

    //Check if a subscription can add more dependant
    final void checkProfileAddable(ConsultProfile item, ConsultProfileAdapter.ConsultProfileVH holder, Resources r){
        // The add control appears only for the main subscriber while the dependant count is below
        // the parsed maximum. For example, maxDependant "3" with 2 dependants shows it, and with 3
        // hides it.
        if (item.dependants.size() < ConvertUtils.getInstance().convertStringToInt(item.maxDependant) && item.isMainSubscriber){
            //Display button add dependant
            holder.lnAddDependant.setVisibility(View.VISIBLE);
            //Display text describe user can add more dependant
            holder.tvCanAddDesc.setVisibility(View.VISIBLE);

            holder.lnAddDependant.setOnClickListener(v -> {
                // Hands the whole profile to the listener, which is expected to be set at this
                // point.
                listener.onAddDependantSubscription(item);
            });

            //Based on isBlueUI to display correct color (red/blue)
            if (isBlueUI){
                holder.imvIconAddDependant.setImageResource(R.drawable.ic_add_blue);
                holder.tvAddDependant.setTextColor(r.getColor(R.color.blue));
            }else{
                holder.imvIconAddDependant.setImageResource(R.drawable.ic_add_red);
                holder.tvAddDependant.setTextColor(r.getColor(R.color.red1));
            }

            //Text describe user can add more dependant
            holder.tvCanAddDesc.setText(r.getString(R.string.you_can_add_up_to_3_of, item.maxDependant, item.name));
        }else {
            //Hide button add dependant if condition is not matching
            holder.lnAddDependant.setVisibility(View.GONE);
            //Hide describe
            holder.tvCanAddDesc.setVisibility(View.GONE);
        }
    }

    /**
     * The default row has no tooltip and an upper-cased label.
     */
    private View getChildInfoView(LayoutInflater inflater, ViewGroup parent, String keyText, String valueText) {
        return getChildInfoView(inflater, parent, keyText, valueText, false, true);
    }

    /**
     * Builds one label and value row from a shared layout. The tooltip flag adds an icon that
     * opens a dialog through the adapter's fragment manager, and the caps flag upper-cases only
     * the label text.
     */
    private View getChildInfoView(LayoutInflater inflater, ViewGroup parent, String keyText, String valueText, boolean isShowTooltip, boolean isAllCaps) {
        View view = inflater.inflate(R.layout.item_text_with_title, parent, false);
        TextView tvKey = view.findViewById(R.id.item_text_with_title_tvTitle);
        TextView tvValue = view.findViewById(R.id.item_text_with_title_tvContent);

        if (isShowTooltip) {
            AppCompatImageView imvTooltip = view.findViewById(R.id.imv_tooltip);
            imvTooltip.setVisibility(View.VISIBLE);
            imvTooltip.setOnClickListener(view1 -> {
                DialogHealthShieldTooltip confirmationDialogFragment = DialogHealthShieldTooltip.newInstance();
                confirmationDialogFragment.show(fragmentManager, "123");
            });
        }

        tvKey.setText(isAllCaps ? keyText.toUpperCase() : keyText);
        tvValue.setText(valueText);
        return view;
    }

    @Override
    public int getItemCount() {
        // Always the size of the adapter's own list, which is never null.
        return profiles != null ? profiles.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the host so clicks and the expansion scroll can find rows.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared on detach so the adapter does not hold on to a RecyclerView it no longer serves.
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked child back to its card. It returns quietly if the view is not inside an
        // item or the item has no adapter position yet, for example during a layout change.
        View parent = recyclerView.findContainingItemView(view);
        if (parent == null)
            return;

        int position = recyclerView.getChildAdapterPosition(parent);
        if (position == RecyclerView.NO_POSITION)
            return;

        // The holder can be null if the row is not laid out, in which case the click is ignored.
        ConsultProfileVH vh = (ConsultProfileVH) recyclerView.findViewHolderForAdapterPosition(position);
        if (vh != null) {
            switch (view.getId()) {
                case R.id.item_profile_groupCondense:
                    // Toggles the tapped card. Opening it first collapses the previously recorded
                    // card if that card is still on screen, so at most one visible card stays open
                    // by tapping.
                    if (vh.groupContent.isExpanded()) {
                        vh.groupContent.collapse();
                    } else {
                        if (expandedPosition != RecyclerView.NO_POSITION) {
                            ConsultProfileVH vh1 = (ConsultProfileVH) recyclerView.findViewHolderForAdapterPosition(expandedPosition);
                            if (vh1 != null) {
                                vh1.groupContent.collapse();
                            }
                        }
                        // Recorded before expanding, so the expansion listener scrolls to this
                        // row.
                        expandedPosition = position;
                        vh.groupContent.expand();
                    }
                    // The arrow is set after the toggle so it matches the new state.
                    vh.ivArrow.setImageResource(vh.groupContent.isExpanded() ? R.drawable.ic_arrow_up_white : R.drawable.ic_arrow_down_white);
                    break;
                case R.id.item_profile_btnSelect:
                    if (listener != null) {
                        // The same callback serves select, resend and remove buttons. The listener
                        // tells them apart by the profile and its own mode.
                        listener.onSelectConsultProfile(position, profiles.get(position));
                    }
                    break;
            }
        }
    }

    /**
     * Every field is filled by Butter Knife in the constructor, so all of them are usable once the
     * holder exists.
     */
    static class ConsultProfileVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_profile_groupCondense)
        ViewGroup groupCondense;
        @BindView(R.id.item_profile_tvOrdinal)
        TextView tvOrdinal;
        @BindView(R.id.item_profile_tvTitle)
        TextView tvTitle;
        @BindView(R.id.item_profile_tvDesc)
        TextView tvDesc;
        @BindView(R.id.item_profile_ivArrow)
        ImageView ivArrow;
        @BindView(R.id.item_profile_groupContent)
        ExpandableLayout groupContent;
        @BindView(R.id.item_profile_groupInfo)
        LinearLayout groupInfo;
        @BindView(R.id.item_profile_tvInstructionTitle)
        TextView tvInstructionTitle;
        @BindView(R.id.item_profile_tvInstruction)
        TextView tvInstruction;
        @BindView(R.id.item_profile_btnSelect)
        TextView btnSelect;
        @BindView(R.id.rcv_dependant)
        RecyclerView rcvDependant;
        @BindView(R.id.contraint_subscription)
        ConstraintLayout vSubscription;
        @BindView(R.id.ln_add_dependant)
        LinearLayout lnAddDependant;
        @BindView(R.id.imv_icon_add_dependant)
        ImageView imvIconAddDependant;
        @BindView(R.id.tv_add_dependant)
        PrimaryText tvAddDependant;
        @BindView(R.id.tv_can_add_desc)
        PrimaryText tvCanAddDesc;

        public ConsultProfileVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSelectConsultProfileListener {
        void onSelectConsultProfile(int position, ConsultProfile profile);

        void onAddDependantSubscription(ConsultProfile profile);

        /**
         * The callee calls the given callback after the dependant is removed, and the card then
         * updates its nested list and add control.
         */
        void onRemoveSubscriptionDependant(String cpId ,String dependantId, OnDependantRemoveListener listener);

    }

    /**
     * Called back by the host once a dependant removal has gone through.
     */
    public interface OnDependantRemoveListener{
        void onRemoved();
    }
}
