/*
 * Immutable advert entry filled by the constructor; only the photo is exposed for display.
 */
package com.project.WhiteCoat.Parser;

/**
 * One advert shown while waiting for a doctor.
 */
public class AdvertiseInfo {
    /**
     * Ordering, title and description are stored but not exposed by any getter.
     */
    private int ordering;
    private String title;
    private String description;
    private String photo;

    public AdvertiseInfo(int ordering, String title, String description, String photo) {
        this.ordering = ordering;
        this.title = title;
        this.description = description;
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }
}
