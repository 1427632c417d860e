/*
 * Bundles card details with a list of medicines and a list of prescriptions in one Serializable
 * holder that is filled through setters.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;
import java.util.List;

public class Info implements Serializable {
    /**
     * No field has a default, so each getter returns null until its setter is called; lists are
     * stored as passed, not copied.
     */
    private CardInfo cardInfo;
    private List<MedicineInfo> medicineInfoList;
    private List<PrescriptionInfo> prescriptionInfos;

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public List<MedicineInfo> getMedicineInfoList() {
        return medicineInfoList;
    }

    public void setMedicineInfoList(List<MedicineInfo> medicineInfoList) {
        this.medicineInfoList = medicineInfoList;
    }

    public List<PrescriptionInfo> getPrescriptionInfos() {
        return prescriptionInfos;
    }

    public void setPrescriptionInfos(List<PrescriptionInfo> prescriptionInfos) {
        this.prescriptionInfos = prescriptionInfos;
    }
}
