/*
 * Wraps the group REST endpoints of UserMethod and turns their results into flat row lists for
 * RecyclerView adapters. Each @Background method first points the shared userService at a URL
 * looked up by key in SystemSettingManager, then makes one request and hands the Response to
 * notifyResponse, which reports to the IDataCallBack. The methods are synchronized on this
 * instance, so no other such method can change the root URL between those two steps.
 * getXXZCategories caches the category list that getXXZListByCategory reads later, and
 * loadFirstPageData chains two list requests into one result. The getUI and getGroup builders have
 * no @Background, so they run on the caller's thread and interleave items with divider, last-read,
 * ad and tip rows.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.prinomex.bean.BanResult;
import com.prinomex.bean.BanUser;
import com.prinomex.bean.BannedResult;
import com.prinomex.bean.BountyLogs;
import com.prinomex.bean.BtnTips;
import com.prinomex.bean.CXXZCategories;
import com.prinomex.bean.CreateGroupManagerReq;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.Fans;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GroupCategory;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupChatBanResult;
import com.prinomex.bean.GroupChatBanUser;
import com.prinomex.bean.GroupChatBannedResult;
import com.prinomex.bean.GroupDeleteRequest;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupHighlight;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.GroupSearchItem;
import com.prinomex.bean.GroupSearchResult;
import com.prinomex.bean.GroupWithdraw;
import com.prinomex.bean.GroupWithdrawResponse;
import com.prinomex.bean.JoinGroupRequest;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.LifeRecords;
import com.prinomex.bean.NextPageGroupItem;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.Response;
import com.prinomex.bean.TransferReq;
import com.prinomex.bean.XYQAd;
import com.prinomex.bean.XYQLastReadPosition;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.bean.Xyq2Xxz;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.XXZListActivity;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class XXZManager extends BaseBusinessManager {

	/**
	 * Set only when getXXZCategories gets a response with non-null Data; it stays null until then,
	 * and a later failed call keeps the earlier value.
	 */
	private GroupCategoryList groupCategoryList;
	/**
	 * Static, so every instance shares it; it holds manager ids for at most one group because
	 * addGroupIds clears it before each put.
	 */
	private static HashMap<Long, String> groupManagerIds = new HashMap<>();

	@RestService
	UserMethod userService;

	@Bean
	CCXRestErrorHandler restErrorHandler;

	@RootContext
	Activity activity;

	/**
	 * Runs once after injection, so every later request on userService goes through
	 * restErrorHandler.
	 */
	@AfterInject
	void setupRestErrorHandler() {
		userService.setRestErrorHandler(restErrorHandler);
	}

	@Background
	public synchronized void getMyJoinedGroup(IDataCallBack<JoinedGroup> callback) {
		// Every @Background method below follows this order: set the root URL on the shared
		// service, then call it; swapping the steps would send the request to the previous
		// method's URL.
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_follow_group"));
		// The user id is read when the background task runs, not when the method was called.
		notifyResponse(callback, userService.getFollowGroup(UserUtil.getCurrentUserID()));
	}

	@Background
	public synchronized void getXXZCategories(IDataCallBack<GroupCategoryList> callback) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_list"));
		Response<GroupCategoryList> response = userService.getGroupData(UserUtil.getCurrentUserID());
		// The callback still gets the raw response, errors included; only a non-null Data replaces
		// the cache.
		if (response != null && response.Data != null) {
			groupCategoryList = response.Data;
		}
		notifyResponse(callback, response);
	}

	/**
	 * Returns the Groups of the cached category at index pos, or null when categories were never
	 * loaded or pos is at or past the end.
	 */
	public ArrayList<GroupItem> getXXZListByCategory(int pos) {
		if (groupCategoryList == null || groupCategoryList.Group_list == null
				|| groupCategoryList.Group_list.size() <= pos) {
			return null;
		}
		return groupCategoryList.Group_list.get(pos).Groups;
	}

	public static void addGroupIds(
			long groupId, String ids) {
		// Empty ids leave the map untouched, so the previous group's managers stay in place.
		if (TextUtils.isEmpty(ids)) return;
		groupManagerIds.clear();
		// Wrapping the list in commas lets isGroupManager match whole ids: "12,5" is stored as
		// ",12,5,", so user 5 matches ",5," while user 2 does not match inside 12.
		groupManagerIds.put(groupId, "," + ids + ",");
	}

	/**
	 * Returns false for any group other than the one last passed to addGroupIds with non-empty
	 * ids.
	 */
	public static boolean isGroupManager(long groupId, long userId) {
		String groups = groupManagerIds.get(groupId);
		return !TextUtils.isEmpty(groups) && groups.contains("," + userId + ",");
	}

	@Background
	public synchronized void getXXZDeletedOfListData(IDataCallBack<GroupOfList> callback, long xxzID, long ofID) {
		// Uses the deleted-list URL but the same service call as the history fetch, with ofID in
		// the slot that getXXZHistoryOfListData fills with xyqID.
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_deleted_list"));
		notifyResponse(callback, userService.getXXZHistoryOfListData(UserUtil.getCurrentUserID(), xxzID, ofID));
	}

	@Background
	public synchronized void getXXZHistoryOfListData(IDataCallBack<GroupOfList> callback, long xxzID, long xyqID, int listType) {
		// For listType 0, or any value outside 1 to 3, this resolves to Get_group_of_pre_list;
		// types 1 to 3 use the same keys as the first-page request.
		userService.setRootUrl(SystemSettingManager.getUrlByKey(getPreListUrlKey(listType)));
		notifyResponse(callback, userService.getXXZHistoryOfListData(UserUtil.getCurrentUserID(), xxzID, xyqID));
	}

	/**
	 * Fetches the first page with getXXZOfListData, then fetches the next chunk starting from that
	 * page's last of id and merges it into the first result before calling back once. If either
	 * request fails, its error code and message are forwarded unchanged; a null first page reports
	 * code 999 instead.
	 */
	public void loadFirstPageData(IDataCallBack<GroupOfList> callback, long xxzID, boolean isEssence, int listType) {
		IDataCallBack<GroupOfList> dataCallBack = new IDataCallBack<GroupOfList>() {
			@Override
			public void onSuccess(final GroupOfList preGroupOfList) {
				if (preGroupOfList != null) {
					IDataCallBack<GroupOfList> dataCallBack = new IDataCallBack<GroupOfList>() {
						@Override
						public void onSuccess(GroupOfList objects) {
							preGroupOfList.mergeOfList(objects);
							callback.onSuccess(preGroupOfList);
						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							callback.onError(errorCode, errorMsg);
						}
					};

					// The second request starts only from the first one's success callback, so it
					// always pages from ids already received.
					long lastOfId = GroupOfList.getLastGroupOfId(preGroupOfList);
					getXXZHistoryOfListData(dataCallBack, xxzID, lastOfId, listType);
				} else {
					callback.onError(999, "数据错误，请稍后再试");
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				callback.onError(errorCode, errorMsg);
			}
		};

		getXXZOfListData(dataCallBack, xxzID, isEssence, listType);
	}

	@Background
	public synchronized void getXXZOfListData(IDataCallBack<GroupOfList> callback, long xxzID, boolean isEssence, int listType) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey(getOfListUrlKey(listType)));
		// isEssence sends the "X" filter value; otherwise an empty string is sent.
		notifyResponse(callback, userService.getXXZOfListData(UserUtil.getCurrentUserID(), xxzID, isEssence ? "X" : ""));
	}

	/**
	 * 删除选择操作
	 */
	@Background
	public synchronized void deleteXYQItemInManageCase(IDataCallBack<Object> callback, XYQRemoveActionRequest request) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Put_group_of_invalid"));
		notifyResponse(callback, userService.putXYQInvalid(request));
	}

	/**
	 * Gives the URL key for the first page of each list type. getPreListUrlKey differs only in the
	 * default case: type 0 gives Get_group_of_list here and Get_group_of_pre_list there.
	 */
	private String getOfListUrlKey(int type) {
		switch (type) {
			case 1:
				return "Get_of_top_list";
			case 2:
				return "Get_of_delete_list";
			case 3:
				return "Get_of_highlight_list";
			default:
				return "Get_group_of_list";
		}
	}

	private String getPreListUrlKey(int type) {
		switch (type) {
			case 1:
				return "Get_of_top_list";
			case 2:
				return "Get_of_delete_list";
			case 3:
				return "Get_of_highlight_list";
			default:
				return "Get_group_of_pre_list";
		}
	}


	/**
	 * Builds the row list for the group page: an optional header and top items, then the entries
	 * of Of_list with dividers between them. An entry with an empty Type becomes a single
	 * XYQLastReadPosition marker that takes the place of a divider.
	 */
	public List<Object> getUIData(
			XXZListActivity activity, GroupOfList groupOfList, boolean hasTopDivider) {
		List<Object> result = new ArrayList<>();
		// Of_list must be non-null, because its size is read below.
		ArrayList<XYQListData> list = groupOfList.Of_list;
		if (groupOfList.needShowTop) {
			//先添加群详情
			boolean hasMoreDivider = false;
			// The header row is the groupItem itself, and it is added only when it has a non-empty
			// Name.
			boolean hasDesc = !TextUtils.isEmpty(groupOfList.groupItem.Name);
			if (hasDesc) {
				result.add(groupOfList.groupItem);
				hasMoreDivider = true;
			}
			//添加置顶列表
			if (groupOfList.Tops != null && !groupOfList.Tops.isEmpty()) {
				// A height-15 divider comes before the first top and between the others; the last
				// top gets the default divider instead, which clears hasMoreDivider so the header
				// divider below is not added twice.
				result.add(createDivider(15));
				ArrayList<XYQListData> topData = groupOfList.Tops;
				int size = topData.size();
				int index = 0;
				for (XYQListData groupItem : topData) {
					result.add(groupItem);
					index++;
					if (index != size) {
						result.add(createDivider(15));
					} else {
						result.add(getDefaultViewType());
					}
				}
				hasMoreDivider = false;
			}

			// Still true here only when a header was added and there were no tops.
			if (hasMoreDivider) {
				result.add(getDefaultViewType());
			}
		}
		if (hasTopDivider) {
			result.add(getDefaultViewType());
		}

		int size = list.size();
		int index = 0;
		for (XYQListData xyqListData : list) {
			boolean hasInsertDivider = false;
			// This is a substring test on the letter list, so a Type of "N" passes.
			if (!TextUtils.isEmpty(xyqListData.Type) && "F,N,W,R,V,S,A".contains(xyqListData.Type)) {
				result.add(xyqListData);
			} else if (TextUtils.isEmpty(xyqListData.Type) && index + 1 < size
					&& !activity.isGroupListType()) {
				hasInsertDivider = true;
				// Drops a trailing RecyclerViewType so the marker sits right after the previous
				// item. If the divider after A is such a row, [A(F), B(empty), C(N)] yields A,
				// marker, C.
				if (result.size() > 0
						&& result.get(result.size() - 1) instanceof RecyclerViewType) {
					result.remove(result.size() - 1);
				}
				result.add(new XYQLastReadPosition());
			}

			index++;
			// No divider follows the last entry or a marker.
			if (index != size && !hasInsertDivider) {
				result.add(getDefaultViewType());
			}

			// The ad row comes after the entry's divider and carries the entry's Of_id.
			if (!TextUtils.isEmpty(xyqListData.Ad)) {
				result.add(new XYQAd(xyqListData.Of_id, xyqListData));
			}

		}
		return result;
	}

	/**
	 * Video variant of getUIData: any non-empty Type is kept, and there is no header, no tops and
	 * no group-list check. Dividers come from buildDivider(10), ads appear only when showAd is
	 * true, and top adds a leading divider.
	 */
	public List<Object> getUIVideoData(
			GroupOfList groupOfList, boolean top, boolean showAd) {
		List<Object> result = new ArrayList<>();
		ArrayList<XYQListData> list = groupOfList.Of_list;

		if (top) {
			result.add(buildDivider(10));
		}

		int size = list.size();
		int index = 0;
		for (XYQListData xyqListData : list) {
			boolean hasInsertDivider = false;
			if (!TextUtils.isEmpty(xyqListData.Type)) {
				result.add(xyqListData);
			} else if (TextUtils.isEmpty(xyqListData.Type) && index + 1 < size) {
				hasInsertDivider = true;
				if (result.size() > 0
						&& result.get(result.size() - 1) instanceof RecyclerViewType) {
					result.remove(result.size() - 1);
				}
				result.add(new XYQLastReadPosition());
			}

			index++;
			if (index != size && !hasInsertDivider) {
				result.add(buildDivider(10));
			}

			if (!TextUtils.isEmpty(xyqListData.Ad) && showAd) {
				result.add(new XYQAd(xyqListData.Of_id, xyqListData));
			}

		}
		return result;
	}

	@Background
	public synchronized void checkCreatePermission(IDataCallBack<Object> callback) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_create_check"));
		notifyResponse(callback, userService.checkCreatePermission(UserUtil.getCurrentUserID()));
	}

	@Background
	public synchronized void getSelectCategories(IDataCallBack<CXXZCategories> callback) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_create_category"));
		notifyResponse(callback, userService.getSelectGroupData(UserUtil.getCurrentUserID()));
	}

	@Background
	public synchronized void checkGroupName(IDataCallBack<Object> callback, String name) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_name_check"));
		notifyResponse(callback, userService.checkGroupName(name));
	}

	@Background
	public synchronized void createGroup(
			IDataCallBack<Object> callback, CreateGroupRequest request) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_create_group"));
		notifyResponse(callback, userService.createGroup(request));
	}

	@Background
	public synchronized void postJoinGroup(
			IDataCallBack<Map<String, Object>> callback, long groupID, boolean isJoin) {
		// isJoin goes into the request body, so one endpoint serves both values.
		JoinGroupRequest request = new JoinGroupRequest(groupID, isJoin);
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_join_group"));
		notifyResponse(callback, userService.postJoinGroup(request));
	}

	/**
	 * Interleaves items with height-1 dividers and adds one in front when isDividerInTop; null or
	 * empty input gives an empty list with no divider.
	 */
	public List<Object> getGroupInfoData(
			ArrayList<GroupItem> list, boolean listMain, boolean isDividerInTop) {
		List<Object> result = new ArrayList<>();
		if (list != null && !list.isEmpty()) {
			if (isDividerInTop) {
				result.add(createDivider(1));
			}
			int size = list.size();
			for (int i = 0; i < size; i++) {
				result.add(list.get(i));
				if (i != size - 1) {
					result.add(createDivider(1));
				}
			}
		}
		return result;
	}

	/**
	 * Builds a divider row of the given height in a fixed light grey, as RecyclerViewType(2).
	 */
	RecyclerViewType createDivider(int height) {
		DividerAttr dividerAttr = new DividerAttr();
		dividerAttr.color = Color.parseColor("#d7d9de");
		dividerAttr.height = height;
		return new RecyclerViewType(2)
				.setDividerAttr(dividerAttr);
	}

	/**
	 * Lays out items the same way as getGroupInfoData and may add a create-group tip row at the
	 * end.
	 */
	public List<Object> getGroupInfoDataHasBtn(
			ArrayList<GroupItem> list, boolean isSelfList, boolean isDividerInTop, int type) {
		List<Object> result = new ArrayList<>();
		int size = list == null ? 0 : list.size();
		if (list != null && !list.isEmpty()) {
			if (isDividerInTop) {
				result.add(createDivider(1));
			}
			for (int i = 0; i < size; i++) {
				result.add(list.get(i));
				if (i != size - 1) {
					result.add(createDivider(1));
				}
			}
		}

		// An own list with no items gets the empty-category tip with no divider. Otherwise the end
		// tip is added when the count is zero or not a multiple of 10, and the type check binds as
		// type < 1 || (type > 3 && type != 99 && type != 11), so types 1, 2, 3, 11 and 99 never
		// get it. For example, 7 items with type 0 add a divider and the tip, 10 items add
		// nothing, and 7 items with type 2 add nothing.
		if (result.isEmpty() && isSelfList) {
			result.add(new BtnTips("创建新小组", "当前分类还没有小组哦，快来新建一个吧！"));
		} else if ((size == 0 || size % 10 != 0)
				&& (type < 1 || type > 3 && type != 99 && type != 11)) {
			// 不足一页时说明已到末尾，提示创建新小组
			result.add(createDivider(1));
			result.add(new BtnTips("创建新小组", "本分类就这么多心小组啦，创建一个属于自己的小组吧！"));
		}
		return result;
	}

	@Background
	public synchronized void getGroupBounty(IDataCallBack<GroupBounties> callback) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_bounty_banner"));
		notifyResponse(callback, userService.getGroupBounty(UserUtil.getCurrentUserID()));
	}

	@Background
	public synchronized void getBountyLogs(IDataCallBack<BountyLogs> callback, long groupID, long lastId) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_bounty_log"));
		// The service takes lastId before groupID, the reverse of this method's parameter order.
		notifyResponse(callback, userService.getBountyLogs(lastId, groupID));
	}

	@Background
	public synchronized void getBountyLogsV2(IDataCallBack<BountyLogs> callback, long lastId) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_bounty_withdraw_log"));
		notifyResponse(callback, userService.getBountyLogsV2(lastId));
	}


	@Background
	public synchronized void postWithdraw(IDataCallBack<GroupWithdrawResponse> callback, GroupWithdraw request) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_bounty_withdraw"));
		notifyResponse(callback, userService.postWithdraw(request));
	}

	@Background
	public synchronized void postTop(
			IDataCallBack<Object> callback, long groupId, long ofId, String action) {
		// The constructor takes the of id first and the group id second; Action is set separately
		// before sending.
		Xyq2Xxz request = new Xyq2Xxz(ofId, groupId);
		request.Action = action;
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_top"));
		notifyResponse(callback, userService.postTop(request));
	}

	@Background
	public synchronized void putGroupOfHighlight(IDataCallBack<Object> callback, GroupHighlight request) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Put_group_of_highlight"));
		notifyResponse(callback, userService.putGroupOfHighlight(request));
	}

	@Background
	public synchronized void getGroupDetail(IDataCallBack<GroupDetail> callback, long groupID) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_detail"));
		notifyResponse(callback, userService.getGroupDetail(UserUtil.getCurrentUserID(), groupID));
	}

	@Background
	public synchronized void postGroupDelete(IDataCallBack<Object> callback, long groupID) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_delete"));
		notifyResponse(callback, userService.postGroupDelete(new GroupDeleteRequest(groupID)));
	}


	@Background
	public synchronized void getGroupSearch(IDataCallBack<GroupSearchResult> callback, String keyword) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_search"));
		notifyResponse(callback, userService.getGroupSearch(UserUtil.getCurrentUserID(), keyword));
	}

	/**
	 * Separates search hits with buildDivider(10); no hits gives only the tip row.
	 */
	public List<Object> getGroupSearchBtnData(
			ArrayList<GroupSearchItem> list) {
		List<Object> result = new ArrayList<>();
		if (list != null && !list.isEmpty()) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				result.add(list.get(i));
				if (i != size - 1) {
					result.add(buildDivider(10));
				}
			}
		}

		if (result.isEmpty()) {
			result.add(new BtnTips("创建新小组", "您要找的小组还没有创建，要不要自己创建一个呢？"));
		}
		return result;
	}


	@Background
	public synchronized void getLifeRecords(IDataCallBack<LifeRecords> callback, long xxzId) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_life_log"));
		notifyResponse(callback, userService.getLifeRecords(xxzId));
	}

	@Background
	public synchronized void getNextPageGroup(IDataCallBack<NextPageGroupItem> callback, long lastID, int pageNum) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_list_after"));
		notifyResponse(callback, userService.getNextPageGroupData(UserUtil.getCurrentUserID(), lastID, pageNum));
	}

	@Background
	public synchronized void getBanMember(IDataCallBack<BanResult> callback, long groupId) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_ban_list"));
		Response<BanResult> result = userService.getBanMember(UserUtil.getCurrentUserID(), groupId);
		if (result != null) {
			if (result.Data != null) {
				// Writes the requested groupId into the returned data, so the callback's BanResult
				// carries the group it was asked for; a null response or null Data passes through
				// as is.
				result.Data.Group_id = groupId;
			}
		}
		notifyResponse(callback, result);
	}

	@Background
	public synchronized void getBannedMember(IDataCallBack<BannedResult> callback, long groupId) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_banned_list"));
		notifyResponse(callback, userService.getBannedMember(UserUtil.getCurrentUserID(), groupId));
	}

	@Background
	public synchronized void getGroupMembers(IDataCallBack<Fans> callback, long groupID, long lastID) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_follow_list"));
		// The service takes lastID before groupID, the reverse of this method's parameters.
		notifyResponse(callback, userService.getGroupMembers(lastID, groupID));
	}

	@Background
	public synchronized void setBanUser(IDataCallBack<Object> callback, BanUser request) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_ban"));
		notifyResponse(callback, userService.setBanUser(request));
	}

	@Background
	public synchronized void getGroupChatBanMember(IDataCallBack<GroupChatBanResult> callback) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_banable_user"));
		notifyResponse(callback, userService.getGroupChatBanMember(UserUtil.getCurrentUserID()));
	}

	@Background
	public synchronized void getGroupChatBannedMember(IDataCallBack<GroupChatBannedResult> callback) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_banned_user"));
		notifyResponse(callback, userService.getGroupChatBannedMember(UserUtil.getCurrentUserID()));
	}

	@Background
	public synchronized void getMaySMsgMember(IDataCallBack<BanResult> callback) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_share_of_list"));
		notifyResponse(callback, userService.getMaySMsgMember(UserUtil.getCurrentUserID()));
	}

	@Background
	public synchronized void setGroupChatBanUser(IDataCallBack<Object> callback, GroupChatBanUser banUser) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_ban_group_chat"));
		notifyResponse(callback, userService.setGroupChatBanUser(banUser));
	}

	@Background
	public synchronized void setGroupManager(IDataCallBack<Object> callback, CreateGroupManagerReq request) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_admin"));
		notifyResponse(callback, userService.setGroupManager(request));
	}

	@Background
	public synchronized void getManageGroup(IDataCallBack<JoinedGroup> callback, long groupId) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_manage_group"));
		// No current user id is sent here, only groupId.
		notifyResponse(callback, userService.getManageGroup(groupId));
	}

	@Background
	public synchronized void transferGroup(IDataCallBack<Object> callback, TransferReq req) {
		userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_transfer"));
		notifyResponse(callback, userService.transferGroup(req));
	}

	/**
	 * Gives BaseBusinessManager the injected root Activity.
	 */
	@Override
	Activity getActivity() {
		return activity;
	}
}
