/*
 * Group search result item, whose getters expose fields under display names.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class GroupSearchItem implements Serializable {
    public String Admin;
    public int Category;
    public int Follow;
    public long Group_id;
    public String Icon; //群小图标
    public String Desc; //群描述
    public String Name;
    public int Charm;
    public int Owner_exp;
    public String Owner_name;
    public String Secret;
    /**
     * These flags are not tied to any field set in this class.
     */
    public boolean isJoin; //加入状态
    public boolean isOwner; //圈主
    public boolean isAdmin; //管理员

    /**
     * getIndex returns Charm, getPerson returns Follow and getUrl returns Icon.
     */
    public long getId() {
        return Group_id;
    }

    public int getIndex() {
        return Charm;
    }

    public String getName() {
        return Name;
    }

    public int getPerson() {
        return Follow;
    }

    public String getUrl() {
        return Icon;
    }
}
