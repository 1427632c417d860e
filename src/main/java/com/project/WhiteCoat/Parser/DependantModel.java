/*
 * Builds a selectable dependant entry from either of two profile types. Id and name are fixed at
 * construction. Date of birth comes only from ProfileInfo2, and selection starts false and changes
 * only through setSelected.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class DependantModel {
    private final String id;
    private final String name;
    private String dayOfBirth;
    private boolean isSelected;

    public DependantModel(ProfileInfo2 info) {
        id = info.getId();
        name = info.getFullName();
        dayOfBirth = info.getDateOfBirth();
        isSelected = false;
    }

    /**
     * Leaves dayOfBirth null, since this source supplies no date of birth.
     */
    public DependantModel(DependantProfileInfo info) {
        id = info.id;
        name = info.name;
        isSelected = false;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDayOfBirth() {
        return dayOfBirth;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
