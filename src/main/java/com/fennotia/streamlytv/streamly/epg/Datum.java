package com.fennotia.streamlytv.streamly.epg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One channel of the channel and recent lists: id, logo link, stream link and call sign.
 */
public class Datum {

    /**
     * Boxed; PlayerActivity compares String.valueOf(id) with the "id" extra, so a missing id
     * becomes "null".
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("call_sign")
    @Expose
    private String callSign;

    public Long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getCallSign() {
        return callSign;
    }

}
