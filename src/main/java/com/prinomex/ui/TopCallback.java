/*
 * Finishes a pin or unpin request sent by TopClickListener. It closes the progress dialog in both
 * outcomes and toasts any non-empty error message.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.prinomex.event.CCXEvent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class TopCallback implements IDataCallBack<Object> {

	final TopClickListener clickListener;

	TopCallback(TopClickListener l){
		this.clickListener = l;
	}

	@Override
	public void onError(int i, String s) {
		clickListener.activity.dismissProgressDialog();
		if (!TextUtils.isEmpty(s)) {
			clickListener.activity.showWarnToastLong(s);
		}
	}

	@Override
	public void onSuccess(Object o) {
		clickListener.activity.dismissProgressDialog();
		clickListener.activity.showTipsToastLong("操作成功！");
		// Mirrors the flag just sent: a pinned item (isTop true) was sent "" and now stores "",
		// and an unpinned one stores "X", so the adapter redraws the new state before the list
		// refresh event is posted.
		clickListener.item.Top = clickListener.isTop ? "" : "X";
		clickListener.activity.groupAdapter.updateTop(clickListener.item);
		clickListener.activity.eventBus.post(CCXEvent.GeneralEvent.EVENT_REFRESH_XXZ_LIST);
	}
}
