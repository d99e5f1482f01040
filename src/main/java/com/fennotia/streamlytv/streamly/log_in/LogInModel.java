package com.fennotia.streamlytv.streamly.log_in;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the sign-out response; callers show its message.
 */
public class LogInModel {

    /**
     * Null when the body has no message.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}
