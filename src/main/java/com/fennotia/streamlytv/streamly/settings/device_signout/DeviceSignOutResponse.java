package com.fennotia.streamlytv.streamly.settings.device_signout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the device sign-out and account deletion responses; callers show its message.
 */
public class DeviceSignOutResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the body carries no "message" field; the value is not checked before display.
     */
    public String getMessage() {
        return message;
    }

}
