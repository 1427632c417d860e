package com.project.WhiteCoat.Parser;

import androidx.annotation.Nullable;

/**
 * A date plus a taken flag.
 */
public class MedicineStatus {
    public String date;
    public boolean taken;

    /**
     * This returns true only when both date and taken match. It throws if the other date is null.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof MedicineStatus) {
            MedicineStatus other = (MedicineStatus) obj;
            return other.date.equals(this.date) && other.taken == this.taken;
        }
        return super.equals(obj);
    }
}
