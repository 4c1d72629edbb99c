/*
 * Runs when the unblock confirmation is accepted: it reads the row's BlockUserBean from tag_first
 * and asks xyqManager to post action "U" for that ID, with UnblockCallback handling the reply.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.R;
import com.prinomex.bean.BlockUserBean;

class UnblockClickListener implements View.OnClickListener {

    /**
     * Both are kept for UnblockCallback, which uses the activity and reads the row position from
     * the view's tag_second.
     */
    final BlockListActivity activity;
    final View view;

    UnblockClickListener(BlockListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Reads the stored row view, not the clicked dialog button v.
        BlockUserBean bean = (BlockUserBean) view.getTag(R.id.tag_first);
        activity.xyqManager.postBlockUser(new UnblockCallback(this, bean), bean.ID, "U");
    }
}
