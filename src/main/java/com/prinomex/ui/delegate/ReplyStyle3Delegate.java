/*
 * Shows style-3 ReplyListBean items with the item_mine_replay_style_3 layout. They are bound
 * through MineManager: the outer comment, then the shared content, then the bottom bar.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.ReplyList;
import com.prinomex.manager.MineManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class ReplyStyle3Delegate extends AdapterDelegate<List<Object>> {
	
	private LayoutInflater inflater;
	
	public ReplyStyle3Delegate(Activity activity) {
		inflater = activity.getLayoutInflater();
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		return new ReplyStyle3ViewHolder(inflater.inflate(R.layout.item_mine_replay_style_3, viewGroup, false));
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		if (object instanceof ReplyList.ReplyListBean) {
			ReplyList.ReplyListBean bean = (ReplyList.ReplyListBean) object;
			// Only style 3 matches here; styles 2 and 4 are claimed by ReplyStyle2Delegate.
			return bean.isStyle3();
		}
		return false;
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
		ReplyStyle3ViewHolder holder = (ReplyStyle3ViewHolder) viewHolder;
		
		ReplyList.ReplyListBean bean = (ReplyList.ReplyListBean) items.get(i);
		holder.bindReply(bean, i);
	}
	
	private static class ReplyStyle3ViewHolder extends RecyclerView.ViewHolder {
		
		private ReplyStyle3ViewHolder(View itemView) {
			super(itemView);
		}
		
		/**
		 * Unlike the style-2 holder, this one has no try/catch, so an exception from a MineManager
		 * call propagates out of the RecyclerView's bind.
		 */
		private void bindReply(ReplyList.ReplyListBean bean, int position) {
			MineManager.updateCommentRepliesOuterComment(itemView, bean);
			
			// The shared-content block takes the place of the inner comment and mood that style 2
			// shows.
			MineManager.updateShareContent(itemView, bean);
			
			MineManager.updateReplyItemBottom(itemView, bean);
		}
		
	}
	
}
