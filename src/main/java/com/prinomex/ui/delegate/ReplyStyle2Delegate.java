/*
 * Shows reply items whose ReplyListBean reports style 2 or style 4, using the
 * item_mine_replay_style_2 layout. The holder keeps no view references and hands its whole
 * itemView to MineManager. MineManager fills the outer comment, inner comment, mood and bottom
 * bar, in that order.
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

public class ReplyStyle2Delegate extends AdapterDelegate<List<Object>> {
	
	private LayoutInflater inflater;
	
	public ReplyStyle2Delegate(Activity activity) {
		inflater = activity.getLayoutInflater();
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		return new ReplyStyle2ViewHolder(inflater.inflate(R.layout.item_mine_replay_style_2, viewGroup, false));
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		if (object instanceof ReplyList.ReplyListBean) {
			ReplyList.ReplyListBean bean = (ReplyList.ReplyListBean) object;
			// Both styles share this one layout; a bean of another style, or an item that is not a
			// bean, is left for other delegates.
			return bean.isStyle2() || bean.isStyle4();
		}
		return false;
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
		ReplyStyle2ViewHolder holder = (ReplyStyle2ViewHolder) viewHolder;
		
		ReplyList.ReplyListBean bean = (ReplyList.ReplyListBean) items.get(i);
		holder.bindReply(bean, i);
	}
	
	private static class ReplyStyle2ViewHolder extends RecyclerView.ViewHolder {
		
		private ReplyStyle2ViewHolder(View itemView) {
			super(itemView);
		}
		
		private void bindReply(ReplyList.ReplyListBean bean, int position) {
			// An exception from any MineManager call is printed and dropped, so the updates after
			// it are skipped and the row may be only partly bound.
			try {
				MineManager.updateCommentRepliesOuterComment(itemView, bean);
				MineManager.updateCommentRepliesInnerComment(itemView, bean);
				
				MineManager.updateMood(itemView, bean);
				
				MineManager.updateReplyItemBottom(itemView, bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
