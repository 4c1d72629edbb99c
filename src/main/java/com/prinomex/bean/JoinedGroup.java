/*
 * Holds the joined-group list and can remove certain categories from it in place.
 */
package com.prinomex.bean;

import java.util.ArrayList;

/**
 * 已加入群
 */
public class JoinedGroup {

    public ArrayList<GroupItem> Group_list;

    /**
     * 删除不显示的分类
     */
    public void filterNoAnonymousGroup() {
        // Iterates backwards so that removals keep the pending indexes valid; entries with
        // Category 2 or 11 are dropped, and a null list throws.
        for (int j = Group_list.size() - 1; j >= 0; j--) {
            GroupItem groupItem = Group_list.get(j);
            int category = groupItem.Category;
            if (category == 2 || category == 11) {
                Group_list.remove(j);
            }
        }
    }
}
