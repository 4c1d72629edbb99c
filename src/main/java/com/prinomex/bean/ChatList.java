/*
 * Chat list reply whose entries may come under List or Items, plus an optional recommended group.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.util.List;

public class ChatList {
    public long   Group_id;
    public String Group_name;
    public String Image;
    public int Category;
    public List<ChatListItem> List;
    public List<ChatListItem> Items;

    /**
     * Prefers List and falls back to Items when List is null. The result may still be null.
     */
    public List<ChatListItem> getData() {
        return List == null ? Items : List;
    }

    /**
     * A group is recommended only when its name and image are non-empty and both Category and
     * Group_id are positive.
     */
    public boolean hasRecommendGroup(){
        return !TextUtils.isEmpty(Group_name)&&Category>0&&!TextUtils.isEmpty(Image)&&Group_id>0;
    }
}
