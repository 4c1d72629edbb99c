/*
 * Serializable entry in a flower or gift history, combining the other user's profile fields with
 * the amount and thank counts.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class FlowerHistoryData implements Serializable {
    public String Of_title;
    public String Cover_page;
    public String Type;
    public String Comment;
    public long ID;
    public String Favicon;
    public String Icon;
    public String Name;
    public String Gender;
    public int Exp;
    public String Province;
    public String My_province;
    public String Timestamp;
    public String Unread;
    public long GF_ID;
    public int Amount;
    public int To_thanks;
    public int By_thanks;
    public int Gift_id;

    /**
     * A Gift_id of 0 or below counts as not a gift.
     */
    public boolean isGift(){
        return  Gift_id>0;
    }
    /**
     * 本地判断赠送的鲜花是自己赠送的还是别人赠送的
     */
    public boolean isMeSend;
}
