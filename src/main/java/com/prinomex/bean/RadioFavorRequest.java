/*
 * Request describing a favorite or playback action on a radio or an album.
 */
package com.prinomex.bean;

public class RadioFavorRequest {

    public long ID;

    public static final String TYPE_RADIO = "R";
    public static final String TYPE_ALBUM = "A";

    public static final String ACTION_PLAY = "S";
    public static final String ACTION_PAUSE = "E";
    public static final String ACTION_INSERT = "I";
    public static final String ACTION_DELETE = "D";

    /**
     * Defaults to TYPE_RADIO; set it to TYPE_ALBUM for albums.
     */
    public String type = TYPE_RADIO;// R/A
    /**
     * Takes one of the ACTION_ constants above.
     */
    public String action;// I插入(add)、D删除(del)、S开始播放(start)、E结束播放(end)
    public long albumId;
    public long radioId;
    public long categoryId;
    public String radioImg;
    public String albumName;

    public String radioName;
    public String tag;
}
