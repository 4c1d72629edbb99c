/*
 * Holds a comma-separated album id string together with per-album description configs.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class PaidAlbums {
    public String Albums;
    public List<PaidAlbumsDesConfig> Album_desc;

    /**
     * True only when Albums splits into exactly 50 entries. split drops trailing empty entries, so
     * "1,2," counts as 2.
     */
    public static boolean hasNext(PaidAlbums result) {
        return result != null && !TextUtils.isEmpty(result.Albums) && result.Albums.split(",").length == 50;

    }

    /**
     * Does nothing on a null or empty list. Otherwise puts each config into the caller's map keyed
     * by Album_id, and a later duplicate id overwrites an earlier one.
     */
    public void initIndex(Map<Long, PaidAlbumsDesConfig> map) {
        if (this.Album_desc == null || Album_desc.isEmpty()) {
            return;
        }
        for (PaidAlbumsDesConfig pac : Album_desc) {
            map.put(pac.Album_id, pac);
        }
    }
}
