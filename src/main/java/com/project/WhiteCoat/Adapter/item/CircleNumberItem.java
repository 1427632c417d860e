/*
 * Defines a list row that shows one int as text in the item_circle_number layout. The adapter
 * matches rows by that number through equals(), and callers read it back with getNumber().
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

public class CircleNumberItem extends AbstractFlexibleItem<CircleNumberItem.ViewHolder> {

    private int number;

    public CircleNumberItem(int number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleNumberItem) {
            CircleNumberItem item = (CircleNumberItem) o;
            // Only the number is compared, so equals() cannot tell apart two rows that hold the
            // same number.
            return item.number == number;
        }
        return false;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new CircleNumberItem.ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, CircleNumberItem.ViewHolder holder, int position,
                               List<Object> payloads) {
        // String.valueOf turns the int into decimal text, e.g. -3 becomes "-3"; passing the int
        // straight to setText would treat it as a string resource id.
        holder.textNumber.setText(String.valueOf(number));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_circle_number;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.text_number)
        TextView textNumber;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
