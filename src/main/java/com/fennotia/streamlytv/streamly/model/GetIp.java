package com.fennotia.streamlytv.streamly.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the caller's own IP address from the IP service.
 */
public class GetIp {

    /**
     * Only valid on the client from ApiClient.getIPAdd().
     */
    @SerializedName("ip")
    @Expose
    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

}
