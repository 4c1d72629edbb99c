/*
 * Handles mood entries that are not pinned and are videos with a non-empty Full_video, shown as a
 * static cover image instead of an inline player. Pics[0] is loaded as the cover, and Pics[1] is
 * kept on the video layout's tag. Tapping the cover opens FullScreenActivity with that URL and the
 * entry's Of_id. The last loaded cover URL is cached in the tag_five slot so a rebind with the
 * same, still-loaded cover skips the reload. On recycle, releaseImages clears those tags and the
 * Glide requests so the next bind starts fresh.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.FullScreenActivity_;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//style #10
public class XYQMoodStyle10AdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    /**
     * One map is shared by all holders of this delegate and passed to updateContentComment
     * together with each entry's Of_id.
     */
    private Map<Long, Integer> commentCounts;

    public XYQMoodStyle10AdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.commentCounts = new HashMap<>();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_xyq_mood_style_10, parent, false),activity);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((ViewHolder)holder).releaseImages();
        // Images are released before the holder goes back to the pool, so a reused holder never
        // keeps the previous entry's avatar or cover.
        super.onViewRecycled(holder);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {

        Object object = items.get(position);

        if (object instanceof XYQListData) {
            XYQListData data = (XYQListData) object;

            // Style 2 in this package takes the same pinned, mood and video conditions with an
            // empty Full_video, so each unpinned video mood goes to exactly one of the two
            // delegates.
            return data.isMood() && !data.isTop() && data.Detail.isVideo() && !TextUtils.isEmpty(data.Detail.Full_video);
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

        private ImageView videoPlayer;//视频封面
        private ImageView tagImage;//原创标识


        private View videoLayout;

        private Activity activity;


        private void releaseImages(){
            RequestManager manager =  Glide.with(activity);
            // Clearing the cached tags makes bindCover treat the next entry as not yet loaded.
            userFace.setTag(R.id.tag_first,null);
            videoPlayer.setTag(R.id.tag_five,null);
            manager.clear(userFace);
            manager.clear(videoPlayer);
            userFace.setImageDrawable(null);
            videoPlayer.setImageDrawable(null);
        }


        private void bindData(XYQListData data, int position, Map<Long, Integer> commentCounts) {
            try {
                itemView.setTag(data);

                //顶部信息
                XYQManager.initUserInfoView(itemView, data, position,activity);

                //评论和点赞
                XYQManager.updateContentComment(itemView, data, commentCounts, data.Of_id);

                //绑定视频封面
                bindCover(data);


                //底部信息
                XYQManager.updateXYQBottomInfo(itemView, data, position,activity);

            } catch (Exception e) {
                // A failure is only printed; parts bound before it keep the new data.
                e.printStackTrace();
            }


        }

        /**
         * 绑定视频封面
         */
        private void bindCover(XYQListData xyqListData) {
            XYQListData.DetailBean detailBean = xyqListData.Detail;
            tagImage.setVisibility(detailBean.isOriginal() ? View.VISIBLE : View.GONE);


            ArrayList<String> pics = xyqListData.Detail.Pics;

            // Pics needs at least two entries. With fewer, get(1) throws and the catch in bindData
            // ends the bind.
            String url = pics.get(1);//全屏页使用的地址

            String pic = pics.get(0);//封面图地址


            videoLayout.setTag(url);

            //loading
            Object tag = videoPlayer.getTag(R.id.tag_five);

            Drawable drawable = videoPlayer.getDrawable();

            // A drawable counts as loaded only if its current state has a ConstantState; a missing
            // drawable counts as not loaded.
            boolean isLoaded = drawable != null && drawable.getCurrent().getConstantState() != null;


            // Example: a rebind with the same cover URL whose image is already drawn skips
            // loading. After releaseImages the tag is null, so the cover always reloads.
            if (tag == null || !tag.toString().equals(pic)|| !isLoaded) {
                PhotoUtil.loadBigImage(pic, videoPlayer, activity);//视频封面

                videoPlayer.setTag(R.id.tag_five, pic);
            }

        }


        private ViewHolder(View view, Activity activity1) {
            super(view);

            userFace = view.findViewById(R.id.userface);

            videoPlayer = view.findViewById(R.id.video_item_player);
            tagImage = view.findViewById(R.id.tag_image);
            videoLayout = view.findViewById(R.id.video_layout);

            activity = activity1;
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is videoLayout, whose tag bindCover set to the full-screen URL; the tag
                    // must be set before a click, or toString fails.
                    final String url = v.getTag().toString();

                    // view is the holder's item view, tagged with the entry in bindData. Without
                    // that tag, of_id stays 0.
                    XYQListData listData = (XYQListData) view.getTag();

                    long of_id = 0;

                    if (listData!=null){
                        of_id = listData.Of_id;
                    }

                    FullScreenActivity_.intent(activity).ofId(of_id).url(url).start();
                }
            });


        }
    }


}
