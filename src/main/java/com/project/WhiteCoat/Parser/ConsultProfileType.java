/*
 * Describes a consult profile type read from JSON: its id, name, description and whether it is a
 * subscription.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class ConsultProfileType {
    @SerializedName("member_profile_type_id")
    public int id;

    @SerializedName("profile_type_name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("is_subscription")
    public boolean isSubscription;
}
