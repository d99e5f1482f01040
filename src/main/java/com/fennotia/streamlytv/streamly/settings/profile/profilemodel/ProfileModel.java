/*
 * Gson fills data from the response's "data" key and id, name and email from inside it; a missing
 * key leaves its getter returning null.
 */
package com.fennotia.streamlytv.streamly.settings.profile.profilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the signed-in account's profile.
 */
public class ProfileModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Boxed Long, so an absent id reads as null rather than 0.
         */
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }

}
