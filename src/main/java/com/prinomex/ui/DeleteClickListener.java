/*
 * Confirm-button listener for deleting a reply item. It keeps the activity, the item and the local
 * draft, which may be null, and on click shows progress and sends a delete with action "D" whose
 * result goes to DeleteResultCallback.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.dao.Article;

class DeleteClickListener implements View.OnClickListener {
    /**
     * These fields are package-private because DeleteResultCallback reads all three.
     */
    final ArticleReplyActivity activity;
    final XYQListData data;
    final Article article;

    DeleteClickListener(ArticleReplyActivity activity, XYQListData data, Article article) {
        this.activity = activity;
        this.data = data;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.show();
        activity.xyqManager.deleteXYQItem(new DeleteResultCallback(this), new XYQRemoveActionRequest(data.Of_id, "D"));
    }
}
