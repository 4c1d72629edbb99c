package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.dao.NewsChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Serializable page of the feed: channel names and colors, several item lists, and optional
 * welcome and goods-ad data. Its helpers decide whether the page can refresh, whether extra
 * welcome or goods-ad requests are needed, and where the last-read marker goes. They also turn
 * channel names into NewsChannel rows.
 */
public class XYQList implements Serializable {

    public static final int HEAD = 0;
    public static final int END = 1;

    public String No_refresh;
    public String No_new_rank;

    public ArrayList<String> Of_channels;
    public HashMap<Integer, String> Channel_color;
    public ArrayList<XYQListData> Article_list;
    public ArrayList<XYQListData> Attention_list;
    public ArrayList<XYQListData> Of_list;
    public WelcomeItem welcomeInfo;
    public XYQGoodsAd xyqGoodsAd;
    public boolean isFromLocalData;
    /**
     * insetType takes HEAD (0) or END (1) and starts as HEAD.
     */
    public int insetType = HEAD;
    public int lastReadPosition = -1;
    public String Top_desc;
    public String Buttons;
    public String No_more_history;
    public String Video_format;

    public void initLastReadPosition() {
        // Puts the marker after the last Of_list item, so 10 items give 10. When Of_list is null
        // or refreshing is blocked, the marker is -1.
        lastReadPosition = (this.Of_list != null && this.canRefresh()) ? this.Of_list.size() : -1;
    }

    public void setLastReadPosition(int lastReadPosition) {
        this.lastReadPosition = lastReadPosition;
    }

    /**
     * True as soon as any Of_list item has a non-empty Shop_ad. False for a null or empty list.
     */
    public boolean needRequestGoodsAdData() {
        if (Of_list != null && !Of_list.isEmpty()) {
            for (XYQListData xyqListData : Of_list) {
                if (!TextUtils.isEmpty(xyqListData.Shop_ad)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any Of_list item has a non-empty Welcome_new. False for a null or empty
     * list.
     */
    public boolean needRequestWelcomeData() {
        if (Of_list != null && !Of_list.isEmpty()) {
            for (XYQListData xyqListData : Of_list) {
                if (!TextUtils.isEmpty(xyqListData.Welcome_new)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshing is allowed only while No_refresh is null or empty.
     */
    public boolean canRefresh() {
        return TextUtils.isEmpty(this.No_refresh);
    }

    /**
     * Returns null when there are no channels. Otherwise it makes one NewsChannel per name, in
     * order. Only the name equal to requestChannel is marked selected, and a null or empty
     * requestChannel falls back to a fixed default name.
     */
    public List<NewsChannel> copyChannels(String requestChannel) {
        if (Of_channels == null || Of_channels.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(requestChannel)) {
            requestChannel = "推荐";
        }
        List<NewsChannel> dbChannels = new ArrayList<>();
        for (String s : Of_channels) {
            NewsChannel newsChannel = new NewsChannel();
            if (s.equals(requestChannel)) {
                newsChannel.setIsSelected(1);
            }

            // Channel_color is keyed by the name's String.hashCode, not by the name. If the map
            // holds "FF0000" under that hash, the color becomes "#FF0000"; with no entry, the
            // color is not set.
            int hash = s.hashCode();
            if (Channel_color != null && Channel_color.containsKey(hash)) {
                String color = Channel_color.get(hash);
                newsChannel.setColor("#" + color);
            }
            newsChannel.setChannel_name(s);
            dbChannels.add(newsChannel);
        }
        return dbChannels;
    }
}
