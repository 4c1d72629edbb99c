/*
 * Serializable banned-member row with profile fields, timestamps and ban time.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Ban implements Serializable {
    public String			Favicon;
    public String			Icon;
    public String			Name;
    public long				ID;
    public int 				Exp;
    public String 			Timestamp;          //时间
    public String			Banned;			//封禁时间
    public String 			 Last_post;
    /**
     * Returns Last_post, or Timestamp only when Last_post is null or empty.
     */
    public String getTimestamp() {
        return TextUtils.isEmpty(Last_post) ? Timestamp : Last_post;
    }
}
