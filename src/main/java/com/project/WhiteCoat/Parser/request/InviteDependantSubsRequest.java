/*
 * Turns a list of dependant models into a request naming a profile and the dependants chosen for
 * it. Each selected entry becomes an object with a "dependant_id" inside the "dependant_ids"
 * array.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.DependantModel;

import java.util.ArrayList;
import java.util.List;

public class InviteDependantSubsRequest {
    @SerializedName("profile_id")
    String profileId;
    @SerializedName("dependant_ids")
    List<Dependant> dependantIds;

    public InviteDependantSubsRequest(List<DependantModel> dependantIds, String profileId) {
        this.profileId = profileId;
        this.dependantIds = new ArrayList<>();
        // Selected entries are copied in list order. An empty list or a list with nothing selected
        // yields an empty array, while a null list throws.
        for (int i = 0; i < dependantIds.size(); i++) {
            if (dependantIds.get(i).isSelected()) {
                this.dependantIds.add(new Dependant(dependantIds.get(i).getId()));
            }
        }
    }

    static class Dependant {
        @SerializedName("dependant_id")
        String dependantId;

        public Dependant(String dependantId) {
            this.dependantId = dependantId;
        }
    }
}
