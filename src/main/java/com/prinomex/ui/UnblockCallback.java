/*
 * Completes an unblock request started by UnblockClickListener, and reaches the activity's
 * adapter, progress bar and event bus through that listener. On success it removes the row at the
 * position stored in the clicked view's tag_second, refreshes the empty view and posts a
 * block-list-changed event. The event carries a BlockUser with action "U". On error it hides the
 * spinner and shows the message if one was given.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.bean.BlockUser;
import com.prinomex.bean.BlockUserBean;
import com.prinomex.event.CCXEvent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class UnblockCallback implements IDataCallBack<Object> {

    final UnblockClickListener clickListener;
    final BlockUserBean bean;

    UnblockCallback(UnblockClickListener listener, BlockUserBean data) {
        this.clickListener = listener;
        bean = data;
    }

    @Override
    public void onSuccess(Object object) {
        clickListener.activity.progressBar.dismiss();
        // The position comes from tag_second. For example, a tag of 2 removes the third row.
        clickListener.activity.adapter.removeItemAt((Integer) clickListener.view.getTag(R.id.tag_second));
        // When exactly one item remains after the removal, the whole list is cleared as well.
        if (clickListener.activity.adapter.getItemCount() == 1) {
            clickListener.activity.adapter.clearItems();
        }
        clickListener.activity.updateEmptyView();
        clickListener.activity.showTipsToastLong("取消黑名单成功");
        // Unregister while posting so this activity does not reload from its own event
        clickListener.activity.eventBus.unregister(clickListener.activity);
        BlockUser u = new BlockUser();
        u.ID = bean.ID;
        u.Action = "U";
        // The event is an enum constant, so setMessage changes state shared by every receiver of
        // EVENT_BLOCK_LIST_CHANGED.
        Message message = Message.obtain();
        message.obj = u;
        CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED;
        event.setMessage(message);
        clickListener.activity.eventBus.post(event);
        // Registering again after the post means later change events from other sources still
        // trigger a reload.
        clickListener.activity.eventBus.register(clickListener.activity);
    }

    @Override
    public void onError(int i, String s) {
        clickListener.activity.progressBar.dismiss();
        if (!TextUtils.isEmpty(s)) {
            clickListener.activity.showWarnToastLong(s);
        }
    }
}
