package com.fennotia.streamlytv.streamly;

import org.threeten.bp.Instant;

/**
 * One program of a channel as the schedule response gives it: title, description and its start
 * and end instants.
 */
public class HomeBean {
    /**
     * No constructor sets these fields, so every getter returns null until its setter is called.
     */
    private String title;
    private String description;
    /**
     * Instants are absolute, so the reader converts them to a zone for display.
     */
    private Instant start_time;
    private Instant end_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Instant getStart_time() {
        return start_time;
    }

    public void setStart_time(Instant start_time) {
        this.start_time = start_time;
    }

    public Instant getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Instant end_time) {
        this.end_time = end_time;
    }
}
