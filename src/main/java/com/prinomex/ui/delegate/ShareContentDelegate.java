/*
 * Renders XYQListData news entries that are not pinned and carry no video preview. Each row shows
 * user info, a comment, a title or link, a thumbnail and a bottom bar. The delegate owns one
 * positionById map that every holder passes to XYQManager.updateContentComment, so all rows share
 * it. Thumbnails load through Glide from the hosting activity, and only from cache while the
 * activity reports scrolling. onViewRecycled clears those loads and images before a holder is
 * reused.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.manager.XYQManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareContentDelegate extends AdapterDelegate<List<Object>> {
	
	private Activity activity;
	private LayoutInflater inflater;
	
	/**
	 * This map goes from a long id to an int position. It is created once and passed to
	 * XYQManager.updateContentComment on every bind; this class never reads or writes it itself.
	 */
	private Map<Long, Integer> positionById;
	
	public ShareContentDelegate(Activity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		
		positionById = new HashMap<>();
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new ShareContentViewHolder(inflater.inflate(R.layout.item_xyq_share_content, parent, false), activity);
	}
	
	@Override
	protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		((ShareContentViewHolder) holder).recycle();
		super.onViewRecycled(holder);
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		if (object instanceof XYQListData) {
			XYQListData bean = (XYQListData) object;
			
			// hasVideo needs Type "F", a non-empty Detail.Image and Detail.isVideo(). Such entries
			// with an empty Video_format are taken by VideoContentDelegate instead.
			boolean hasVideo = bean.Type.equals("F") && !TextUtils.isEmpty(bean.Detail.Image) && bean.Detail.isVideo();
			boolean useThisDelegate = bean.isNews() && !bean.isTop() && !hasVideo;
			return useThisDelegate;
		}
		
		return false;
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
		ShareContentViewHolder holder = (ShareContentViewHolder) viewHolder;
		
		XYQListData data = (XYQListData) items.get(i);
		holder.bind(data, i, positionById);
	}
	
	private static class ShareContentViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView userAvatar;
		private View contentLayout;
		private TextView contentText;
		private ImageView contentIcon;
		private View textLayout;
		private Activity activity;
		
		private ShareContentViewHolder(View itemView, Activity activity) {
			super(itemView);

			userAvatar = (ImageView) itemView.findViewById(R.id.userface);
			contentIcon = (ImageView) itemView.findViewById(R.id.content_icon);
			contentText = (TextView) itemView.findViewById(R.id.content_text);
			contentLayout = itemView.findViewById(R.id.content_layout);
			textLayout = itemView.findViewById(R.id.text_layout);

			this.activity = activity;
			// The listener is set once per holder and reports itemView, whose tag each bind
			// refreshes, so the activity sees the current entry.
			if (activity instanceof RecyclerViewItemClick) {
				RecyclerViewItemClick itemClick = (RecyclerViewItemClick) activity;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClick.onItemClick(itemView);
					}
				});
			}
		}
		
		private void bind(XYQListData data, int position, Map<Long, Integer> positionById) {
			try {
				itemView.setTag(data);
				contentLayout.setTag(data);

				XYQManager.initUserInfoView(itemView, data, position, activity);
				XYQManager.updateContentComment(itemView, data, positionById, data.Of_id);
				bindContent(data);
				XYQManager.updateXYQBottomInfo(itemView, data, position, activity);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		private void bindContent(XYQListData data) {

			// If the BaseActivity is destroyed, content binding is skipped, and a reused row keeps
			// the text and thumbnail of its previous bind.
			if (activity == null || ((activity instanceof BaseActivity) && ((BaseActivity) activity).isActivityIsDestroyed())) {
				return;
			}

			XYQListData.DetailBean detailData = data.Detail;
			String imageUrl = detailData.Image;
			String title = detailData.Title;

			contentText.setText(title);
			textLayout.setVisibility(View.VISIBLE);
			// For type F with an empty title, the link text replaces the blank title.
			if (data.Type.equals("F") && TextUtils.isEmpty(detailData.Title)) {
				contentText.setText(detailData.Link);
			}

			if (TextUtils.isEmpty(imageUrl)) {
				contentIcon.setVisibility(View.GONE);
			} else {
				contentIcon.setVisibility(View.VISIBLE);
				if (activity instanceof RecyclerViewScrollState) {
					// While the activity reports scrolling, onlyRetrieveFromCache(true) shows only
					// thumbnails already cached and starts no network loads; binds made once it is
					// idle fetch normally.
					if (((RecyclerViewScrollState) activity).isScrolling()) {
						Glide.with(activity)
									.load(imageUrl)
								 .apply(new RequestOptions().onlyRetrieveFromCache(true))
									.transition(DrawableTransitionOptions.withCrossFade())
									.into(contentIcon);
					} else {
						Glide.with(activity)
									.load(imageUrl)
								 .apply(new RequestOptions().onlyRetrieveFromCache(false))
									.transition(DrawableTransitionOptions.withCrossFade())
									.into(contentIcon);
					}
				} else {
					Glide.with(activity)
								.load(imageUrl)
								.transition(DrawableTransitionOptions.withCrossFade())
								.into(contentIcon);
				}
			}
		}
		
		public void recycle() {
			// Clearing both image views through Glide cancels their pending loads, so a late
			// result cannot land in the reused row; the tag_first tag is also reset.
			RequestManager glide = Glide.with(activity);

			userAvatar.setTag(R.id.tag_first, null);

			glide.clear(contentIcon);
			glide.clear(userAvatar);

			contentIcon.setImageDrawable(null);
			userAvatar.setImageDrawable(null);
		}
		
	}
	
}
