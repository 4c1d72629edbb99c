/*
 * Flattens the new-friend list into RecyclerView items: each UserInfo, a divider item between
 * neighbours, and one closing help-text item. When the list is null or empty nothing at all is
 * produced, not even the help text.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendUsers implements Serializable {
	
	public long lastTime;
	public String title;
	public String des;
	public ArrayList<UserInfo> New_friends;

	/**
	 * Builds a fresh divider item on each call; its height is 5 dp converted to pixels and
	 * truncated, so density 1.5 gives 7.
	 */
	private RecyclerViewType getDivider(Context context){
		RecyclerViewType divider = new RecyclerViewType(RecyclerViewType.TYPE_DIVIDER);
		DividerAttr dividerAttr = new DividerAttr();
		dividerAttr.customImageResId = R.drawable.v2_news_split_line;
		dividerAttr.height = (int) (5 * CCXUtil.getDensity(context));
		divider.setDividerAttr(dividerAttr);
		return divider;
	}
	
	public List<Object> getUiList(Context context){
		List<Object> uiList = new ArrayList<Object>();
		if(New_friends != null && !New_friends.isEmpty()){
			int size = New_friends.size();
			int last = size - 1;
			for(int i = 0; i< size; i++){
				UserInfo userInfo = New_friends.get(i);
				uiList.add(userInfo);
				// No divider follows the last user, so three friends give user, divider, user,
				// divider, user, then the help text: six items.
				if(i!= last){
					uiList.add(getDivider(context));
				}
			}
			uiList.add(new EmptyBean("点击心友头像，进入心友主页，您可以：\n" +
					"1.\t浏览评论心友发表的文章\n" +
					"2.\t给心友赠送鲜花\n" +
					"3.\t关注心友或者给心友发起私信\n" +
					"赶快试试看，能不能交到一个志同道合的朋友吧！\n"));
		}

		return uiList;
	}

}
