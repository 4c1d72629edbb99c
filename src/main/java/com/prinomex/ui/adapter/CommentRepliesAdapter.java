/*
 * Backs a RecyclerView of comment replies in several styles, plus dividers and a loading footer,
 * each drawn by its own delegate. addItems announces new items as an inserted range instead of
 * redrawing the whole list. getLastTimestamp scans from the end for the last reply bean and
 * returns its Timestamp.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.bean.ReplyList;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.FooterLoadingDelegate;
import com.prinomex.ui.delegate.MineReplyDelegate;
import com.prinomex.ui.delegate.ReplyStyle2Delegate;
import com.prinomex.ui.delegate.ReplyStyle3Delegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论 回复列表adapter
 */

public class CommentRepliesAdapter extends ListDelegationAdapter<List<Object>> {
    /**
     * The same instance as getItems, so getLastTimestamp sees everything that addItems appended.
     */
    private List<Object> items = new ArrayList<>();

    public CommentRepliesAdapter(Activity context ) {
        setItems(items);
        AdapterDelegatesManager<List<Object>> manager = this.delegatesManager;
        manager.addDelegate(new FooterLoadingDelegate(context));
        manager.addDelegate(new MineReplyDelegate(context));//回复样式1
        manager.addDelegate(new ReplyStyle2Delegate(context));//回复样式2、4
        manager.addDelegate(new DividerDelegate(context));//分隔线
        manager.addDelegate(new ReplyStyle3Delegate(context));//回复样式3
    }


    public void addItems(List<Object> items) {
        if(items == null){
            return;
        }
        // Recording the old size first gives the insert start: with 10 existing items and 5 new
        // ones, positions 10 to 14 are notified.
        int positionStart = this.getItems().size();
        this.getItems().addAll(items);
        this.notifyItemRangeInserted(positionStart, items.size());
    }

    /**
     * 获取最新时间
     */
    public String getLastTimestamp() {
        if (items == null || items.isEmpty()) {
            return "";
        }
        // Walks backwards past footer and divider items to the last reply bean. If there is none,
        // the method returns "".
        for (int i = items.size() - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o instanceof ReplyList.ReplyListBean) {
                return ((ReplyList.ReplyListBean) o).Timestamp;
            }
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
