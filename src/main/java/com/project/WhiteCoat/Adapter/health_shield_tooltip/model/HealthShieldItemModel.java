/*
 * Stores one tooltip row's three values in package-private fields that only the constructor sets;
 * nothing here reads, copies or null-checks them.
 */
package com.project.WhiteCoat.Adapter.health_shield_tooltip.model;

/**
 * One row of a Health Shield tooltip: an amount label (e.g. "First $5"), the colour resource id
 * it is marked with, and the text saying who bears that part of the bill.
 */
public class HealthShieldItemModel {
    String title;
    int colorRes;
    String description;

    public HealthShieldItemModel(String title, int colorRes, String description) {
        this.title = title;
        this.colorRes = colorRes;
        this.description = description;
    }
}
