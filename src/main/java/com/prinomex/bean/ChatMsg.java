/*
 * Single chat message bean with type constants, read-status logic and a comparator by chat ID.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.util.Comparator;

public class ChatMsg implements Comparator<ChatMsg> {
    public static final String TYPE_TEXT = "T";
    public static final String TYPE_IMAGE = "I";
    public static final String TYPE_VIDEO = "V";
    public static final String TYPE_SHARE = "O";
    public long ID;
    public String Name;
    public String Icon;
    public String Favicon;
    public String Content;
    public String Timestamp;
    public String Type;
    public String Unread;
    public String Unread_show;
    public long ID_t;
    public long ID_f;
    public long Chat_id;
    public String Alert;
    public ShareContent Share_content;

    /**
     * A video message is valid only when Content is non-empty and contains the "|" separator.
     */
    public boolean validateVideo() {
        return !TextUtils.isEmpty(Content) && Content.contains("|");
    }


    /**
     * Returns 0 when Unread_show is empty, 2 when it is set and Unread is non-empty, and 1 when it
     * is set but Unread is empty.
     */
    public int getReadStatus() {
        if (TextUtils.isEmpty(Unread_show)) {
            return 0;
        } else if (!TextUtils.isEmpty(Unread)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Orders by Chat_id ascending using the difference of the two IDs. For example, 7 against 3
     * gives 4. The receiving instance itself is not used.
     */
    @Override
    public int compare(ChatMsg lhs, ChatMsg rhs) {
        return Long.valueOf(lhs.Chat_id - rhs.Chat_id).intValue();
    }

    public static class ShareContent {
        public long Of_id;
        public String Title;
        public String Image;
        public String Name;
        public String Background;
    }
}
