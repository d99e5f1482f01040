package com.fennotia.streamlytv.streamly.epg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the channel list and the recent list.
 */
public class ChannellistModel {

    /**
     * Null when the key is absent; callers check for null before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

}
