/*
 * Click handler for one list entry's delete button. It shows the fragment's progress bar and sends
 * a remove request for the entry's Of_id. The current user ID decides the request code and the
 * callback, and that callback later hides the bar.
 */
package com.prinomex.ui.fragment;

import android.view.View;

import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.dao.Article;
import com.prinomex.util.UserUtil;

class DeleteClickListener implements View.OnClickListener {
    final TabXYQFragment fragment;
    final XYQListData data;
    final Article article; //持有，方便DeleteCallback中触数据库操作

    DeleteClickListener(TabXYQFragment fragment, XYQListData data, Article article) {
        this.fragment = fragment;
        this.data = data;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        fragment.progressBar.show();
        // IDs up to 50 send "I" with DeleteCallback. Any larger ID sends "D" with
        // DeleteMediaCallback, which also removes draft media on success.
        if (UserUtil.getCurrentUserID() <= 50) {
            fragment.xyqManager.deleteXYQItem(new DeleteCallback(this),
                    new XYQRemoveActionRequest(data.Of_id, "I"));
        } else {
            fragment.xyqManager.deleteXYQItem(new DeleteMediaCallback(this),
                    new XYQRemoveActionRequest(data.Of_id, "D"));
        }

    }
}
