/*
 * Describes a dependant profile read from JSON, with a verification status mapped from numeric
 * strings to an enum.
 */
package com.project.WhiteCoat.Parser;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DependantProfileInfo {
    public String id;
    public String name;
    public String email;
    public int relationship;
    /**
     * Starts as PENDING when the key is absent, because the implicit no-argument constructor runs
     * this initializer. A status other than -1, 0 or 1 is read as null.
     */
    @SerializedName("status_value")
    public DependantVerificationStatus statusValue = DependantVerificationStatus.PENDING;

    public enum DependantVerificationStatus {
        @SerializedName("-1")
        REJECTED,
        @SerializedName("0")
        PENDING,
        @SerializedName("1")
        VERIFIED
    }

    @SerializedName("status_name")
    public String statusName;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof DependantProfileInfo) {
            // Equality by id only; two null ids count as equal. hashCode is not overridden to
            // match.
            return Objects.equals(((DependantProfileInfo)obj).id, id);
        }

        return super.equals(obj);
    }
}
