/*
 * Server reply carrying a banner list, a display duration and optional fields for a channel pop-up
 * dialog.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.util.List;

public class BannerNewsResult {
    public List<BannerNews> List;
    public int Duration;
    public String New_beat;
    public String New_beat_score;
    public String Pop_channel;
    public String Pop_img;
    public String Pop_desc;

    /**
     * The dialog is allowed only when Pop_channel, Pop_img and Pop_desc are all non-empty. If any
     * one is null or empty, it returns false.
     */
    public boolean allowChannelDialog() {
        if (TextUtils.isEmpty(Pop_channel) ||
                TextUtils.isEmpty(Pop_img) ||
                TextUtils.isEmpty(Pop_desc)) {
            return false;
        }

        return true;
    }
}
