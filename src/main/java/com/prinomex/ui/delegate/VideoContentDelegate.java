/*
 * Renders unpinned news entries whose type F detail is a video with an image and no Video_format.
 * Each row shows user info, a comment, an inline player and a bottom bar. Each holder computes its
 * player heights once from the screen width. bind sets the title, picks the height, and hands the
 * player, position and a holder-owned cover ImageView to VideoPlayerHelper. The delegate's
 * positionById map is shared by every row's comment binding, and onViewRecycled releases Glide
 * loads on the cover and avatar.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.widget.video.SwitchVideo;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoContentDelegate extends AdapterDelegate<List<Object>> {
	
	private Activity activity;
	private LayoutInflater inflater;
	
	private Map<Long, Integer> positionById;
	
	public VideoContentDelegate(Activity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		
		positionById = new HashMap<>();
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new VideoContentViewHolder(inflater.inflate(R.layout.item_xyq_share_content_style_1, parent, false), activity);
	}
	
	@Override
	protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		((VideoContentViewHolder) holder).recycle();
		super.onViewRecycled(holder);
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		if (object instanceof XYQListData) {
			XYQListData bean = (XYQListData) object;
			
			boolean hasVideo = bean.Type.equals("F") && !TextUtils.isEmpty(bean.Detail.Image) && bean.Detail.isVideo();
			// This reuses ShareContentDelegate's hasVideo test in positive form and adds an empty
			// Video_format. A video entry with a non-empty Video_format matches neither of these
			// two delegates.
			boolean useThisDelegate = bean.isNews() && !bean.isTop() && hasVideo && TextUtils.isEmpty(bean.Video_format);
			return useThisDelegate;
		}
		
		return false;
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
		VideoContentViewHolder holder = (VideoContentViewHolder) viewHolder;
		
		XYQListData data = (XYQListData) items.get(i);
		holder.bind(data, i, positionById);
	}
	
	private static class VideoContentViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView userAvatar;
		private View videoLayout;
		private SwitchVideo videoPlayer;
		private TextView videoTitle;
		private Activity activity;
		
		private ImageView cover;
		
		private int screenWidth;
		private int normalVideoHeight;
		private int horizontalVideoHeight;
		
		private VideoContentViewHolder(View itemView, Activity context) {
			super(itemView);
			
			// Example: a 1080-pixel-wide screen where dip2px gives 48 yields 1032. The normal
			// height is then (int)(1032 × 0.5621) = 580 and the horizontal height (int)(1032 ×
			// 0.75) = 774.
			screenWidth = CCXUtil.getScreenWidth(context) - CCXUtil.dip2px(context, 16.0f);
			normalVideoHeight = (int) (screenWidth * 0.5621f);
			horizontalVideoHeight = (int) (screenWidth * 0.75f);
			
			userAvatar = (ImageView) itemView.findViewById(R.id.userface);
			videoLayout = itemView.findViewById(R.id.video_layout);
			videoPlayer = (SwitchVideo) itemView.findViewById(R.id.video_item_player);
			videoTitle = (TextView) itemView.findViewById(R.id.video_title);
			
			this.activity = context;
			// This class never adds the cover to itemView; the cover is passed to
			// VideoPlayerHelper on each bind and cleared on recycle.
			cover = new ImageView(this.activity);
		}

		private void recycle() {
			RequestManager glide = Glide.with(activity);

			userAvatar.setTag(R.id.tag_first, null);
			// Resetting tag_first and tag_five and clearing the Glide requests leaves both views
			// with no state from the last entry before reuse.
			cover.setTag(R.id.tag_five, null);

			glide.clear(cover);
			glide.clear(userAvatar);

			cover.setImageDrawable(null);
			userAvatar.setImageDrawable(null);
		}
		
		private void bind(XYQListData data, int position, Map<Long, Integer> positionById) {
			try {
				itemView.setTag(data);

				XYQManager.initUserInfoView(itemView, data, position, activity);
				XYQManager.updateContentComment(itemView, data, positionById, data.Of_id);
				bindVideo(data, position);
				XYQManager.updateXYQBottomInfo(itemView, data, position, activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private void bindVideo(XYQListData data, int position) {

			// If the BaseActivity is destroyed, all video binding is skipped, and a reused row
			// keeps its previous title and player height.
			if (activity == null || ((activity instanceof BaseActivity) && ((BaseActivity) activity).isActivityIsDestroyed())) {
				return;
			}

			String title = data.Detail.Title;
			if (TextUtils.isEmpty(title)) {
				videoTitle.setVisibility(View.GONE);
			} else {
				videoTitle.setVisibility(View.VISIBLE);
				videoTitle.setText(title);
			}
			
			adjustHeight(data);

			// This runs after adjustHeight, so the player already has this entry's height when
			// VideoPlayerHelper binds it.
			VideoPlayerHelper.bindItem(activity, videoPlayer, position, cover, data, videoTitle);
		}
		
		private void adjustHeight(XYQListData data) {
			boolean hasHVideo = !TextUtils.isEmpty(data.Detail.HVideo);

			ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
			// A non-empty HVideo selects the 0.75 ratio, otherwise 0.5621 applies; the existing
			// params object is changed in place.
			layoutParams.height = hasHVideo ? horizontalVideoHeight : normalVideoHeight;
		}
		
	}
	
}
