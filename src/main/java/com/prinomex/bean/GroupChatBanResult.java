/*
 * Turns a list of ban entries into RecyclerView rows. Each entry is followed by a divider row
 * except the last. An empty or null list becomes a single EmptyBean row.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupChatBanResult implements Serializable {
	public ArrayList<GroupChatBan> List;

	public static List<Object> getBanMemberList(Context context, ArrayList<GroupChatBan> list, boolean isEdit, boolean isSearch) {
		List<Object> tempList = new ArrayList<>();
		// The message is picked by isEdit first and isSearch second, so isEdit wins when both are
		// true.
		if (list == null || list.isEmpty()) {
			tempList.add(new EmptyBean(isEdit ? "没有找到匹配的用户哦" : isSearch ? "您目前还没有好友哦" : "小组目前还没有成员哦"));
			return tempList;
		}
		int size = list.size();
		// For n entries the result has 2n−1 rows, because no divider follows the last entry.
		for (int i = 0; i < size; i++) {
			tempList.add(list.get(i));
			if (i != size - 1) tempList.add(getDivider(context));
		}
		return tempList;
	}

	private static RecyclerViewType getDivider(Context context) {
		RecyclerViewType divider = new RecyclerViewType(2);
		DividerAttr dividerAttr = new DividerAttr();
		dividerAttr.customImageResId = R.drawable.v2_news_split_line;
		// Height is the screen density times 5, truncated to an int; a density of 3.0 gives 15.
		dividerAttr.height = (int) (CCXUtil.getDensity(context) * 5);
		divider.setDividerAttr(dividerAttr);
		return divider;
	}
}
