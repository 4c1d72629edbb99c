/*
 * Pairs an id string with a Ximalaya SDK Album object.
 */
package com.prinomex.bean;

import com.ximalaya.ting.android.opensdk.model.album.Album;

public class PaidVoiceInfo {
    public String ids;
    public Album album;

}
