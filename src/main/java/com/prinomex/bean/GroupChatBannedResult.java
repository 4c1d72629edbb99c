/*
 * Builds RecyclerView rows for banned members. It puts a divider between consecutive entries, or
 * one EmptyBean row when the list is null or empty.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;

public class GroupChatBannedResult {
	public ArrayList<GroupChatBanned> List;

	public static ArrayList<Object> getBannedMemberList(Context context, ArrayList<GroupChatBanned> list) {
		ArrayList<Object> tempList = new ArrayList<>();
		if (list == null || list.isEmpty()) {
			tempList.add(new EmptyBean("目前还没有封禁的成员哦"));
			return tempList;
		}
		int size = list.size();
		// A divider is added after each entry except the last, giving 2n−1 rows for n entries.
		for (int i = 0; i < size; i++) {
			tempList.add(list.get(i));
			if (i != size - 1) tempList.add(getDivider(context));
		}
		return tempList;
	}

	private static RecyclerViewType getDivider(Context context) {
		// Divider rows use view type 2, with a split-line drawable 5 density units high.
		RecyclerViewType divider = new RecyclerViewType(2);
		DividerAttr dividerAttr = new DividerAttr();
		dividerAttr.customImageResId = R.drawable.v2_news_split_line;
		dividerAttr.height = (int) (CCXUtil.getDensity(context) * 5);
		divider.setDividerAttr(dividerAttr);
		return divider;
	}
}
