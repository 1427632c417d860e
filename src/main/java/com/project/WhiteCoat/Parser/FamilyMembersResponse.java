/*
 * Groups a family-members payload into three lists: child profiles, dependant profiles and inviter
 * profiles.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

import java.util.List;

public class FamilyMembersResponse {
    public List<ProfileInfo2> childs;
    public List<DependantProfileInfo> dependants;
    public List<InviterProfileInfo> inviters;
}
