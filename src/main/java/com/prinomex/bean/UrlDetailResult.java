/*
 * Details read from a URL; isDouYin is true only when Video_url, Video_width and Video_height are
 * all non-empty, while Title and Image are not checked.
 */
package com.prinomex.bean;

import android.text.TextUtils;

public class UrlDetailResult {

    public String Title;

    public String Video_url;

    public String Image;

    public String Video_height;

    public String Video_width;

    public boolean isDouYin(){
        return !TextUtils.isEmpty(Video_url)&&!TextUtils.isEmpty(Video_width)&&!TextUtils.isEmpty(Video_height);
    }
}
