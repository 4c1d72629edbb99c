/*
 * Confirm action for the set-top dialog: shows progress and posts the item's Of_id through the
 * activity's chatManager, with a SetTopCallback that reads back this listener's activity, data and
 * isTop.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.bean.XYQListData;

class SetTopClickListener implements View.OnClickListener {

    final GroupChatTopListActivity activity;
    final XYQListData data;
    /**
     * Top state captured when the dialog opened, not re-read at click time.
     */
    final boolean isTop;

    SetTopClickListener(GroupChatTopListActivity activity, XYQListData data, boolean isTop) {
        this.activity = activity;
        this.data = data;
        this.isTop = isTop;
    }

    @Override
    public void onClick(View v) {
        long topicId = data.Of_id;
        activity.showProgressDialog();
        activity.chatManager.postTop(new SetTopCallback(this), topicId);
    }
}
