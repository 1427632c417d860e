/*
 * A mutable JavaBean holding the address parts found for one location. Every field starts as null
 * and changes only through its setter, and the getters return whatever was last set, with no check
 * or formatting.
 */
package com.project.WhiteCoat.module.location.model;

/**
 * The address found for a location: street address, postal code and ISO country code.
 */
public class PlaceModel {
    private String address;
    private String postalCode;
    private String countryCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
