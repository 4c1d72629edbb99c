/*
 * Wraps the blocked-user list and flattens it into a mixed list for a RecyclerView. Each user is
 * followed by a divider, and a fixed hint text closes the list.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;
import java.util.List;


public class BlockUserList {
    public ArrayList<BlockUserBean> List;

    /**
     * A new divider object is built on every call, so each list position gets its own instance.
     * Its height is 5 scaled by screen density; at density 3.0 that is 15 px.
     */
    private RecyclerViewType getDivider(Context context) {
        RecyclerViewType dividerType = new RecyclerViewType(2);
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        dividerAttr.height = (int) (CCXUtil.getDensity(context) * 5);
        dividerType.setDividerAttr(dividerAttr);
        return dividerType;
    }

    public List<Object> getUiList(Context context) {
        List<Object> uiList = new ArrayList<>();
        if (List != null && !List.isEmpty()) {
            for (int i = 0, size = List.size(); i < size; i++) {
                uiList.add(List.get(i));
                uiList.add(getDivider(context));
            }
        }

        // uiList is empty exactly when List is null or empty, so the hint is shown only when at
        // least one blocked user exists.
        if (!uiList.isEmpty()) {
            uiList.add(new EmptyBean("将不文明的心友加入黑名单后，系统会自动对其进行惩罚哦！"));
        }
        return uiList;
    }
}
