/*
 * Wraps the consult profiles, read from the JSON key named after the field, together with a flag
 * for showing a tooltip.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;

import java.util.List;

public class ConsultProfileWrapper {

    @SerializedName("can_show_tooltip")
    public boolean canShowTooltip;

    public List<ConsultProfile> profiles;
}
