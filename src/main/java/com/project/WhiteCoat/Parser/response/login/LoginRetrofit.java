/*
 * Wraps a login result as either a LoginResponse or a ProfileInfo2. Each constructor sets one of
 * the two and leaves the other null, so callers tell them apart by which getter returns a value.
 */
package com.project.WhiteCoat.Parser.response.login;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

public class LoginRetrofit {

    LoginResponse loginResponse;
    ProfileInfo2 profileInfo2;

    public LoginRetrofit(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public LoginRetrofit(ProfileInfo2 profileInfo2) {
        this.profileInfo2 = profileInfo2;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public ProfileInfo2 getProfileInfo2() {
        return profileInfo2;
    }
}
