package com.prinomex.ui;

import android.view.View;

import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.dao.Article;
import com.prinomex.util.UserUtil;

/**
 * One listener per list row; it holds the row data and an optional local Article used to clean up
 * after a successful delete.
 */
class DeleteClickListener implements View.OnClickListener {
    final XYQListActivity activity;
    final XYQListData data;
    final Article article;

    DeleteClickListener(XYQListActivity activity, XYQListData data, Article article) {
        this.activity = activity;
        this.data = data;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // The spinner shown here is dismissed by whichever callback runs, on success or error.
        activity.progressBar.show();
        // Users with small ids send the "I" action; everyone else sends "D" and also drops local draft media
        if (UserUtil.getCurrentUserID() <= 50L) {
            activity.xyqManager.deleteXYQItem(new RemoveItemCallback(DeleteClickListener.this), new XYQRemoveActionRequest(data.Of_id, "I"));
        } else {
            activity.xyqManager.deleteXYQItem(new DeleteDraftCallback(DeleteClickListener.this), new XYQRemoveActionRequest(data.Of_id, "D"));
        }
    }
}
