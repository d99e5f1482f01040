/*
 * Mutable holder filled through setters, with no checks; every field starts null until set, so a
 * reader of getChannelId must allow for a null Long rather than 0.
 */
package com.fennotia.streamlytv.streamly;

import java.util.ArrayList;

/**
 * One channel of the schedule response with its programs (allItemsInSection).
 */
public class VerticalHomeBean {
    private String headerTitle;
    private Long channelId;
    private String logoUrl;
    private String baseUrl;
    /**
     * The list is stored and handed back as the same reference, so changes made through
     * getAllItemsInSection show in this bean.
     */
    private ArrayList<HomeBean> allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public ArrayList<HomeBean> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<HomeBean> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
