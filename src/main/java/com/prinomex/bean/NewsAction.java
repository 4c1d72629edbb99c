/*
 * One user action on a news item: an action code from the three constants, a channel and a news
 * id.
 */
package com.prinomex.bean;

public class NewsAction {
    public static final String ACTION_READ = "R";
    public static final String ACTION_FABULOUS = "F";
    public static final String ACTION_FORWARD = "S";
    public String Action;
    public String Channel;
    public long News_id;
}
