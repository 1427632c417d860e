/*
 * Reads only the full_name key of an inviter's profile from JSON.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class InviterProfileInfo {
    @SerializedName("full_name")
    public String fullName;
}
