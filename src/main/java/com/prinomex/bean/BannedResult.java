/*
 * Holds banned members and turns them into RecyclerView rows with a divider between entries, or a
 * single EmptyBean with a fixed message when the list is null or empty.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;

public class BannedResult {
    public ArrayList<Banned> List;

    public static ArrayList<Object> getBannedMemberList(Context context, ArrayList<Banned> o) {
        ArrayList<Object> bannedList = new ArrayList<Object>();
        if (o != null && !o.isEmpty()) {
            int size = o.size();
            // n entries give 2n-1 rows, because no divider follows the last entry.
            for (int i = 0; i < size; i++) {
                bannedList.add(o.get(i));
                if (i != size - 1) {
                    bannedList.add(getDivider(context));
                }
            }
        } else {
            bannedList.add(new EmptyBean("目前还没有封禁的成员哦"));
        }
        return bannedList;
    }

    private static RecyclerViewType getDivider(Context context) {
        RecyclerViewType divider = new RecyclerViewType(2);
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        // Height is the CCXUtil.getDensity value times 5, truncated to int, the same as the
        // dividers in BanResult.
        dividerAttr.height = (int) (CCXUtil.getDensity(context) * 5);
        divider.setDividerAttr(dividerAttr);
        return divider;
    }
}
