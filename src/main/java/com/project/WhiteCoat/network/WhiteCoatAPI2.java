/*
 * Retrofit declaration of three GET endpoints resolved against the base URL set in
 * NetworkService2. Each takes Authorization and Language header values and returns an RxJava3
 * Observable.
 */
package com.project.WhiteCoat.network;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.network.model.NetworkResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface WhiteCoatAPI2 {


    /**
     * Get user profile information
     *
     * @return Profile if success, error otherwise
     */
    @GET("Member/GetProfile")
    Observable<NetworkResponse<ProfileInfo2>> getUserProfile2(@Header("Authorization") String bearer, @Header("Language") String language);

    /**
     * Despite the parameter name, NetworkService2 passes the Basic token here and to
     * GetMasterData. Both bodies come back as raw JSON.
     */
    @GET("Member/GetMedication")
    Observable<JsonElement> getMedicationInfos(@Header("Authorization") String bearer, @Header("Language") String language);

    @GET("Member/GetMasterData")
    Observable<JsonElement> getMasterData(@Header("Authorization") String bearer, @Header("Language") String language);


}
