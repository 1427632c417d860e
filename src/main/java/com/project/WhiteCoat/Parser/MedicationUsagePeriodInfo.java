/*
 * Immutable master data entry. The id is the value sent, and the name is shown in the picker.
 */
package com.project.WhiteCoat.Parser;

/**
 * One entry of the master data list "medication_usage_periods", e.g. how long a medicine has
 * been taken. The id is what a booking sends as a medication's usage_period.
 */
public class MedicationUsagePeriodInfo {
    /**
     * Stored but not exposed by any getter.
     */
    private int ordering;
    private String id;
    private String name;

    public MedicationUsagePeriodInfo(int ordering, String id, String name) {
        this.ordering = ordering;
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
