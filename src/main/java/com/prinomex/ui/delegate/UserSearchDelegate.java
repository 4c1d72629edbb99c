/*
 * Lists UserInfo search results as rows. Each holder looks up its views once in bindViews, then
 * bind sets the level icon, name, avatar, gender mark and province. The host context decides the
 * extra button. In FindXYQV3Activity the button appears with the user as its tag. In
 * GroupManageActivity it also takes its text and background from that activity's isTransfer state.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.FindXYQV3Activity;
import com.prinomex.ui.GroupManageActivity;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class UserSearchDelegate extends AdapterDelegate<List<Object>> {
	
	private LayoutInflater inflater;
	
	public UserSearchDelegate(Activity activity) {
		inflater = activity.getLayoutInflater();
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		return new UserSearchViewHolder(inflater.inflate(R.layout.item_xyq_search_user_result, viewGroup, false));
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		return object instanceof UserInfo;
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
		UserSearchViewHolder holder = (UserSearchViewHolder) viewHolder;
		
		UserInfo info = (UserInfo) items.get(i);
		holder.bind(info);
	}
	
	static class UserSearchViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView avatar;
		private TextView nameView;
		private TextView provinceView;
		private ImageView levelIcon;
		private ImageView genderIcon; // gender
		private TextView manageButton;
		/**
		 * This is the inflated view's context, which is the host activity because the inflater
		 * comes from that activity. bind checks its type to pick the button mode.
		 */
		private Context context;
		
		public UserSearchViewHolder(View itemView) {
			super(itemView);
			bindViews(itemView);
		}
		
		private void bindViews(View view) {
			context = view.getContext();
			
			avatar = (ImageView) view.findViewById(R.id.userface);
			nameView = (TextView) view.findViewById(R.id.usname); // name
			levelIcon = (ImageView) view.findViewById(R.id.level_icon); // level_icon
			genderIcon = (ImageView) view.findViewById(R.id.gender);
			provinceView = (TextView) view.findViewById(R.id.province); // province
			manageButton = (TextView) view.findViewById(R.id.addManager);
		}
		
		void bind(UserInfo info) {
			((View) avatar.getParent().getParent()).setTag(info);
			
			// getTitle's result is used as a drawable resource id for the user's experience value.
			levelIcon.setImageResource(LevelManager_.getInstance_(context).getTitle(info.Exp));
			nameView.setText(info.Name);
			
			String avatarUrl = info.Favicon;
			if (TextUtils.isEmpty(avatarUrl)) {
				// Without a Favicon URL, a built-in face is chosen from info.Icon. Otherwise the
				// URL gets "?" plus the Favicon_suffix2 setting and loads with 10-pixel rounded
				// corners.
				avatar.setImageResource(UserUtil.getUserFaceRes(info.Icon));
			} else {
				Glide.with(context)
							.load(avatarUrl + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
							.apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(avatar);
			}
			
			String gender = info.Gender;
			// Gender "1" shows the male icon and "0" the female icon; null or any other value
			// makes the icon INVISIBLE, which keeps its space in the row.
			if ("1".equals(gender)) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.male);
			} else if ("0".equals(gender)) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.female);
			} else {
				genderIcon.setVisibility(View.INVISIBLE);
			}
			
			// In any other context, the button's and province's visibility are not touched here,
			// so they keep the state from the layout or an earlier bind.
			if (context instanceof FindXYQV3Activity) {
				manageButton.setVisibility(View.VISIBLE);
				manageButton.setTag(info);
				provinceView.setVisibility(View.GONE);
			} else if (context instanceof GroupManageActivity) {
				manageButton.setVisibility(View.VISIBLE);
				manageButton.setTag(info);
				provinceView.setVisibility(View.GONE);
				
				boolean isTransfer = ((GroupManageActivity) context).isTransfer();
				// With isTransfer true, the button gets the first label and the map-search
				// selector; with false, it gets the second label and the red selector.
				manageButton.setText(isTransfer ? "转让小组" : "解雇管理员");
				manageButton.setBackgroundResource(isTransfer ? R.drawable.v2_btn_map_search_selector : R.drawable.v2_btn_red_selector);
			}
			// The province text is set even when the view was hidden above.
			provinceView.setText(info.Province);
		}
		
	}
	
}
