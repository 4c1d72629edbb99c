/*
 * Outgoing image row. When built by ChatMsgs, only imageUrl is set from the message, leaving path,
 * uuid, bitmap and firstPath at their defaults.
 */
package com.prinomex.bean;

import android.graphics.Bitmap;

public class ElementRightImage extends QuestionElement {
    public String path;
    public String imageUrl;
    public String uuid; // 标记该图片，用于发送给服务器
    public boolean isAD=false; // 是否是广告图片

    public Bitmap bitmap; // 用于上传到服务器
    public String firstPath;

}
