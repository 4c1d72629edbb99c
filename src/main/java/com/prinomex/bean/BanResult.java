/*
 * Holds a group's banned-member list and turns member lists into RecyclerView rows.
 * getBanMemberList puts a divider from getDivider between Ban entries, or returns a single
 * EmptyBean with a message when the list is empty.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BanResult implements Serializable {
    public long Group_id;
    public ArrayList<Ban> List;

    /**
     * n members give 2n-1 rows, because no divider follows the last member. With no members, the
     * search message wins over the friend message, and the group message is used when both flags
     * are false.
     */
    public static List<Object> getBanMemberList(Context context, ArrayList<Ban> o, boolean isSearchFriend, boolean isMyFriend) {
        List<Object> banList = new ArrayList<Object>();
        if (o != null && !o.isEmpty()) {
            int size = o.size();
            for (int i = 0; i < size; i++) {
                banList.add(o.get(i));
                if (i != size - 1) {
                    banList.add(getDivider(context));
                }
            }
        } else {
            String msg = "小组目前还没有成员哦";
            if (isSearchFriend) {
                msg = "没有找到匹配的用户哦";
            } else {
                if (isMyFriend) {
                    msg = "您目前还没有好友哦";
                }
            }
            banList.add(new EmptyBean(msg));
        }
        return banList;
    }

    private static RecyclerViewType getDivider(Context context) {
        RecyclerViewType divider = new RecyclerViewType(2);
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        // Height is the CCXUtil.getDensity value times 5, truncated to int: a density of 2.75
        // gives 13.
        dividerAttr.height = (int) (CCXUtil.getDensity(context) * 5);
        divider.setDividerAttr(dividerAttr);
        return divider;
    }
}
