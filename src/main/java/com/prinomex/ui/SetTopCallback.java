/*
 * Handles the set-top request sent by SetTopClickListener: both outcomes dismiss the progress
 * dialog, errors show any message, and success flips the item's Top flag and hands it to
 * articleAdapter.updateTop.
 */
package com.prinomex.ui;

import android.text.TextUtils;

import com.prinomex.bean.XYQListData;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class SetTopCallback implements IDataCallBack<Object> {

    final SetTopClickListener clickListener;

    SetTopCallback(SetTopClickListener clickListener) {
        this.clickListener = clickListener;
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
        XYQListData data = clickListener.data;
        // Toggle the top flag of the item
        data.Top = clickListener.isTop ? "" : "X";
        // E.g. an item whose Top was "X" had isTop true and now gets ""; an empty Top becomes "X".
        clickListener.activity.articleAdapter.updateTop(data);
    }
}
