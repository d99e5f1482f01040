/*
 * Gson fills message and the nested Data from the "message" and "data" keys; either getter returns
 * null when its key is absent.
 */
package com.fennotia.streamlytv.streamly.settings.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the support details response.
 */
public class SupportModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

}
