package com.fennotia.streamlytv.streamly.QRCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a new hotel QR code: status 1 on success, msg the link of the QR image and key the
 * code the scan status and hotel login are asked for.
 */
public class HotelQRModel {

    /**
     * Gson leaves this 0 when the key is absent, so only 1 reads as success.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * The same key is sent to api/hotel/qrstatus while waiting for the scan and to api/hotel/login
     * after it.
     */
    @SerializedName("key")
    @Expose
    private String key;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getKey() {
        return key;
    }

}
