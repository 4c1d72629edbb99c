/*
 * Wraps a list of video gifts and finds one of them by its id.
 */
package com.prinomex.bean;

import java.util.List;

public class VideoGifts{

    public List<VideoGift> Gifts;

    /**
     * Scans the list in order and returns the first gift whose Gift_id equals id. Returns null
     * when the list is null or nothing matches.
     */
    public VideoGift getGiftByID(int id) {
        if (Gifts == null) {
            return null;
        }
        for (VideoGift gift : Gifts) {
            if (id == gift.Gift_id) {
                return gift;
            }
        }
        return null;
    }
}
