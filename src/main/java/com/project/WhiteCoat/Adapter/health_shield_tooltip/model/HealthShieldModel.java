/*
 * Pairs a description string with a list of HealthShieldItemModel entries, and builds a fixed set
 * of these from resources. getTooltip needs a Context to turn string ids into text. Color ids are
 * stored as plain resource ids without being resolved.
 */
package com.project.WhiteCoat.Adapter.health_shield_tooltip.model;

import android.content.Context;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

public class HealthShieldModel {
    String description;
    List<HealthShieldItemModel> items;

    public HealthShieldModel(String description, List<HealthShieldItemModel> items) {
        this.description = description;
        this.items = items;
    }

    /**
     * Builds three entries: first 5 dollar, next 45 dollar and excess. Each has a label, a color
     * resource id and an explanatory string. getTooltip then wraps the same entries in three
     * models.
     */
    public static List<HealthShieldModel> getTooltip(Context context){
        List<HealthShieldModel> models = new ArrayList<>();
        List<HealthShieldItemModel> itemModels = new ArrayList<>();
        itemModels.add(new HealthShieldItemModel(
                context.getString(R.string.first_5_dollar),
                R.color.secondColorPrimary,
                context.getString(R.string.co_payment_borne_by_)));
        itemModels.add(new HealthShieldItemModel(
                context.getString(R.string.next_45_dollar),
                R.color.red,
                context.getString(R.string.total_bill_up_to_)));
        itemModels.add(new HealthShieldItemModel(
                context.getString(R.string.excess),
                R.color.blue9,
                context.getString(R.string.excess_charges_over_)));

        // All three models get the same description text and the same itemModels list object, so
        // changing one model's item list changes it for all three.
        models.add(new HealthShieldModel(context.getString(R.string.description), itemModels));
        models.add(new HealthShieldModel(context.getString(R.string.description), itemModels));
        models.add(new HealthShieldModel(context.getString(R.string.description), itemModels));

        return models;
    }

    public String getDescription() {
        return description;
    }

    public List<HealthShieldItemModel> getItems() {
        return items;
    }
}
