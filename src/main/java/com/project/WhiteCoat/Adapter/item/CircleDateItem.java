/*
 * Defines a list row that shows one Joda DateTime as a short weekday name plus its day of month,
 * styled blue or red by a pickerColor code. bindViewHolder() formats the date and picks the
 * weekday text color and the circular date background. equals() lets the adapter find a row by its
 * exact DateTime, and getDate() returns that date.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CircleDateItem extends AbstractFlexibleItem<CircleDateItem.CircleDateVH> {

    private DateTime date;
    /**
     * Palette code: 1 selects the blue resources and 0 the red ones.
     */
    private int pickerColor;

    public CircleDateItem(DateTime date, int pickerColor) {
        this.date = date;
        this.pickerColor = pickerColor;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleDateItem) {
            CircleDateItem item = (CircleDateItem) o;
            // Joda DateTime.equals compares the instant and the chronology, including the time
            // zone, so the same calendar day at another time or in another zone counts as a
            // different item.
            return item.date.equals(this.date);
        }
        return false;
    }

    public DateTime getDate() {
        return date;
    }

    @Override
    public CircleDateVH createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new CircleDateVH(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, CircleDateVH vh, int position,
                               List<Object> payloads) {
        // "EEE" gives the abbreviated weekday in the default locale, e.g. "Mon"; the day of month
        // is printed without padding, so the 5th shows as "5".
        DateTimeFormatter aDatePattern = DateTimeFormat.forPattern("EEE");
        String aWeekDay = aDatePattern.print(date);
        vh.textWeekDay.setText(aWeekDay);
        vh.textDate.setText(String.valueOf(date.getDayOfMonth()));
        // Color and background are set only for codes 1 and 0; with any other code a reused holder
        // keeps whatever an earlier bind or the layout set.
        if (pickerColor == 1) {
            vh.textWeekDay.setTextColor(vh.itemView.getContext().getResources().getColor(R.color
                    .selector_blue_black_text));
            vh.textDate.setBackground(vh.itemView.getContext().getResources().getDrawable(R.drawable
                    .selector_circle_date_blue_bg));
        } else if (pickerColor == 0) {
            vh.textWeekDay.setTextColor(vh.itemView.getContext().getResources().getColor(R.color
                    .selector_red_black_text));
            vh.textDate.setBackground(vh.itemView.getContext().getResources().getDrawable(R.drawable
                    .selector_circle_date_bg));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_circle_date;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the CircleDateItem instance
     * that created it.
     */
    class CircleDateVH extends FlexibleViewHolder {

        @BindView(R.id.text_weekDay)
        TextView textWeekDay;
        @BindView(R.id.text_date)
        TextView textDate;

        public CircleDateVH(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
