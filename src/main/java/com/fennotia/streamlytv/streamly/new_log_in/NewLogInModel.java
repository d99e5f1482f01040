package com.fennotia.streamlytv.streamly.new_log_in;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a successful sign-in (passcode, hotel key or e-mail and password). Rooms and
 * user are sent for tier users; personaldevicename_popup is false when the key is absent.
 */
public class NewLogInModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("sessionid")
    @Expose
    private String sessionid;
    @SerializedName("personaldeviceid")
    @Expose
    private String personalDeviceId;
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    @SerializedName("passcode")
    @Expose
    private String passcode;
    /**
     * Primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("personaldevicename_popup")
    @Expose
    private boolean personaldevicename_popup;
    @SerializedName("user_role")
    @Expose
    private String userRole;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Null for users who are not tier users; check before iterating.
     */
    @SerializedName("rooms")
    @Expose
    private List<Room> rooms;
    @SerializedName("timezone")
    @Expose
    private String timezone;

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getPersonalDeviceId() {
        return personalDeviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPasscode() {
        return passcode;
    }

    public boolean getPersonaldevicename_popup() {
        return personaldevicename_popup;
    }

    public String getUserRole() {
        return userRole;
    }

    public User getUser() {
        return user;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * The account's home offset, e.g. "-05:00", in the form the guide sends back as its offset.
     */
    public String gettimezone() {
        return timezone;
    }

    /**
     * Only the id is mapped; any other user fields are ignored.
     */
    public static class User {

        @SerializedName("id")
        @Expose
        private Long id;

        public Long getId() {
            return id;
        }
    }

}
