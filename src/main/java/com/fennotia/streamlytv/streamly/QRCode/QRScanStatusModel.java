package com.fennotia.streamlytv.streamly.QRCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a QR key's scan status: 0 waiting, 1 scanned, 2 expired.
 */
public class QRScanStatusModel {

    /**
     * A missing status reads as 0, the same as waiting.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }

}
