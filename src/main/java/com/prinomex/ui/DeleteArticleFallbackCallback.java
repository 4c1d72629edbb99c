/*
 * Receives the reply for removals sent with type "D" by DeleteArticleClickListener. It closes the
 * progress bar in both outcomes and toasts a non-empty error message. On success it drops the item
 * from the adapter and the manager, and deletes the attached Article's database row when one
 * exists.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class DeleteArticleFallbackCallback implements IDataCallBack<Object> {
    final DeleteArticleClickListener clickListener;

    DeleteArticleFallbackCallback(DeleteArticleClickListener l){
        this.clickListener = l;
    }

    @Override
    public void onError(int i, String s) {
        clickListener.activity.progressBar.dismiss();
        if (!TextUtils.isEmpty(s)) {
            clickListener.activity.showToastLong(s, 1);
        }
    }

    @Override
    public void onSuccess(Object o) {
        clickListener.activity.progressBar.dismiss();
        clickListener.activity.groupAdapter.removeItem(clickListener.item);
        clickListener.activity.xyqManager.toggleRemoveItem(clickListener.item);
        if (clickListener.article != null) {
            clickListener.activity.xyqManager.deleteArticleFromDb(clickListener.article.get_id());
        }
    }
}
