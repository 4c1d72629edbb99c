package com.prinomex.bean;

/**
 * A single string holds all albums: fields inside one album are separated by "|", and albums by
 * commas.
 */
public class HotAlbums {

    //    格式为收听数Play_count/专辑名Title/图片
//    Cover
//    URL
//    /Description，内容之间用|分隔
//    ，专辑之间用，隔，需要跳转对应的专辑列表界面
    public String Albums;
}
