/*
 * A favourite FM entry holding either an album or a radio, with a helper that joins the ids of
 * album-type favours into one comma-separated string.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

public class FMFavour {
    public String type;
    public Album album;
    public String radioName;
    public String radioImg;
    public Radio radio;
    public long radioId;

    /**
     * Only entries of type "A" count, and their radioId supplies the id: ids 5 and 9 give "5,9",
     * while an empty or radio-only list gives "".
     */
    public static String getAlbums(List<FMFavour> favours) {
        String albums = "";

        for (FMFavour favour : favours) {
            if ("A".equals(favour.type)) {
                String aid = String.valueOf(favour.radioId);

                if (TextUtils.isEmpty(albums)) {
                    albums = aid;
                }else {
                    albums = albums.concat(",").concat(aid);
                }
            }
        }
        return albums;
    }
}
