/*
 * Reacts to the outcome of a remote removal issued by the list screen's delete listener. Success
 * closes the progress dialog and removes the item from both the adapter and the manager, and
 * errors close the dialog and toast only a non-empty message.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class RemoveItemCallback implements IDataCallBack<Object> {

    final XYQListActivity.DeleteClickListener clickListener;

    RemoveItemCallback(XYQListActivity.DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Object o) {
        clickListener.activity.progressBar.dismiss();
        clickListener.activity.articleAdapter.removeItem(clickListener.data);
        clickListener.activity.xyqManager.toggleRemoveItem(clickListener.data);
        // Unlike the draft-delete callback, only the database row is removed here and no draft
        // media is touched.
        if (clickListener.article != null) {
            clickListener.activity.xyqManager.deleteArticleFromDb(clickListener.article.get_id());
        }
    }

    @Override
    public void onError(int code, String message) {
        clickListener.activity.progressBar.dismiss();
        if (!TextUtils.isEmpty(message))
            clickListener.activity.showToastLong(message, 1);
    }
}
