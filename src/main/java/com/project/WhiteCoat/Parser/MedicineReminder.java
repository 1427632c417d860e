/*
 * Holds one medicine reminder read from JSON: medicine name, instruction, start date, dosage and
 * duration as quantity and unit codes, schedule, UTC take time, timings, status, and flags for
 * child consultation and selection. It can turn itself into a PrescriptionInfo carrying the name,
 * instruction, duration and dosage.
 */
package com.project.WhiteCoat.Parser;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MedicineReminder implements Serializable {
    /**
     * The id is filled from medication_reminder_id or, as an alternate key, from id, so both
     * payload shapes parse into this field.
     */
    @SerializedName(value = "medication_reminder_id", alternate = "id")
    public String id;
    @SerializedName("medication_name")
    public String medicineName;
    @SerializedName("instruction")
    public String instruction;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("dosage_quantity")
    public float dosageQuantity;
    @SerializedName("dosage_unit")
    public int dosageUnit;
    @SerializedName("dosage_unit_name")
    public String dosageUnitName;
    @SerializedName("duration_quantity")
    public int durationQuantity;
    @SerializedName("duration_unit")
    public int durationUnit;
    @SerializedName("schedule_quantity")
    public int scheduleQuantity;
    @SerializedName("schedule_unit")
    public int scheduleUnit;
    @SerializedName("utc_time_to_take_medication")
    public String timeToTakeMedication;
    @SerializedName("timings")
    public String[] timings;
    @SerializedName("status")
    public String status;
    @SerializedName("is_child_consultation")
    public boolean isChildConsultation;

    @SerializedName("selected")
    public boolean selected;

    /**
     * Equality is by id only; two null ids count as equal.
     * hashCode is not overridden.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof MedicineReminder) {
            return Objects.equals(((MedicineReminder) obj).id, this.id);
        }
        return super.equals(obj);
    }

    /**
     * Only six values are copied across; startDate, schedule, timings, status and the flags are
     * not carried into the PrescriptionInfo, and each call builds a new one.
     */
    public PrescriptionInfo createPrescriptionInfo(){
        PrescriptionInfo info = new PrescriptionInfo();
            info.setName(this.medicineName);
            info.setPatientInstruction(this.instruction);
            info.setDuration(durationQuantity);
            info.setDurationUnit(durationUnit);
            info.setUOMQuantity(dosageQuantity);
            info.setUnit(dosageUnit);
        return info;
    }
}
