package com.fennotia.streamlytv.streamly.utilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an error body, as ErrorUtils.parseError converts it. An empty instance (message
 * null) stands for a body that could not be read.
 */
public class ApiError {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Null, not an empty string, when the body could not be read; check before showing it.
     */
    public String getMessage() {
        return message;
    }
}
