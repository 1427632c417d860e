/*
 * Full-screen dialog fragment that inflates a container layout and fills it with three legend rows
 * built from one row layout. Each row gets a title, a colour and a description, and the order of
 * the addItem calls is the order on screen. The OK button and a tap on the root view both dismiss
 * it.
 */
package com.project.WhiteCoat.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.FullDialogFragment;

/**
 * Explains how an AIA HealthShield bill is split, opened from the tooltip icon on a profile card:
 * the first part is a co-payment, the next part is covered by the plan, and anything above that
 * is excess. Each part gets its amount in its own colour and the line saying who bears it.
 */
public class DialogHealthShieldTooltip extends FullDialogFragment {

    /**
     * Takes no arguments, since all content is fixed in resources.
     */
    public static DialogHealthShieldTooltip newInstance() {
        return new DialogHealthShieldTooltip();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_health_shield_tooltip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows go into the freshly inflated layout on each view creation, so recreating the view
        // does not duplicate them.
        LinearLayout groupItems = view.findViewById(R.id.health_shield_tooltip_groupItems);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Same rows, order and colours as the tooltip content in HealthShieldModel.
        addItem(inflater, groupItems, R.string.first_5_dollar, R.color.secondColorPrimary, R.string.co_payment_borne_by_);
        addItem(inflater, groupItems, R.string.next_45_dollar, R.color.red, R.string.total_bill_up_to_);
        addItem(inflater, groupItems, R.string.excess, R.color.blue9, R.string.excess_charges_over_);

        view.findViewById(R.id.health_shield_tooltip_btnOK).setOnClickListener(v -> dismiss());
        // A tap on the dimmed area closes it as well.
        view.setOnClickListener(v -> dismiss());
    }

    /**
     * Inflates with the parent only to get its layout params, then adds the row explicitly. The
     * colour is resolved once and used for both the title text and the swatch.
     */
    private void addItem(LayoutInflater inflater, LinearLayout parent, int titleRes, int colorRes, int descriptionRes) {
        View row = inflater.inflate(R.layout.item_health_shield_tooltip, parent, false);
        TextView tvTitle = row.findViewById(R.id.item_health_shield_tooltip_tvTitle);
        TextView tvDescription = row.findViewById(R.id.item_health_shield_tooltip_tvDescription);
        View viewColor = row.findViewById(R.id.item_health_shield_tooltip_viewColor);
        int color = getResources().getColor(colorRes);
        tvTitle.setText(titleRes);
        tvTitle.setTextColor(color);
        viewColor.setBackgroundColor(color);
        tvDescription.setText(descriptionRes);
        parent.addView(row);
    }
}
