/*
 * Describes one address with its contact details, position and delivery fields, and builds display
 * text from it. Several getters turn missing values into empty text, and getDeliveryAddressDisplay
 * joins them into one line. fromPredictionInfo turns a place prediction into an address: it copies
 * location, text and postal code, and looks up the country id from a code through Utility.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;
import android.text.TextUtils;

import com.project.WhiteCoat.Utils.Utility;

import java.io.Serializable;

/**
 * Serializable, so every non-transient field here, public or private, is written out. Changing the
 * class structure changes the serial version Java computes by default, and older serialized copies
 * can then no longer be read.
 */
public class AddressInfo implements Serializable {
    private String addressID;
    private String firstName;
    private String lastName;
    private String phone;
    private String postalCode;
    private String address;
    public String subAddress;
    public String featureAddress;
    private String floorNumber;
    /**
     * Stays 0 unless it is set directly or filled by fromPredictionInfo from a non-empty country
     * code.
     */
    public int countryId;
    private boolean isDefault;
    private double latitude;
    private double longitude;
    private String createdOn;
    public String state;
    private String type;
    private String memberDeliveryAddressId;
    public int canDeliver;
    public String detailAddress;

    public AddressInfo() {
    }

    public AddressInfo(String addressID, String firstName, String lastName, String phone, String postalCode, String address, String floorNumber, boolean isDefault, String createdOn, double latitude, double longitude) {
        this.addressID = addressID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.postalCode = postalCode;
        this.address = address;
        this.floorNumber = floorNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isDefault = isDefault;
        this.createdOn = createdOn;
    }

    /**
     * Same as the constructor above, but also sets type, which otherwise stays null.
     */
    public AddressInfo(String addressID, String firstName, String lastName, String phone, String postalCode, String address, String floorNumber, boolean isDefault, String createdOn, double latitude, double longitude, String type) {
        this.addressID = addressID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.postalCode = postalCode;
        this.address = address;
        this.floorNumber = floorNumber;
        this.latitude = latitude;
        this.type = type;
        this.longitude = longitude;
        this.isDefault = isDefault;
        this.createdOn = createdOn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Never returns null: a missing id reads as empty text.
     */
    public String getAddressID() {
        return addressID == null ? "" : addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Never returns null: a missing postal code reads as empty text.
     */
    public String getPostalCode() {
        return postalCode == null ? "" : postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Strips newlines from the stored value itself, so later reads see the cleaned text; a null
     * address is returned as null.
     */
    public String getAddress() {
        if (address != null && address.contains("\n")) {
            address = address.replaceAll("\n", "");
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A null floor number and the bare marker "#" both read as empty text. Any other value,
     * including empty text, is returned as stored.
     */
    public String getFloorNumber() {
        if (floorNumber != null && !floorNumber.equals("#")) {
            return floorNumber;
        }
        return "";
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getMemberDeliveryAddressId() {
        return memberDeliveryAddressId;
    }

    public void setMemberDeliveryAddressId(String memberDeliveryAddressId) {
        this.memberDeliveryAddressId = memberDeliveryAddressId;
    }

    /**
     * Joins the address, a space and the floor number, then adds ", " and the postal code only
     * when a postal code exists. For address A, floor F and postal P this gives "A F, P". With no
     * postal code it gives "A F", and with no address it starts with the space, as " F, P". Each
     * getAddress call here also strips newlines from the stored address.
     */
    public String getDeliveryAddressDisplay() {
        return String.format("%s %s%s", getAddress() != null && !getAddress().equals("") ? getAddress() : ""
                , getFloorNumber() != null && !getFloorNumber().equals("") ? getFloorNumber() : ""
                , getPostalCode() != null && !getPostalCode().equals("") ? ", " + getPostalCode() : "");
    }


    /**
     * Only location, address text, feature address, sub address, postal code and country id are
     * filled. The id, names, phone and floor number stay null, and isDefault stays false. The
     * country id is looked up only for a non-empty country code; otherwise it stays 0.
     */
    public static AddressInfo fromPredictionInfo(Context context, AddressPredictionInfo addressPredictionInfo) {
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setLatitude(addressPredictionInfo.getLatitude());
        addressInfo.setLongitude(addressPredictionInfo.getLongtitude());
        addressInfo.setAddress(addressPredictionInfo.getAddressString());
        addressInfo.featureAddress = addressPredictionInfo.featureAddress;
        addressInfo.subAddress = addressPredictionInfo.subAddress;
        // Written straight to the field, so a null postal code stays null here; only getPostalCode
        // maps it to empty text.
        addressInfo.postalCode = addressPredictionInfo.postalCode;
        if (!TextUtils.isEmpty(addressPredictionInfo.countryCode)) {
            addressInfo.countryId = Utility.getCountryIdFromCode(context, addressPredictionInfo.countryCode);
        }
        return addressInfo;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
}
