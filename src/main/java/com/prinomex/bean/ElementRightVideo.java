/*
 * Outgoing video row. ChatMsgs sets imageUrl and videoUrl from the '|'-split content, leaving the
 * selected Image, path, md5, bitmap, uuid and imageInfo list unset.
 */
package com.prinomex.bean;

import android.graphics.Bitmap;

import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

public class ElementRightVideo extends QuestionElement {
    public Image image;
    public String path;
    public String imageUrl;
    public String videoUrl;
    public String md5;
    public Bitmap bitmap; // 用于上传到服务器
    public String uuid; // 标记该图片，用于发送给服务器
    public ArrayList<ImageInfo> imageInfo;
}
