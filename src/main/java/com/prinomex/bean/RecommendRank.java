/*
 * Combines one ranking row from the server with fields that only shape its display. initUiElement
 * fills the colors, level icon, type and bold flag in one call.
 */
package com.prinomex.bean;

import java.io.Serializable;

/**
 * 推荐榜单
 */
public class RecommendRank implements Serializable {
    public long ID;
    public String Recomm_desc;
    public String Icon;
    public String Favicon;
    public String Amount;
    public String Name;
    public int Score;

    /**
     * Meant to hold one of the RANK_TYPE_ constants below.
     */
    public int type;
    public boolean needBold;
    public int uiType;
    public int index;
    /**
     * Colors are kept as strings, and this class does not parse them.
     */
    public String backgroundColor;
    public String textColor;
    public int levelIcon;
    public int margin_top;
    public String columnOne;
    public String columnTwo;
    public String columnThree;


    public void initUiElement(String backgroundColor, String textColor, int levelIcon, int type, boolean needBold){
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.levelIcon = levelIcon;
        this.type = type;
        this.needBold = needBold;
    }
    /**
     * Values 0 through 4 for type.
     */
    public static final int RANK_TYPE_RECOMMEND = 0x0;
    public static final int RANK_TYPE_GROUP_YESTERDAY = 0x1;
    public static final int RANK_TYPE_GROUP_TOTAL = 0x2;
    public static final int RANK_TYPE_REWARD_TOTAL = 0x3;
    public static final int RANK_TYPE_NEW_USER = 0x4;
}
