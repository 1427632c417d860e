/*
 * Gson model for a page of doctor search results plus timeout and fee values. getDoctors never
 * returns null, and insertMoreDoctors appends later pages into the same stored list.
 */
package com.project.WhiteCoat.Parser.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;

import java.util.ArrayList;
import java.util.List;

public class DoctorInfoResponse {
    @SerializedName("time_out_search_doctor")
    @Expose
    private int timeOutSearchDoctor;

    @SerializedName("time_out_patient_watting_doctor")
    @Expose
    private double timeOutPatientWattingDoctor;

    @SerializedName("total_page")
    @Expose
    private int totalPage;

    public int getTimeOutSearchDoctor() {
        return timeOutSearchDoctor;
    }

    public double getTimeOutPatientWattingDoctor() {
        return timeOutPatientWattingDoctor;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Returns the stored list by reference, or a new empty list if JSON set doctors to null; items
     * added to that fallback list are not kept.
     */
    public List<DoctorInfo> getDoctors() {
        if (doctors == null)
            return new ArrayList<>();
        else
            return doctors;
    }

    /**
     * Changes the stored list in place, so a list earlier returned by getDoctors grows too;
     * requires doctors to be non-null.
     */
    public void insertMoreDoctors(List<DoctorInfo> doctorInfos) {
        doctors.addAll(doctorInfos);
    }

    /**
     * Fees are kept as strings and not parsed here.
     */
    @SerializedName("consult_fee_doctor_indonesia")
    @Expose
    private String consultFeeDoctorIndonesia;

    @SerializedName("consult_fee_doctor_singapore")
    @Expose
    private String consultFeeDoctorSingapore;

    /**
     * Gson runs this initializer through the implicit no-arg constructor, so an absent doctors key
     * leaves an empty list, while an explicit JSON null leaves null.
     */
    @SerializedName("doctors")
    @Expose
    private List<DoctorInfo> doctors = new ArrayList<>();

    public String getConsultFeeDoctorIndonesia() {
        return consultFeeDoctorIndonesia;
    }

    public String getConsultFeeDoctorSingapore() {
        return consultFeeDoctorSingapore;
    }
}
