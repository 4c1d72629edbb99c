package com.prinomex.ui;

import android.view.View;

import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;

/**
 * Delete in manage mode; does nothing until the confirm dialog validates, and its checked option
 * becomes the request Type.
 */
class DeleteClickListener implements View.OnClickListener {

    final XXZListActivity activity;
    final XYQListData item;

    DeleteClickListener(XXZListActivity activity, XYQListData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (activity.deleteConfirmDialog.validate()) {
            activity.progressBar.show();
            XYQRemoveActionRequest r = new XYQRemoveActionRequest(item.Of_id, "D", activity.groupId);
            r.Type = activity.deleteConfirmDialog.getChecked();
            activity.xxzManager.deleteXYQItemInManageCase(new DeleteCallback(this), r);
        }
    }
}
