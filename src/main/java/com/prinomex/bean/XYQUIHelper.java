/*
 * Records, at construction, which screen an item is shown on and where the item sits relative to
 * groups, as plain boolean flags. The screen flags come from the activity's class and its list
 * modes. The placement flags compare the item's Group_id with its Target_group.
 */
package com.prinomex.bean;

import com.prinomex.base.BaseActivity;
import com.prinomex.ui.GroupChatTopListActivity;
import com.prinomex.ui.RecycleListActivity;
import com.prinomex.ui.XXZListActivity;
import com.prinomex.ui.XYQCollectionActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.util.CCXUtil;

public class XYQUIHelper {

    public boolean isXYQHomeUi;
    public boolean isRecyclerUi;
    public boolean isCollectionUi;
    public boolean isGroupChatTopicUi;
    public boolean isManageTopUi;
    public boolean isManageDeleteUi;
    public boolean isManageDeletedUi;
    public boolean isLess720Width;

    public long groupId;
    public long targetGroupId;
    public boolean isFromGroupInXYQ;
    public boolean isFromOtherGroupInGroup;
    public boolean isOnlyInGroup;
    public boolean isFromXYQInGroup;
    public boolean isOnlyInXYQ;
    public boolean isAnonymous;


    /**
     * data.Detail must be non-null. isLess720Width compares the value from CCXUtil.getScreenWidth
     * against 720.
     */
    public XYQUIHelper( BaseActivity activity, XYQListData data ){
        this.isXYQHomeUi = activity instanceof XYQHomeActivity;
        this.isRecyclerUi = activity instanceof RecycleListActivity;
        this.isCollectionUi = activity instanceof XYQCollectionActivity;
        this.isGroupChatTopicUi = activity instanceof GroupChatTopListActivity;
        this.isManageTopUi = activity instanceof XXZListActivity && ((XXZListActivity)activity).isTopManageList();
        this.isManageDeleteUi = activity instanceof XXZListActivity && ((XXZListActivity)activity).isDeletedArticleList();
        this.isManageDeletedUi = activity instanceof RecycleListActivity && ((RecycleListActivity)activity).isGroupMode();
        this.isLess720Width= CCXUtil.getScreenWidth(activity) < 720;

        this.groupId = data.Detail.Group_id;
        this.targetGroupId = data.Detail.Target_group;
        // For non-negative ids exactly one placement flag is true. Group 5 with target 0 sets
        // isFromGroupInXYQ, 5 and 7 set isFromOtherGroupInGroup, 5 and 5 set isOnlyInGroup, 0 and
        // 7 set isFromXYQInGroup, and 0 and 0 set isOnlyInXYQ.
        this.isFromGroupInXYQ = groupId > 0 && targetGroupId == 0;
        this.isFromOtherGroupInGroup = groupId != targetGroupId && groupId > 0 && targetGroupId > 0;
        this.isOnlyInGroup = groupId == targetGroupId && groupId > 0;
        this.isFromXYQInGroup = groupId == 0 && targetGroupId > 0;
        this.isOnlyInXYQ = groupId == targetGroupId && groupId == 0;
        // The item is anonymous when it is flagged so or when its ID falls in the anonymous id
        // range.
        this.isAnonymous = data.isAnonymous || data.isAnonymousId();
    }


}
