/*
 * Renders entries in the user's own reply list. Positions holding a ReplyList.ReplyListBean whose
 * isStyle1() is true use item_mine_replay_style_1. All filling of the row is handed to four
 * MineManager helpers, each given the whole itemView together with the bean.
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

public class MineReplyDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public MineReplyDelegate(Activity activity) {
        super();
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new MineReplyViewHolder(inflater.inflate(R.layout.item_mine_replay_style_1, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        // Beans of other styles are left for other delegates, so several delegates can share this
        // bean type.
        return item instanceof ReplyList.ReplyListBean && ((ReplyList.ReplyListBean) item).isStyle1();
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((MineReplyViewHolder) holder).bind((ReplyList.ReplyListBean) items.get(position), position);
    }

    private static class MineReplyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder caches no child views; the MineManager calls receive itemView directly.
         */
        private MineReplyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The updates run in a fixed order: outer comment, inner comment, shared content, then
         * bottom bar. An exception in any of them is printed and skips the ones after it.
         */
        private void bind(ReplyList.ReplyListBean replyListBean, int position) {
            try {
                MineManager.updateCommentRepliesOuterComment(itemView, replyListBean);

                MineManager.updateCommentRepliesInnerComment(itemView, replyListBean);

                MineManager.updateShareContent(itemView, replyListBean);

                MineManager.updateReplyItemBottom(itemView, replyListBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
