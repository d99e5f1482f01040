package com.fennotia.streamlytv.streamly.new_log_in;

import com.fennotia.streamlytv.streamly.new_log_in.devices.Loggedindeviceinfolist;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a sign-in refused for the device limit: a 479 carries the signed-in devices in
 * loggedindeviceinfolist, a 429 carries in data the session id of the device to sign out.
 */
public class NewLoginErrorResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A plain string, not an object; on a 429 it is the session id passed as session_id to
     * api/auth/devicelogout.
     */
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("loggedindeviceinfolist")
    @Expose
    private Loggedindeviceinfolist loggedindeviceinfolist;

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public Loggedindeviceinfolist getLoggedindeviceinfolist() {
        return loggedindeviceinfolist;
    }

}
