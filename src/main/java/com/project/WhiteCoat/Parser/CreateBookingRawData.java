/*
 * Carries a doctor and a JSON object together through plain getters and setters. Both start null,
 * and the setters keep the references they are given, so later changes to those objects show here.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class CreateBookingRawData implements Serializable {
    private DoctorInfo doctorInfo;
    private JSONObject jsonObject;

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
