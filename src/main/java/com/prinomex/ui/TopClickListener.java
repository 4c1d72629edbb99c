/*
 * Toggles an item's pinned state on tap. It shows the progress dialog and posts the item's Of_id
 * for the activity's group with flag "" to unpin a pinned item or "X" to pin one; TopCallback
 * applies the result.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.bean.XYQListData;

class TopClickListener implements View.OnClickListener {

	final XXZListActivity activity;
	final XYQListData item;
	final boolean isTop;

	TopClickListener(XXZListActivity activity, XYQListData item, boolean isTop) {
		this.activity = activity;
		this.item = item;
		this.isTop = isTop;
	}

	@Override
	public void onClick(View v) {
		long of_id = item.Of_id;
		activity.showProgressDialog();
		activity.xxzManager.postTop(new TopCallback(this), activity.groupId, of_id, isTop ? "" : "X");
	}

}
