/*
 * Handles the reply to an article removal started by DeleteArticleClickListener. Both outcomes
 * close the progress bar, and a failure toasts any non-empty message. Success removes the item
 * from the adapter and from the manager's tracking.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class DeleteArticleCallback implements IDataCallBack<Object> {

	final DeleteArticleClickListener clickListener;

	DeleteArticleCallback(DeleteArticleClickListener l){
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
		// Only an item with a local Article has a database row to delete; otherwise the removal
		// stops at the list.
		if (clickListener.article != null) {
			clickListener.activity.xyqManager.deleteArticleFromDb(clickListener.article.get_id());
		}
	}
}
