/*
 * Models one prescribed medication, parsed by Gson or built by the long constructor, with dosage,
 * route, pharmacy, pricing and status details. An entry can hold step-dose child entries in
 * stepDoseMedications. getAmount, getQuantity and getQuantityFulfilled add the children's values
 * to the entry's own, recursively, while price, status and isBought look only at the entry itself.
 * Equality is by id, so list lookups match any entries that share an id. Most state is mutable
 * through setters or public fields.
 */
package com.project.WhiteCoat.Parser;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializing a parent also serializes its child entries, provided the list implementation is
 * serializable.
 */
public class PrescriptionInfo implements Serializable {
    public int prescriptionId;
    private String id;
    public String bookingId;
    public String bookingChildId;
    public String frequencyDescription;
    /**
     * Only name, duration_unit and patient_instruction use explicit JSON keys. The other fields
     * are matched by their Java names under Gson's default naming, for example recommendedDosage.
     */
    @SerializedName("name")
    private String name;
    /**
     * Holds this entry's own quantity only; getQuantity adds the step-dose children on top.
     */
    private float quantity;
    private String recommendedDosage;
    private int recommendedFrequency;
    private int recommendedNoOfTables;
    private String remarks;
    /**
     * Read by isBought. Unlike amount and quantity, it is never summed over step-dose children.
     */
    private int statusValue;
    private float quantityFulfilled;

    private boolean hasPRN;
    private String PRNReason;

    private int unit;
    private String unitName;

    @SerializedName("duration_unit")
    private int durationUnit;
    private String durationUnitName;

    private double perTabletDosage;
    private String pharmacyId;
    private String pharmacyName;
    private String formulationName;
    private String routeDoctorName;
    private String routePatientName;
    /**
     * A float like quantity, but never summed over children.
     */
    private float UOMQuantity;

    private double price;
    private double amount;

    @SerializedName("patient_instruction")
    private String patientInstruction;
    private String instruction;
    private String refill;
    private int dosage;
    private String refillExpireDate;

    private String status;
    private String frequency;
    /**
     * Set to false by the long constructor and toggled through setShowDetail; Gson also maps it if
     * the JSON carries an isShowDetail key.
     */
    private boolean isShowDetail;
    private String whatFor;
    private boolean isDrowsy;
    private String anyPrecautions;

    public String stepDose;

    /**
     * Child entries whose amount, quantity and fulfilled quantity are folded into this entry's
     * getters; null or empty means the entry stands alone. The tree must not contain this entry
     * again, or those getters recurse without end.
     */
    public List<PrescriptionInfo> stepDoseMedications;

    /**
     * Local selection flag that equals ignores, so two entries with the same id but different
     * selection still compare equal.
     */
    private boolean isSelected;

    public String getDosageText() {
        return dosageText;
    }

    public void setDosageText(String dosageText) {
        this.dosageText = dosageText;
    }

    /**
     * Declared after its accessors, which Java allows; the constructor sets it from its dosageText
     * argument.
     */
    private String dosageText;

    private int type;
    public boolean isPartner;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int duration;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String thirdPartyProductId;

    /**
     * Public and unannotated, so under default naming Gson maps it from the key isInExclusionList,
     * not the snake_case key used in PackageMedicalService.
     */
    public boolean isInExclusionList;

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    /**
     * Adds each child's getAmount to this entry's amount, so nested entries count at every level.
     * Example: own 5.0 with children 3.0 and 2.0 returns 10.0; with a null or empty list it
     * returns 5.0.
     */
    public double getAmount() {
        double total = amount;
        if (stepDoseMedications != null && stepDoseMedications.size() > 0) {
            for (PrescriptionInfo info : stepDoseMedications) {
                total += info.getAmount();
            }
        }
        return total;
    }

    private String unitDosageForm;

    public String getUnitDosageForm() {
        return unitDosageForm;
    }

    public void setUnitDosageForm(String unitDosageForm) {
        this.unitDosageForm = unitDosageForm;
    }

