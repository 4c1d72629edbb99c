/*
 * Follows the same flow as DeleteCallback but is used for user IDs above 50. Either outcome hides
 * the progress bar, and an error with a non-empty message shows a toast. Success removes the entry
 * from the adapter and the manager.
 */
package com.prinomex.ui.fragment;

import android.text.TextUtils;

import com.prinomex.manager.MediaManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class DeleteMediaCallback implements IDataCallBack<Object> {

    final DeleteClickListener listener;

    DeleteMediaCallback(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        listener.fragment.progressBar.dismiss();
        if (!TextUtils.isEmpty(s)) {
            listener.fragment.showWarnToast(s);
        }
    }

    @Override
    public void onSuccess(Object data) {
        listener.fragment.progressBar.dismiss();
        listener.fragment.adapter.removeItem(listener.data);
        listener.fragment.xyqManager.toggleRemoveItem(listener.data);
        // The article id drives both the database row delete and the draft media delete. Neither
        // runs when no article was held.
        if (listener.article != null) {
            listener.fragment.xyqManager.deleteArticleFromDb(listener.article.get_id());
            new MediaManager().deleteDraftMedia(listener.article.get_id());
        }
    }
}
