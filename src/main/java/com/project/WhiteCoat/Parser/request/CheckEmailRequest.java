/*
 * Request body carrying one email address, which Gson sends under the key "email".
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

public class CheckEmailRequest {

    @SerializedName("email")
    String email;

    public  CheckEmailRequest(String email){
        this.email = email;
    }

}