    /**
     * Sets only this entry's own amount, and getAmount still adds the children: after
     * setAmount(4.0) with one child of 1.0, getAmount returns 5.0.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same recursive sum as getAmount but in float; own 2 with children 1 and 1.5 gives 4.5.
     */
    public float getQuantity() {
        float total = quantity;
        if (stepDoseMedications != null && stepDoseMedications.size() > 0) {
            for (PrescriptionInfo info : stepDoseMedications) {
                total += info.getQuantity();
            }
        }
        return total;
    }

    /**
     * Adds each child's fulfilled quantity to this entry's own, recursively; own 0 with children 1
     * and 2 gives 3.
     */
    public float getQuantityFulfilled() {
        float total = quantityFulfilled;
        if (stepDoseMedications != null && stepDoseMedications.size() > 0) {
            for (PrescriptionInfo info : stepDoseMedications) {
                total += info.getQuantityFulfilled();
            }
        }
        return total;
    }

    public void setQuantityFulfilled(float quantityFulfilled) {
        this.quantityFulfilled = quantityFulfilled;
    }

    /**
     * Sets only the entry's own quantity; getQuantity still adds the child quantities.
     */
    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    /**
     * Not aggregated: children's prices are never added, so a parent's price stays its own.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPatientInstruction() {
        return patientInstruction;
    }

    public void setPatientInstruction(String patientInstruction) {
        this.patientInstruction = patientInstruction;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getRefill() {
        return refill;
    }

    public void setRefill(String refill) {
        this.refill = refill;
    }

    public int getDosage() {
        return dosage;
    }

    public void setDosage(int dosage) {
        this.dosage = dosage;
    }

    public String getRefillExpireDate() {
        return refillExpireDate;
    }

    public void setRefillExpireDate(String refillExpireDate) {
        this.refillExpireDate = refillExpireDate;
    }

    public String getRecommendedDosage() {
        return recommendedDosage;
    }

    public void setRecommendedDosage(String recommendedDosage) {
        this.recommendedDosage = recommendedDosage;
    }

    public int getRecommendedFrequency() {
        return recommendedFrequency;
    }

    public void setRecommendedFrequency(int recommendedFrequency) {
        this.recommendedFrequency = recommendedFrequency;
    }

    public int getRecommendedNoOfTables() {
        return recommendedNoOfTables;
    }

    public void setRecommendedNoOfTables(int recommendedNoOfTables) {
        this.recommendedNoOfTables = recommendedNoOfTables;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public double getPerTabletDosage() {
        return perTabletDosage;
    }

    public void setPerTabletDosage(double perTabletDosage) {
        this.perTabletDosage = perTabletDosage;
    }

    public String getPharmacyId() {
        return pharmacyId;
    }

    public void setPharmacyId(String pharmacyId) {
        this.pharmacyId = pharmacyId;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public void setPharmacyName(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

    public String getFormulationName() {
        return formulationName;
    }

    public void setFormulationName(String formulationName) {
        this.formulationName = formulationName;
    }

    public String getRouteDoctorName() {
        return routeDoctorName;
    }

    public void setRouteDoctorName(String routeDoctorName) {
        this.routeDoctorName = routeDoctorName;
    }

    public String getRoutePatientName() {
        return routePatientName;
    }

    public void setRoutePatientName(String routePatientName) {
        this.routePatientName = routePatientName;
    }

    public float getUOMQuantity() {
        return UOMQuantity;
    }

    public void setUOMQuantity(float UOMQuantity) {
        this.UOMQuantity = UOMQuantity;
    }

    public boolean isHasPRN() {
        return hasPRN;
    }

    public void setHasPRN(boolean hasPRN) {
        this.hasPRN = hasPRN;
    }

    public String getPRNReason() {
        return PRNReason;
    }

    public void setPRNReason(String PRNReason) {
        this.PRNReason = PRNReason;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public String getDurationUnitName() {
        return durationUnitName;
    }

    public void setDurationUnitName(String durationUnitName) {
        this.durationUnitName = durationUnitName;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getWhatFor() {
        return whatFor;
    }

    public void setWhatFor(String whatFor) {
        this.whatFor = whatFor;
    }

    public boolean isDrowsy() {
        return isDrowsy;
    }

    public void setDrowsy(boolean drowsy) {
        isDrowsy = drowsy;
    }

    public String getAnyPrecautions() {
        return anyPrecautions;
    }

    public void setAnyPrecautions(String anyPrecautions) {
        this.anyPrecautions = anyPrecautions;
    }

    /**
     * Every field keeps its Java default, such as 0, false or null, until it is set. Gson also
     * calls this no-argument constructor before filling fields from JSON.
     */
    public PrescriptionInfo() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Copies every one of its 36 arguments into the matching field and forces isShowDetail to
     * false. Fields outside the parameter list, such as quantityFulfilled, type, isSelected,
     * stepDoseMedications, isReminded and bookingId, stay at 0, false or null.
     */
    public PrescriptionInfo(String id, String name, float quantity, double price, double amount, String patientInstruction, String instruction, String refill,
                            int dosage, String dosageText, String unitDosageForm, String refillExpireDate, String frequency, String whatFor, boolean drowsy, String anyPrecautions, int duration,
                            String recommendedDosage, int recommendedFrequency, int recommendedNoOfTables, String remarks, double perTabletDosage,
                            String pharmacyId, String pharmacyName, String formulationName, String routeDoctorName, String routePatientName, float UOMQuantity,
                            boolean hasPRN, String PRNReason, int unit, String unitName, int durationUnit, String durationUnitName, String status, int statusValue) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.recommendedDosage = recommendedDosage;
        this.recommendedFrequency = recommendedFrequency;
        this.recommendedNoOfTables = recommendedNoOfTables;
        this.statusValue = statusValue;
        this.UOMQuantity = UOMQuantity;
        this.hasPRN = hasPRN;
        this.PRNReason = PRNReason;
        this.unit = unit;
        this.unitName = unitName;
        this.durationUnit = durationUnit;
        this.durationUnitName = durationUnitName;
        this.remarks = remarks;
        this.perTabletDosage = perTabletDosage;
        this.pharmacyId = pharmacyId;
        this.pharmacyName = pharmacyName;
        this.formulationName = formulationName;
        this.routeDoctorName = routeDoctorName;
        this.routePatientName = routePatientName;
        this.duration = duration;
        this.price = price;
        this.dosageText = dosageText;
        this.unitDosageForm = unitDosageForm;
        this.amount = amount;
        this.patientInstruction = patientInstruction;
        this.instruction = instruction;
        this.isShowDetail = false;
        this.refill = refill;
        this.dosage = dosage;
        this.refillExpireDate = refillExpireDate;
        this.frequency = frequency;
        this.whatFor = whatFor;
        this.isDrowsy = drowsy;
        this.anyPrecautions = anyPrecautions;
        this.status = status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    /**
     * Changing this value changes what isBought reports.
     */
    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two null ids count as equal. hashCode is not
        // overridden, so hash-based collections will not group equal entries.
        if (obj instanceof PrescriptionInfo) {
            // Compares ids with Objects.equals, so List.contains, indexOf and remove treat any two
            // entries with the same id as the same, even if other fields differ.
            return Objects.equals(((PrescriptionInfo) obj).id, this.id);
        }
        // Reached only when obj is not a PrescriptionInfo, including null, and Object identity
        // then returns false.
        return super.equals(obj);
    }

    public boolean isReminded;

    /**
     * Only set here; the constructor never touches it, so it starts false.
     */
    public void setTakeCompleteCourse(boolean takeCompleteCourse) {
        this.takeCompleteCourse = takeCompleteCourse;
    }

    public boolean isTakeCompleteCourse() {
        return takeCompleteCourse;
    }

    private boolean takeCompleteCourse;

    /**
     * True only when this entry's own statusValue is 2 or 3, the same rule as
     * PackagePrescription.isBought; step-dose children are not checked.
     */
    public boolean isBought() {
        return statusValue == 2 || statusValue == 3;
    }

}
