/*
 * Gson model holding four strings read from the JSON keys given below.
 */
package com.project.WhiteCoat.Parser.response.data.masterData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppContents {
    @SerializedName("privacy-policy")
    @Expose
    private String privacyPolicy;

    @SerializedName("terms-of-use")
    @Expose
    private String termsOfUse;

    @SerializedName("faq")
    @Expose
    private String faq;

    @SerializedName("about")
    @Expose
    private String about;
}
