package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.Country;

/**
 * used to notify that a Country object was selected for the given request code,
 * so the corresponding views can be set accordingly.
 */
public class SelectedCountryEvent {
    /**
     * Subscribers should compare this against their own request code and skip events meant for
     * other views.
     */
    public int requestCode;
    public Country country;

    public SelectedCountryEvent(int requestCode, Country country) {
        this.requestCode = requestCode;
        this.country = country;
    }
}
