/*
 * Handles the reply to a delete request started by DeleteClickListener, reaching the fragment
 * through that listener's fields. Both outcomes hide the progress bar. Success removes the entry
 * from the adapter and the manager, and also from the local database when an article is held.
 */
package com.prinomex.ui.fragment;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class DeleteCallback implements IDataCallBack<Object> {

    final DeleteClickListener listener;

    DeleteCallback(DeleteClickListener listener) {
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
        if (listener.article != null)
            listener.fragment.xyqManager.deleteArticleFromDb(listener.article.get_id());
    }
}
