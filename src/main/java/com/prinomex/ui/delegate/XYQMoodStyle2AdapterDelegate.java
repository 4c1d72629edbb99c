/*
 * Handles mood entries that are not pinned and are videos with an empty Full_video, played inline
 * in a SwitchVideo player. Each bind runs the user header, the content and comments, the video,
 * then the footer, the first, second and last through XYQManager. The video part tags the layout
 * with the entry, shows the original marker for original posts, and hands the player and a
 * detached cover image to VideoPlayerHelper. The constructor raises the marker's bottom margin
 * from the video layout's height. On recycle, releaseImages clears the avatar and cover tags and
 * their Glide requests.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.widget.video.SwitchVideo;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放器
 */
public class XYQMoodStyle2AdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    /**
     * One map is shared by all holders of this delegate and passed with each entry's Of_id to
     * updateContentComment.
     */
    private Map<Long, Integer> commentCounts;

    public XYQMoodStyle2AdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();

        this.commentCounts = new HashMap<>();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_xyq_mood_style_2, parent, false), activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((ViewHolder)holder).releaseImages();
        // Images are released before pooling, so a reused holder starts without the previous
        // avatar or cover.
        super.onViewRecycled(holder);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {

        Object object = items.get(position);

        if (object instanceof XYQListData) {
            XYQListData data = (XYQListData) object;

            // This is the empty-Full_video counterpart of style 10, so each unpinned video mood is
            // claimed by one of the two.
            return data.isMood() && !data.isTop() && data.Detail.isVideo() && TextUtils.isEmpty(data.Detail.Full_video);
        } else {
            return false;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).bindData((XYQListData) items.get(position), position, commentCounts);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private SwitchVideo videoPlayer;//视频播放器

        private ImageView cover;//视频封面

        private ImageView tagImage;//原创标识


        private View videoLayout;


        private Activity activity;

        private ImageView userFace;


        private void releaseImages(){
            RequestManager manager =  Glide.with(activity);
            userFace.setTag(R.id.tag_first,null);
            // Clearing tag_five on the cover drops the cached cover key, so the next bind does not
            // treat the old image as current.
            cover.setTag(R.id.tag_five,null);
            manager.clear(userFace);
            manager.clear(cover);
            userFace.setImageDrawable(null);
            cover.setImageDrawable(null);
        }


        private void bindData(XYQListData data, int position, Map<Long, Integer> commentCounts) {
            try {
                itemView.setTag(data);

                //顶部信息
                XYQManager.initUserInfoView(itemView, data, position,activity);

                //评论和点赞
                XYQManager.updateContentComment(itemView, data, commentCounts, data.Of_id);

                //绑定视频
                bindVideo(data,position);


                //底部信息
                XYQManager.updateXYQBottomInfo(itemView, data, position,activity);

            } catch (Exception e) {
                // A failure is only printed; parts bound before it keep the new data.
                e.printStackTrace();
            }


        }

        private void bindVideo(XYQListData data, int position){

            videoLayout.setTag(data);

            XYQListData.DetailBean detailBean = data.Detail;
            // The original-post marker is GONE for non-original posts, so it takes no space.
            tagImage.setVisibility(detailBean.isOriginal()?View.VISIBLE:View.GONE);

            VideoPlayerHelper.bindItem(activity,videoPlayer,position,cover,data,null);

        }


        private ViewHolder(View view, Activity activity) {
            super(view);

            videoPlayer = view.findViewById(R.id.video_item_player);

            // The cover is created in code and never added to the layout; it exists only to be
            // passed to VideoPlayerHelper.
            cover = new ImageView(activity);


            tagImage = view.findViewById(R.id.tag_image);
            videoLayout = view.findViewById(R.id.video_layout);

            this.activity = activity;

            userFace = view.findViewById(R.id.userface);

            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();

            // tagImage must sit in a FrameLayout, otherwise this cast throws when the holder is
            // created.
            FrameLayout.LayoutParams tagParams = (FrameLayout.LayoutParams) tagImage.getLayoutParams();

            // The height is read as declared in the layout params, so it assumes a fixed pixel
            // value. Example: a height of 600 and a getDensity result of 3.0 give a bottom margin
            // of 603.
            tagParams.bottomMargin = layoutParams.height + (int)CCXUtil.getDensity(this.activity);



        }
    }


}
