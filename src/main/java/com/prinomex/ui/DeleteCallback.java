/*
 * Handles the reply to a deletion started by XXZListActivity.DeleteClickListener. Errors close the
 * progress bar and toast any non-empty message. Success also removes the item from the adapter and
 * the manager, then posts EVENT_GROUP_ARTICLE_DELETED on the activity's event bus with the removed
 * item carried in a Message.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;

import com.prinomex.event.CCXEvent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class DeleteCallback implements IDataCallBack<Object> {

	final XXZListActivity.DeleteClickListener clickListener;

	DeleteCallback(XXZListActivity.DeleteClickListener l){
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
		// Message.obtain takes a Message from the pool; its obj holds the removed XYQListData, so
		// subscribers can tell which item went.
		Message message = Message.obtain();
		message.obj = clickListener.item;
		CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_GROUP_ARTICLE_DELETED;
		event.setMessage(message);
		clickListener.activity.eventBus.post(event);
	}
}
