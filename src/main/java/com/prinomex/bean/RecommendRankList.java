/*
 * Turns the server's ranking lists into flat row lists for a ranking screen, where each row's
 * uiType says how to draw it: 0 for a column header, 1 for a ranked entry, 2 for a section title.
 * Each public getter builds its header rows and then hands one source list to initUiElement. That
 * method numbers and colours the entries in place and may append the current user's own row. The
 * entries are changed in the source lists themselves, so Total_rank is styled again each time
 * getGroupUiList or getRecommendUiList runs.
 */
package com.prinomex.bean;

import com.prinomex.R;
import com.prinomex.dao.User;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐排行榜（包括总）及心友排行榜
 * 
 * */
public class RecommendRankList {

	public List<RecommendRank> Day_rank;//心友日排行
	public List<RecommendRank> Month_rank;//推荐月排行
	public ArrayList<RecommendRank> Total_rank;//推荐总排行
	public List<RecommendRank> Today_rank;//心友二十四小时赞赏排行
	/**
	 * The user's own rank on the board; initUiElement appends a row for the user only when this is
	 * above 0.
	 */
	public int User_total_rank;//用户排行
	
	/**
	 * Shown as the appended row's amount on type 3 boards; type 2 boards show User_total_Score
	 * instead.
	 */
	public String User_total_amount;
    public int User_total_Score;


	/**
	 * Numbers entries from 1 in list order and gives ranks 1 to 3 their medal icons and colours.
	 * From rank 4 on, the current user's entry is highlighted and the others alternate two
	 * backgrounds by index parity: i = 3 (rank 4) takes the second colour and i = 4 (rank 5) the
	 * first. A null or empty list is left untouched.
	 */
	private void initUiElement(List<RecommendRank> list,boolean isTwoDecimal,int type){
		if(list == null || list.isEmpty()){
			return;
		}
		boolean owner = false;
		int size = list.size();
		long curId = UserUtil.getCurrentUserID();
		for (int i = 0; i < size; i++) {
			RecommendRank con = list.get(i);
			con.index = i + 1;
			con.uiType = 1;
			if(i == 0){
				con.initUiElement("#f9e3e2", "#ee7a76", R.drawable.icon_rank_first, type,true);
			}else if (i == 1) {
				con.initUiElement("#f6ede0", "#eda12f",  R.drawable.icon_rank_second, type,true);
			} else if (i == 2) {
				con.initUiElement("#dde8f8", "#4f99f7",  R.drawable.icon_rank_third, type,true);
			} else {
				if(curId == con.ID) {
					con.initUiElement("#EFEFDA", "#bd5151", 0, type,false);
				}else {
					if( i % 2 == 0){
						con.initUiElement("#e1d8af", "#7e6126", 0, type,false);
					}else {
						con.initUiElement("#e1cb9e", "#7e6126", 0, type,false);
					}
				}
			}
			// Every position is checked, including the top three, so a user already on the board
			// is not appended again.
			if(con.ID == UserUtil.getCurrentUserID() && !owner){
				owner = true;
			}
		}
		
		// 当前用户不在榜单中时，追加到列表末尾
		if(type == 2 && !owner && User_total_rank > 0){	
			// The appended row uses the server-given rank as its index rather than its list
			// position, e.g. rank 57 after a 10-entry board; the type 2 block fills Score and the
			// type 3 block fills Amount.
			RecommendRank curUser = new RecommendRank();
			curUser.Score = User_total_Score;
			curUser.index = User_total_rank;
			User user = UserUtil.getCurrentUser();
			curUser.Name = user.getName();
			curUser.Icon = user.getIcon();
			curUser.Favicon = user.getFavicon();
			curUser.ID = user.getID();
			curUser.uiType = 1;
			curUser.initUiElement("#EFEFDA", "#bd5151", 0, type,false);
			list.add(curUser);
		}
		if(type == 3 && !owner && User_total_rank > 0){					
			RecommendRank curUser = new RecommendRank();
			curUser.Amount = User_total_amount;
			curUser.index = User_total_rank;
			User user = UserUtil.getCurrentUser();
			curUser.Name = user.getName();
			curUser.Icon = user.getIcon();
			curUser.Favicon = user.getFavicon();
			curUser.ID = user.getID();
			curUser.uiType = 1;
			curUser.initUiElement("#EFEFDA", "#bd5151", 0, type,false);
			list.add(curUser);
		}
	}
	
