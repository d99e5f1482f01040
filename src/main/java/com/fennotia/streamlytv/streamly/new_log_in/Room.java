package com.fennotia.streamlytv.streamly.new_log_in;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hotel room of a tier user, as sent with the login response and stored as JSON under
 * "room_list".
 */
public class Room {

    /**
     * Stored room lists use these serialized names as keys if they are written with Gson, so
     * renaming one stops older stored lists from reading back.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("hotel_room")
    @Expose
    private String hotelRoom;

    public Long getId() {
        return id;
    }

    public String getHotelRoom() {
        return hotelRoom;
    }

}
