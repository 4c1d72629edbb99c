/*
 * Handles the server answer to a delete. On success it hides progress, removes the row, passes the
 * removal to xyqManager, refreshes the empty view, and deletes the local draft by its _id when
 * DeleteClickListener found one. On error it hides progress and shows the message only if it is
 * non-empty.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class DeleteResultCallback implements IDataCallBack<Object> {
    final DeleteClickListener clickListener;

    DeleteResultCallback(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Object result) {
        clickListener.activity.progressBar.dismiss();
        clickListener.activity.adapter.removeItem(clickListener.data);
        clickListener.activity.xyqManager.toggleRemoveItem(clickListener.data);
        clickListener.activity.updateEmptyView();
        if (clickListener.article != null) {
            clickListener.activity.xyqManager.deleteArticleFromDb(clickListener.article.get_id());
        }
    }

    @Override
    public void onError(int code, String message) {
        clickListener.activity.progressBar.dismiss();
        if (!TextUtils.isEmpty(message)) {
            clickListener.activity.showToastLong(message, 1);
        }
    }
}
