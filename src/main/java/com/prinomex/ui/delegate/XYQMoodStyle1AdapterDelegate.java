/*
 * Handles text-only mood entries: not pinned, no pictures (null or empty), not a video, and
 * Ori_of_id equal to 0. XYQManager binds the user header, the content with comments and likes, and
 * the footer, all in order. The shared comment-count map is owned by the delegate. A click on the
 * item is forwarded to the activity only when that activity implements RecyclerViewItemClick;
 * otherwise this holder sets no item click listener.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.manager.XYQManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 只有文字
 */
public class XYQMoodStyle1AdapterDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * One map is shared by all holders of this delegate and passed with each entry's Of_id to
     * updateContentComment.
     */
    private Map<Long, Integer> commentCounts;

    public XYQMoodStyle1AdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.commentCounts = new HashMap<>();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_xyq_mood_style_1, parent, false),activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((ViewHolder)holder).releaseImage();
        // The avatar is released before the holder is pooled, so a reused holder does not show the
        // previous entry's face.
        super.onViewRecycled(holder);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {

        Object object = items.get(position);

        if (object instanceof XYQListData) {
            XYQListData data = (XYQListData) object;

            ArrayList<String> pics = data.Detail.Pics;
            // A null list and an empty list both count as having no pictures.
            boolean isPicEmpty = pics == null || pics.isEmpty();

            // Entries with a non-zero Ori_of_id, or with any picture, fall to other delegates.
            return data.isMood() && !data.isTop() && isPicEmpty && !data.Detail.isVideo() && data.Detail.Ori_of_id == 0;
        } else {
            return false;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).bindData((XYQListData) items.get(position), position, commentCounts);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView userFace;

        private Activity activity;

        private void releaseImage(){
            RequestManager manager =  Glide.with(activity);
            // This drops the tag_first value, cancels any Glide request on the avatar, and blanks
            // it before reuse.
            userFace.setTag(R.id.tag_first,null);
            manager.clear(userFace);
            userFace.setImageDrawable(null);
        }


        private void bindData(XYQListData data, int position, Map<Long, Integer> commentCounts) {
            try {
                // The item view's tag is the entry, so a forwarded click can read it from the view
                // it receives.
                itemView.setTag(data);

                //顶部信息
                XYQManager.initUserInfoView(itemView, data, position,activity);

                //评论和点赞
                XYQManager.updateContentComment(itemView, data, commentCounts, data.Of_id);

                //底部信息
                XYQManager.updateXYQBottomInfo(itemView, data, position,activity);

            } catch (Exception e) {
                // A failure is only printed; parts bound before it keep the new data.
                e.printStackTrace();
            }


        }


        private ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;

            userFace = itemView.findViewById(R.id.userface);

            // The choice is made once when the holder is created, and the same listener serves
            // every entry bound to it later.
            if (this.activity instanceof RecyclerViewItemClick){
                final RecyclerViewItemClick listener = (RecyclerViewItemClick) this.activity;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v);
                    }
                });
            }
        }
    }


}
