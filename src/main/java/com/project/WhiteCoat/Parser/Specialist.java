/*
 * Holds one specialist. Six fields are fixed by the constructor and have getters, while two public
 * fields are written directly afterwards.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * The specialist a booking refers the patient to ("specialist" of a booking). Serializable
 * because BookingInfo carries it.
 */
public class Specialist implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String clinicName;
    private String address;
    private String type;
    /**
     * Not set by the constructor: these read false and null until assigned.
     */
    public boolean isAIASpecialist;
    public String mcrNumber;

    public Specialist(String id, String name, String mobile, String clinicName, String address, String type) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.clinicName = clinicName;
        this.address = address;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The specialisation, e.g. shown as the doctor type.
     */
    public String getType() {
        return type;
    }
}
