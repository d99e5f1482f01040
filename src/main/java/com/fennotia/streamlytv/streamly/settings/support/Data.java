/*
 * Gson fills the three fields from the "email", "num1" and "num2" keys of the object SupportModel
 * reads under "data"; absent keys stay null.
 */
package com.fennotia.streamlytv.streamly.settings.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Support contact details: e-mail and two phone numbers.
 */
public class Data {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("num1")
    @Expose
    private String num1;
    @SerializedName("num2")
    @Expose
    private String num2;

    public String getEmail() {
        return email;
    }

    public String getNum1() {
        return num1;
    }

    public String getNum2() {
        return num2;
    }

}
