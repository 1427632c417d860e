/*
 * Shows consultation profile types as cards, keeps at most one card expanded, and reports when a
 * card's select button is pressed. The adapter itself is the click listener for every card's
 * header and button. onClick maps the clicked view back to an adapter position through the
 * attached RecyclerView, so clicks rely on onAttachedToRecyclerView having stored it.
 * expandedPosition is the only selection state: onClick updates it and animates the affected
 * holders, while onBindViewHolder redraws the checked, expanded and arrow state from it without
 * animation. isBlueUI is fixed at construction and only picks the tint of the radio button and the
 * select button.
 */
package com.project.WhiteCoat.Adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.ConsultProfileType;
import com.project.WhiteCoat.R;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ConsultProfileTypeAdapter extends RecyclerView.Adapter<ConsultProfileTypeAdapter.ConsultProfileVH>
        implements View.OnClickListener {

    /**
     * Set on attach and cleared on detach; onClick and the expansion listener read it.
     */
    private RecyclerView recyclerView;
    /**
     * Null until setData is called, and getItemCount then reports 0. setData does not notify the
     * adapter, so the caller must refresh the list itself.
     */
    private List<ConsultProfileType> profileTypes;
    /**
     * Adapter position of the one expanded card, or -1 when none is expanded.
     */
    private int expandedPosition = -1;
    private boolean isBlueUI;
    
    private OnSelectProfileTypeListener onSelectProfileTypeListener;

    public void setOnSelectProfileTypeListener(OnSelectProfileTypeListener onSelectProfileTypeListener) {
        this.onSelectProfileTypeListener = onSelectProfileTypeListener;
    }

    public void setData(List<ConsultProfileType> profileTypes) {
        this.profileTypes = profileTypes;
    }

    public ConsultProfileTypeAdapter(boolean isBlueUI) {
        this.isBlueUI = isBlueUI;
    }

    @NonNull
    @Override
    public ConsultProfileVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_type_card, parent, false);
        ConsultProfileVH profileVH = new ConsultProfileVH(view);

        // The radio button only shows state, and taps go to groupCondense instead. This keeps its
        // checked state in step with expandedPosition.
        profileVH.ckbSelect.setClickable(false);
        // One listener is shared by all holders; onClick tells the header and the button apart by
        // view id.
        profileVH.groupCondense.setOnClickListener(this);
        // When the expansion animation of the card at expandedPosition finishes, the list scrolls
        // to that card so its opened content comes into view.
        profileVH.groupContent.setOnExpansionUpdateListener((expansionFraction, state) -> {
            if (expandedPosition > 0
                    && state == ExpandableLayout.State.EXPANDED) {
                recyclerView.smoothScrollToPosition(expandedPosition);
            }
        });
        profileVH.btnSelect.setOnClickListener(this);

        return profileVH;
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultProfileVH holder, int position) {
        // position must lie within profileTypes, which holds while getItemCount matches the data.
        ConsultProfileType sp = profileTypes.get(position);
        Resources res = holder.itemView.getResources();

        if (isBlueUI) {
            CompoundButtonCompat.setButtonTintList(holder.ckbSelect, ColorStateList.valueOf(res.getColor(R.color.blue)));
            holder.btnSelect.setBackgroundResource(R.drawable.blue_rounded_corner);
            holder.btnSelect.setTextColor(res.getColor(R.color.blue));
        } else {
            CompoundButtonCompat.setButtonTintList(holder.ckbSelect, ColorStateList.valueOf(res.getColor(R.color.red1)));
            holder.btnSelect.setBackgroundResource(R.drawable.rounded_corner_red);
            holder.btnSelect.setTextColor(res.getColor(R.color.red1));
        }
        // The checked and expanded states are rebuilt from expandedPosition, so recycled holders
        // don't keep another row's state.
        boolean expanded = expandedPosition == position;
        holder.ckbSelect.setChecked(expanded);
        holder.tvTitle.setText(sp.name);
        holder.tvDesc.setText(sp.description);

        // The layout is only changed when its state differs, and then without animation, so a
        // rebind does not replay the expand or collapse.
        if (expanded != holder.groupContent.isExpanded()) {
            if (expanded) holder.groupContent.expand(false); else holder.groupContent.collapse(false);
        }
        holder.ivArrow.setImageResource(expanded ? R.drawable.ic_arrow_up_white : R.drawable.ic_arrow_down_white);
    }

    @Override
    public int getItemCount() {return profileTypes != null ? profileTypes.size() : 0;}

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        // The clicked view sits inside the card; findContainingItemView walks up to the card's
        // item view. A null result means the view is no longer a list child.
        View v = recyclerView.findContainingItemView(view);
        if (v == null) return;

        int position = recyclerView.getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION) return;

        // A position can be valid while no holder is laid out for it, and such a click is ignored.
        ConsultProfileVH holder = (ConsultProfileVH) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        switch (view.getId()) {
            case R.id.item_profile_type_groupCondense:
                // Tapping an already expanded header does nothing; a card is only collapsed when
                // another one is opened.
                if (!holder.groupContent.isExpanded()) {
                    if (expandedPosition != -1) {
                        // The previous card may be scrolled off screen, its holder kept aside
                        // unbound; it is then rebound, which collapses and unchecks it.
                        ConsultProfileVH lastHolder = (ConsultProfileVH) recyclerView.findViewHolderForAdapterPosition(expandedPosition);
                        if (lastHolder != null) {
                            // A visible previous card is reset by hand, with animation, to the
                            // same state a rebind would give it.
                            lastHolder.ckbSelect.setChecked(false);
                            lastHolder.groupContent.collapse();
                            lastHolder.ivArrow.setImageResource(R.drawable.ic_arrow_down_white);
                        } else {
                            notifyItemChanged(expandedPosition);
                        }
                    }
                    // Set before expanding, so the expansion listener sees the new position when
                    // the animation ends.
                    expandedPosition = position;
                    holder.ckbSelect.setChecked(true);
                    holder.groupContent.expand();
                    holder.ivArrow.setImageResource(R.drawable.ic_arrow_up_white);
                }
                break;
            case R.id.item_profile_type_btnSelect:
                if (onSelectProfileTypeListener != null) {
                    // Tags the button with its position; nothing in this class reads the tag.
                    view.setTag(position);
                    // The listener receives the adapter position and its item. With no listener
                    // set, the click is ignored.
                    onSelectProfileTypeListener.onSelectProfileType(position, profileTypes.get(position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fields are package-visible so the binding class can assign them; ButterKnife.bind fills all
     * seven in the constructor.
     */
    static class ConsultProfileVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_profile_type_groupCondense)
        ViewGroup groupCondense;
        @BindView(R.id.item_profile_type_ckbSelect)
        AppCompatRadioButton ckbSelect;
        @BindView(R.id.item_profile_type_tvTitle)
        TextView tvTitle;
        @BindView(R.id.item_profile_type_tvDesc)
        TextView tvDesc;
        @BindView(R.id.item_profile_type_ivArrow)
        ImageView ivArrow;
        @BindView(R.id.item_profile_type_groupContent)
        ExpandableLayout groupContent;
        @BindView(R.id.item_profile_type_btnSelect)
        TextView btnSelect;

        public ConsultProfileVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for the select button of a card.
     */
    public interface OnSelectProfileTypeListener {
        void onSelectProfileType(int position, ConsultProfileType cpt);
    }
}
