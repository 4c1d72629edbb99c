/*
 * Remembers the last gift sent, with a repeat count that starts at 1, and can test a new send
 * against it or flatten it into one delimited string.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

/**
 * 上一次发送礼物的信息
 */
public class LastGiftInfo {

    private final String split = ";;;__";

    public LastGiftInfo() {
        this.count = 1;
    }

    public long fromId;
    public long toId;
    public int cardId;
    public String input;
    //连续发送相同时的次数，初始值返回1
    public int count;

    public boolean isSameFromAndTo(long toID) {
        // True only when the stored sender is the current user and toID matches the stored
        // recipient.
        return UserUtil.getCurrentUserID() == fromId && toID == this.toId;
    }

    public boolean isSameGift(int cardId) {
        // A card id of 0 never matches, even against a stored 0.
        return this.cardId == cardId && cardId != 0;
    }

    public String getLastGiftInfoS() {
        // Joins the five fields with ";;;__", for example 1;;;__2;;;__5;;;__hi;;;__1.
        return fromId + split + toId + split + cardId + split + input + split + count;
    }
}
