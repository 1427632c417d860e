/*
 * Gson fills these public fields from the reply's three top-level keys, named by @SerializedName,
 * and T is the payload type the caller picks. A missing errorCode leaves the int at 0, so it reads
 * as success.
 */
package com.project.WhiteCoat.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every API reply: {"errorCode": 0, "message": "", "data": ...}. errorCode 0 is
 * success; data is null when the key is missing or the reply is an error.
 */
public class NetworkResponse<T> {
    @SerializedName("errorCode")
    @Expose
    public int errorCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public T data;
}
