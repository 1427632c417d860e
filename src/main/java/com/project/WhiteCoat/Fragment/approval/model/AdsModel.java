/*
 * Holds one carousel page, made of an image resource id, a title and a description. All three are
 * set once in the constructor and read through getters, with no setters.
 */
package com.project.WhiteCoat.Fragment.approval.model;

/**
 * One page of the carousel shown while an order waits for the doctor's approval: an optional
 * drawable (0 for none), a title and a description.
 */
public class AdsModel {
    private int imageResId;
    private String title;
    private String description;

    public AdsModel(int imageResId, String title, String description) {
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
