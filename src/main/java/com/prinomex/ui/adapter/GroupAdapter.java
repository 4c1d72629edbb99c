/*
 * Extends ArticleHomeAdapter with delegates for group rows, empty states, top items, tip buttons
 * and group search, and changes the divider style. The methods that change a group (markJoined,
 * updateFollowState and setOwnerInfo) each edit only the first GroupItem and then refresh position
 * 0. They assume that item is the first row. getLastGroupItemId scans from the end for the last
 * GroupItem.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupItem;
import com.prinomex.ui.delegate.BtnTipsDelegate;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.prinomex.ui.delegate.GroupDelegate;
import com.prinomex.ui.delegate.GroupSearchDelegate;
import com.prinomex.ui.delegate.XXZTopItemDelegate;

import java.util.List;

public class GroupAdapter extends ArticleHomeAdapter {

    public GroupAdapter(Activity activity) {
        super(activity);

        this.delegatesManager.addDelegate(new GroupDelegate(activity));
        this.delegatesManager.addDelegate(new EmptyDelegate(activity));
        this.delegatesManager.addDelegate(new XXZTopItemDelegate(activity));
        this.delegatesManager.addDelegate(new BtnTipsDelegate(activity));
        this.delegatesManager.addDelegate(new GroupSearchDelegate(activity));
    }

    /**
     * Returns the id of the last GroupItem. It returns 0 when the list is null or holds no
     * GroupItem.
     */
    public long getLastGroupItemId() {
        List<Object> list = getItems();
        if (list == null)
            return 0;
        for (int i = list.size() - 1; i >= 0; i -= 1) {
            Object obj = list.get(i);
            if (obj instanceof GroupItem)
                return ((GroupItem) obj).getId();
        }
        return 0;
    }

    public void addHeader(Object object) {
        List list = getItems();
        // Inserts at the top and reports one row inserted at position 0.
        list.add(0, object);
        notifyItemRangeInserted(0, 1);
    }

    public void markJoined() {
        List<Object> list = getItems();
        if (list == null)
            return;
        for (Object obj : list) {
            if (!(obj instanceof GroupItem))
                continue;
            GroupItem groupItem = (GroupItem) obj;
            groupItem.isJoin = true;
            // Adds one to the follower count each call, so calling twice counts two joins.
            groupItem.Follow += 1;

            notifyItemChanged(0);

            break;
        }
    }

    public void updateFollowState(String followId, int followNum) {
        final List<Object> items = getItems();
        if (items == null)
            return;
        for (Object obj : items) {
            if (!(obj instanceof GroupItem))
                continue;
            GroupItem item = (GroupItem) obj;
            // A null or empty followId marks the group as not joined. followNum replaces the count
            // outright.
            item.isJoin = !TextUtils.isEmpty(followId);
            item.Follow = followNum;

            notifyItemChanged(0);

            break;
        }
    }

    public void setOwnerInfo(GroupDetail groupDetail) {
        final List<Object> items = getItems();
        if (items == null)
            return;
        for (Object obj : items) {
            if (!(obj instanceof GroupItem))
                continue;
            GroupItem item = (GroupItem) obj;
            // Marks the item as both owner and admin, and copies the owner's name and experience
            // from groupDetail.
            item.isOwner = true;
            item.Owner_exp = groupDetail.Owner_exp;
            item.Owner_name = groupDetail.Owner_name;
            item.isAdmin = true;

            notifyItemChanged(0);

            break;
        }
    }

    public void addItems(List<Object> items) {
        // The row count is read before the append, so the notified range starts at the first new
        // row. With 10 rows and 5 added, positions 10 to 14 are reported.
        int originalSize = getItemCount();
        getItems().addAll(items);

        notifyItemRangeInserted(originalSize, items.size());
    }

    @Override
    public DividerAttr createDividerAttr() {
        DividerAttr lineAttr = new DividerAttr();
        lineAttr.color = Color.parseColor("#d7d9de");
        lineAttr.height = 1;
        return lineAttr;
    }
}
