/*
 * Gson model for a genre-list response, carrying a message, a numeric response code, a success
 * flag and the list of genre names read from the "allGenre" key.
 */
package com.fennotia.streamlytv.streamly.epg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelGenre {

    @Expose
    @SerializedName("message")
    private String mMessage;
    @Expose
    @SerializedName("response_code")
    private Long mResponseCode;
    @Expose
    @SerializedName("success")
    private Boolean mSuccess;
    /**
     * Starts null and stays null when the response has no "allGenre" key, so callers that take its
     * size, such as GenereAdapter.getItemCount, need a non-null list.
     */
    @Expose
    @SerializedName("allGenre")
    public List<String> genre = null;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Long getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(Long mResponseCode) {
        this.mResponseCode = mResponseCode;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean mSuccess) {
        this.mSuccess = mSuccess;
    }


    public List<String> getGenre() {
        return genre;
    }

    public void setGenre(List genre) {
        this.genre = genre;
    }

}
