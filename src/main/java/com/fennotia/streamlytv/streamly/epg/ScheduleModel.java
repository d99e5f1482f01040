/*
 * Read-only Gson tree of the schedule response: an envelope holds a list of Channel entries, and
 * each channel carries its own list of Program entries. Gson fills the private fields by
 * reflection, so there are no setters, and a key missing from the JSON leaves its field null.
 * Numbers are boxed Long, so a missing value shows as null rather than 0.
 */
package com.fennotia.streamlytv.streamly.epg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the channel schedules for the guide. The last number in message is the number of
 * days sent, date is the server's day for the requested offset, and program times are epoch
 * seconds.
 */
public class ScheduleModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * A code carried inside the body, read apart from the HTTP status of the response.
     */
    @SerializedName("response_code")
    @Expose
    private Long responseCode;
    /**
     * Null when the "data" key is absent, and empty when the server sends an empty array.
     */
    @SerializedName("data")
    @Expose
    private List<Channel> data;

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public List<Channel> getData() {
        return data;
    }

    public static class Channel {

        /**
         * Mapped from the JSON key "id"; the getter keeps the field's name, getMId.
         */
        @SerializedName("id")
        @Expose
        private Long mId;
        @SerializedName("call_sign")
        @Expose
        private String callSign;
        @SerializedName("logo")
        @Expose
        private String logo;
        /**
         * The stream link sits under "channel_url" here, while Datum in the channel list reads it
         * from "url".
         */
        @SerializedName("channel_url")
        @Expose
        private String channelUrl;
        @SerializedName("programs")
        @Expose
        private List<Program> programs;

        public Long getMId() {
            return mId;
        }

        public String getCallSign() {
            return callSign;
        }

        public String getLogo() {
            return logo;
        }

        public String getChannelUrl() {
            return channelUrl;
        }

        public List<Program> getPrograms() {
            return programs;
        }
    }

    public static class Program {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * ProgramGuideSchedule holds epoch milliseconds, so multiply by 1000 when building slots:
         * 1700000000 becomes 1700000000000.
         */
        @SerializedName("start_tz")
        @Expose
        private Long startTz;
        @SerializedName("end_tz")
        @Expose
        private Long endTz;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Long getStartTz() {
            return startTz;
        }

        public Long getEndTz() {
            return endTz;
        }
    }

}
