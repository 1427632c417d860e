/*
 * Gathers the inputs for travel advice: a country, two MedicineInfo lists, a pregnancy flag and a
 * vaccination type. Setters can change each of them.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;

import java.io.Serializable;
import java.util.List;

/**
 * When its fields hold values, CountryInfo and MedicineInfo must be serializable as well, or
 * writing this object throws NotSerializableException.
 */
public class TravelAdviceInfo implements Serializable {
    private CountryInfo countryInfo;
    private List<MedicineInfo> medicationReactionList;
    private boolean isPregnant;
    private List<MedicineInfo> medicineInfoList;
    /**
     * vaccinationType is not a constructor argument, so it stays 0 until setVaccinationType is
     * called.
     */
    private int vaccinationType;

    public List<MedicineInfo> getMedicineInfoList() {
        return medicineInfoList;
    }

    public void setMedicineInfoList(List<MedicineInfo> medicineInfoList) {
        this.medicineInfoList = medicineInfoList;
    }

    public int getVaccinationType() {
        return vaccinationType;
    }

    public void setVaccinationType(int vaccinationType) {
        this.vaccinationType = vaccinationType;
    }

    /**
     * Both lists have the type List<MedicineInfo>, so swapping them compiles without warning. The
     * reaction list is the second argument and the medicine list the third.
     */
    public TravelAdviceInfo(CountryInfo countryInfo, List<MedicineInfo> medicationReactionList, List<MedicineInfo> medicineInfoList, boolean isPregnant) {
        this.countryInfo = countryInfo;
        this.medicationReactionList = medicationReactionList;
        this.isPregnant = isPregnant;
        this.medicineInfoList = medicineInfoList;
    }

    public List<MedicineInfo> getMedicationReactionList() {
        return medicationReactionList;
    }

    public void setMedicationReactionList(List<MedicineInfo> medicationReactionList) {
        this.medicationReactionList = medicationReactionList;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public boolean isPregnant() {
        return isPregnant;
    }

    public void setPregnant(boolean pregnant) {
        isPregnant = pregnant;
    }
}
