/*
 * Holds one address suggestion. The constructor fixes the id, types and display text, and the
 * setters and public fields fill in location data later. Nothing is validated. Until they are set,
 * latitude and longtitude read 0.0 and the public strings read null, so a real 0.0 coordinate
 * cannot be told apart from an unresolved one.
 */
package com.project.WhiteCoat.Parser;

import java.util.List;

/**
 * A Google Places autocomplete prediction copied out of the prediction buffer, so it stays
 * usable after the buffer is released. Coordinates, detail address and the address parts are
 * filled in once the place details of the chosen prediction arrive.
 */
public class AddressPredictionInfo {
    private String placeID;
    /**
     * Kept as given and not exposed by any getter; null for a typed address.
     */
    private List<Integer> placeTypes;
    private String addressString;
    /**
     * Stays null until setDetailAddress is called.
     */
    private String detailAddress;
    private double latitude;
    private double longtitude;

    /**
     * These public fields are written and read directly, without accessors, and default to null.
     */
    public String countryCode;
    public String countryName;
    public String state;
    public String city;
    public String postalCode;
    public String featureAddress;
    public String subAddress;

    /**
     * placeID is "-1" and placeTypes null for a typed free-text address.
     */
    public AddressPredictionInfo(String placeID, List<Integer> placeTypes, String addressString) {
        this.placeID = placeID;
        this.placeTypes = placeTypes;
        this.addressString = addressString;
    }

    public String getPlaceID() {
        // Compare with "-1" to tell a typed address from a real prediction.
        return placeID;
    }

    /**
     * The prediction's full text as shown in the result list.
     */
    public String getAddressString() {
        return addressString;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }
}
