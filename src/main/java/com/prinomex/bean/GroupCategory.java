/*
 * Group category with its ID, name, description and member groups.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class GroupCategory {
    public int Category;
    public String Name;
    public String Desc;
    public ArrayList<GroupItem> Groups;

    public String getName() {
        return Name;
    }

    /**
     * The category ID is the Category field.
     */
    public int getId() {
        return Category;
    }
}
