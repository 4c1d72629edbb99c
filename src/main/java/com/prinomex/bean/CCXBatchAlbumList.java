/*
 * Extends the SDK batch album list with a shop ad string, a goods ad and a wait time.
 */
package com.prinomex.bean;

import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

public class CCXBatchAlbumList extends BatchAlbumList {
    public String Shop_ad;
    public XYQGoodsAd xyqGoodsAd;
    public int Time_wait;
}
