/*
 * Immutable record of the delivery driver, filled in one constructor call. Only name, phone, photo
 * and the assignment window are exposed. Email, nricFin and id are held without getters.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * The driver assigned to a delivery ("delivery_info" of a booking). Serializable because
 * BookingInfo carries it.
 */
public class DeliveryInfo implements Serializable {
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String nricFin;
    private String phone;
    private String profilePhoto;
    /**
     * Both assignment times stay the strings the server sent; no parsing happens here.
     */
    private String assignBeginTime;
    private String assignEndTime;

    public DeliveryInfo(String id, String firstName, String lastName, String email, String nricFin,
                        String phone, String profilePhoto, String assignBeginTime, String assignEndTime) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nricFin = nricFin;
        this.phone = phone;
        this.profilePhoto = profilePhoto;
        this.assignBeginTime = assignBeginTime;
        this.assignEndTime = assignEndTime;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The driver's profile photo URL.
     */
    public String getDriverPhotourl() {
        // Returns profilePhoto under a different getter name, so look here when searching for the
        // photo field.
        return profilePhoto;
    }

    public String getAssignBeginTime() {
        return assignBeginTime;
    }

    public String getAssignEndTime() {
        return assignEndTime;
    }
}