	/**
	 * Type 1 selects Day_rank with a yesterday-contribution header; any other value selects
	 * Total_rank with a total header. The type is passed on, so type 2 may add the current user's
	 * row. The header row is returned even when the list is null or empty.
	 */
	public ArrayList<RecommendRank> getGroupUiList(int type){
		ArrayList<RecommendRank> uiList = new ArrayList<RecommendRank>();
		RecommendRank recommend = new RecommendRank();
		recommend.columnOne = "排名";
		recommend.columnTwo = "心友";
		recommend.columnThree = type == 1?"昨日贡献":"总贡献值";
		recommend.uiType = 0;
		uiList.add(recommend);
		List<RecommendRank> list = null;
		if(type == 1){
			list = Day_rank;
		}else {
			list = Total_rank;
		}
		if(list == null || list.isEmpty()){
			return uiList;
		}
		initUiElement(list,true,type);
		uiList.addAll(list);
		return uiList;
	}
	
	/**
	 * Builds a title row, a header row and then the 24-hour reward board; passing type 3 lets
	 * initUiElement append the current user's amount when they are not listed.
	 */
	public ArrayList<RecommendRank> getRewardUiList(){
		ArrayList<RecommendRank> uiList = new ArrayList<RecommendRank>();
		RecommendRank recommend = new RecommendRank();
		recommend.Name = "二十四小时赞赏榜";
		recommend.uiType = 2;
		uiList.add(recommend);
		recommend = new RecommendRank();
		recommend.columnOne = "排名";
		recommend.columnTwo = "心友";
		recommend.columnThree = "收到赞赏";
		recommend.uiType = 0;
		uiList.add(recommend);
		List<RecommendRank> list = null;
		list = Today_rank;
		if(list == null || list.isEmpty()){
			return uiList;
		}
		initUiElement(list,true,3);
		uiList.addAll(list);
		return uiList;
	}
	
	/**
	 * Stacks two sections, the last-thirty-days board and then the overall board, each built by
	 * getUiList so each keeps its own header even when empty; the second title gets a top margin
	 * of 10 to set it apart.
	 */
	public List<RecommendRank> getRecommendUiList(){
		List<RecommendRank> uiList = new ArrayList<RecommendRank>();
		RecommendRank recommend = new RecommendRank();
		recommend.Name = "近三十天排行榜";
		recommend.uiType = 2;
		uiList.add(recommend);
		uiList.addAll(getUiList(Month_rank));
		recommend = new RecommendRank();
		recommend.Name = "总推荐排行榜";
		recommend.uiType = 2;
		recommend.margin_top = 10;
		uiList.add(recommend);
		uiList.addAll(getUiList(Total_rank));
		return uiList;
	}
	
	public List<RecommendRank> getUiList(List<RecommendRank> list){
		List<RecommendRank> uiList = new ArrayList<RecommendRank>();
		RecommendRank recommend = new RecommendRank();
		recommend.columnOne = "排名";
		recommend.columnTwo = "心友";
		recommend.columnThree = "推荐人数";
		recommend.uiType = 0;
		uiList.add(recommend);
		if(list == null || list.isEmpty()){
			return uiList;
		}
		// Type 0 styles the rows but never appends the current user, since only types 2 and 3 do
		// that.
		initUiElement(list,false,0);
		uiList.addAll(list);
		return uiList;
	}
	
	/**
	 * Sums Score over every Day_rank entry; Day_rank must be set before this is called.
	 */
	public int getTotal(){
		int total = 0;
		for(RecommendRank rank : Day_rank){
			total += rank.Score;
		}
		return total;
	}

}
