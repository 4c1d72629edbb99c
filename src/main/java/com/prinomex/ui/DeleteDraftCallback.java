/*
 * Handles the reply to a remote delete started by the list screen's delete listener, reaching the
 * activity, the item and its article through that listener. On success it closes the progress
 * dialog and drops the item from the adapter and the manager. When an article is attached, it also
 * removes the article's database row and its stored draft media, both keyed by the article id.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.prinomex.manager.MediaManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class DeleteDraftCallback implements IDataCallBack<Object> {

    final XYQListActivity.DeleteClickListener clickListener;

    DeleteDraftCallback(XYQListActivity.DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Object o) {
        clickListener.activity.progressBar.dismiss();
        clickListener.activity.articleAdapter.removeItem(clickListener.data);
        clickListener.activity.xyqManager.toggleRemoveItem(clickListener.data);
        if (clickListener.article != null) {
            clickListener.activity.xyqManager.deleteArticleFromDb(clickListener.article.get_id());
            (new MediaManager()).deleteDraftMedia(clickListener.article.get_id());
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only close the dialog, and a toast appears only when the message is non-empty.
        clickListener.activity.progressBar.dismiss();
        if (!TextUtils.isEmpty(message))
            clickListener.activity.showToastLong(message, 1);
    }
}
