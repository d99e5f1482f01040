/*
 * Gson target for a device-list reply: a success flag, response code, message, device count held
 * as text and a list of RegisteredDataa entries. Each of these is null when its key is absent.
 */
package com.fennotia.streamlytv.streamly.terms

import com.google.gson.annotations.SerializedName

class RegisteredDevicesModel {

    /**
     * Private, so it is read through getSuccess, which can return null.
     */
    @SerializedName("success")
    private var success: Boolean? = null

    @SerializedName("response_code")
    private var response_code: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: java.util.ArrayList<RegisteredDataa>? = null

    @SerializedName("numofdevice")
    private var numofdevice: String? = null

    fun getSuccess(): Boolean? {
        return success
    }
    /**
     * Takes a non-null Boolean, so callers cannot reset the field to null through this method.
     */
    fun setSuccess(successs: Boolean) {
        this.success = successs
    }
    fun getnumofdevice(): String? {
        return numofdevice
    }
    fun setnumofdevice(successs: String?) {
        this.numofdevice = successs
    }

    fun getResponseCode(): String? {
        return response_code
    }

    fun setResponseCode(response_code: String?) {
        this.response_code = response_code
    }

}
