/*
 * Lists appointment time slots in a RecyclerView and lets the user pick one that is not booked.
 * The rows come from one of two lists in the TimeSlotResponse, online or walk-in, and the
 * onlineConsult flag chooses which one. getItemCount and onBindViewHolder read the same list, so
 * counts and positions agree. A tap on a free slot highlights that row, resets the row selected
 * before it and passes the TimeBlock to the listener. Replacing the data or switching the mode
 * forgets the selection and rebinds every row.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeBlock;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.R;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.ViewHolder> {
    //current view selected
    private ViewHolder currentViewSelected;

    /**
     * Null until setTimeSlot runs; until then getItemCount reports zero, so no row is bound
     * without data.
     */
    public TimeSlotResponse timeSlot;

    private OnTimeSlotListener listener;

    private Context mContext;

    //indicate onlineConsult mode is on or off
    private boolean onlineConsult = true;

    public TimeSlotAdapter(Context context) {
        mContext = context;
    }

    public interface OnTimeSlotListener {
        void onSelectTimeSlot(TimeBlock timeBlock);
    }

    public void setListener(OnTimeSlotListener listener) {
        this.listener = listener;
    }

    public void setTimeSlot(TimeSlotResponse timeSlot) {
        // The old holder is forgotten because notifyDataSetChanged rebinds every row, and onBind
        // already restores the unselected look.
        this.currentViewSelected = null;
        this.timeSlot = timeSlot;
        notifyDataSetChanged();
    }

    public void setOnlineConsult(boolean onlineConsult) {
        currentViewSelected = null;
        this.onlineConsult = onlineConsult;
        notifyDataSetChanged();
    }

    //use this to only change onlineConsult value, not call notifyDataSetChanged
    public void setOnlineConsultOnly(boolean onlineConsult) {
        this.onlineConsult = onlineConsult;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ViewHolder(inflater.inflate(R.layout.item_time_slot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimeBlock timeBlock = null;
        // check if current booking mode is online or walkin
        if (onlineConsult) {
            // Position indexes the list for the current mode. Example: with 5 online and 3 walk-in
            // blocks in walk-in mode, positions 0 to 2 map to getWalkin().
            timeBlock = timeSlot.getOnline().get(position);
        } else {
            timeBlock = timeSlot.getWalkin().get(position);
        }
        holder.onBind(timeBlock);
        // Copied into an effectively final local so the click lambda can capture it.
        TimeBlock finalTimeBlock = timeBlock;
        holder.itemView.setOnClickListener(view -> {
            // Booked blocks ignore taps, so they keep the disabled look set in onBind and never
            // reach the listener.
            if (!finalTimeBlock.isBooked()) {
                // check if user have select a slot, then re-select back to default
                if (currentViewSelected != null)
                    currentViewSelected.setSelecte(false);
                holder.setSelecte(true);
                currentViewSelected = holder;
                listener.onSelectTimeSlot(finalTimeBlock);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (timeSlot == null) return 0;
        // Uses the same mode choice as onBindViewHolder; if the two disagreed, get(position) could
        // run past the end of the shorter list.
        return onlineConsult ? timeSlot.getOnline().size() : timeSlot.getWalkin().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_slot)
        PrimaryText tvTimeSlot;
        @BindView(R.id.ln_group)
        LinearLayout lnGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(TimeBlock timeBlock) {
            tvTimeSlot.setText(timeBlock.getTime());
            if (timeBlock.isBooked()) {
                // Booked slots get the disabled text colour and background, while free slots fall
                // through to the unselected style.
                tvTimeSlot.setPrimaryTextColor(R.color.divider2);
                lnGroup.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_rounded_rect_gray_disable_light4));
            } else {
                //setselect with false param equal default background
                setSelecte(false);
            }
        }

        //switch between selected and default background and text color
        public void setSelecte(boolean selected) {
            if (selected) {
                lnGroup.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.rounded_blue));
                tvTimeSlot.setPrimaryTextColor(R.color.white);
            } else {
                lnGroup.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_rounded_rect_gray_light4));
                tvTimeSlot.setPrimaryTextColor(R.color.gray3);
            }
        }
    }
}
