/*
 * Starts removal of one list item when it is tapped. It shows the progress bar, then sends a
 * removal request for the item's Of_id through the activity's manager, choosing the request type
 * and callback from the current user ID. The activity, item and article captured here are read
 * later by whichever callback receives the reply.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.dao.Article;
import com.prinomex.util.UserUtil;

class DeleteArticleClickListener implements View.OnClickListener {
    final XXZListActivity activity;
    final XYQListData item;
    final Article article;

    DeleteArticleClickListener(XXZListActivity activity, XYQListData item,
                               Article article) {
        this.activity = activity;
        this.item = item;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.show();
        // user IDs up to 50 send removal type "I", all others "D"
        if (UserUtil.getCurrentUserID() <= 50L) {
            // Example: user ID 50 takes this branch with type "I", while user ID 51 takes the else
            // branch with type "D" and the fallback callback.
            activity.xyqManager.deleteXYQItem(new DeleteArticleCallback(this),
                    new XYQRemoveActionRequest(item.Of_id, "I"));

        } else {
            activity.xyqManager.deleteXYQItem(new DeleteArticleFallbackCallback(this),
                    new XYQRemoveActionRequest(item.Of_id, "D"));
        }
    }
}
