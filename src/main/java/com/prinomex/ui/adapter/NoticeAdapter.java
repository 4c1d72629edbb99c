/*
 * Lists notices with an unread marker, a title, an HTML description and a shortened timestamp.
 * setNotices replaces the list and addNotices appends to it, and getView binds each row through a
 * cached ViewHolder. Text sizes depend on UserUtil.isTarget, which is read once when the adapter
 * is built. A link inside a description is routed to a market intent, the app's own schema handler
 * or the in-app browser.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.Notice;
import com.prinomex.ui.WebBrowserActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.SchemaUtil;
import com.prinomex.util.UserUtil;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class NoticeAdapter extends BaseAdapter {

    @RootContext
	Context context;
	/**
	 * May be null, in which case getCount reports 0. Calling setNotices(null) empties the list
	 * this way.
	 */
	private List<Notice> notices;

	/**
	 * Evaluated once per adapter, so every row this instance inflates gets the same set of sizes.
	 */
	private boolean targetUser = UserUtil.isTarget();

    public void addNotices(List<Notice> notices) {
        if(notices == null){
            return;
        }

        if (this.notices == null) {
            // Adopts the caller's list by reference, so later changes the caller makes to it show
            // up here.
            this.notices = notices;
        } else {
            this.notices.addAll(notices);
        }

        notifyDataSetChanged();
    }

    @Override
	public Notice getItem(int position) {
		return this.notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setNotices(List<Notice> notices) {
		this.notices = notices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
        if (notices == null) {
			return 0;
		} else {
			return notices.size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Notice notice;
		ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, null, false);
			holder.readIcon = convertView.findViewById(R.id.isRead);
			holder.timeView = convertView.findViewById(R.id.time);
			holder.descView = convertView.findViewById(R.id.des);
			holder.titleView = convertView.findViewById(R.id.title);
			holder.icon = convertView.findViewById(R.id.icon);

			// Sizes are applied only on inflate, which is enough because targetUser never changes
			// for this adapter. The non-target branch also fixes the icon height at 20
			// density-independent pixels, converted to pixels.
			if (targetUser) {
                holder.timeView.setTextSize(15);
                holder.titleView.setTextSize(23);
                holder.descView.setTextSize(20);

            } else {
                holder.timeView.setTextSize(12);
                holder.titleView.setTextSize(15);
                holder.descView.setTextSize(13);
                holder.icon.getLayoutParams().height = (int) (20*CCXUtil .getDensity(context));
            }

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		notice = notices.get(position);
		// Only the value "X" marks a notice as unread.
		if ("X".equals(notice.Unread))
			holder.readIcon.setVisibility(View.VISIBLE);
		else
			holder.readIcon.setVisibility(View.GONE);
		holder.icon.setImageResource(R.drawable.v2_icon_system_message);
		holder.titleView.setText(notice.Title);
		if (!TextUtils.isEmpty(notice.Click)) {
			// setFlags replaces all paint flags, so anti-aliasing is switched back on afterwards.
			// The else branch clears every flag by passing 0.
			holder.titleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.titleView.getPaint().setAntiAlias(true);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.v2_color_new_news));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.v2_color_1));
			holder.titleView.getPaint().setFlags(0);
		}

		holder.titleView.setTag(notice);
		RichText.fromHtml(notice.Description)
				.urlClick(new OnUrlClickListener() {
					@Override
					public boolean urlClicked(String urlClicked) {
						Uri uri = Uri.parse(urlClicked);
						// market: links open through an ACTION_VIEW intent, and links that pass
						// the SchemaUtil check are handled in-app. Any other link opens in the
						// in-app browser, titled with the notice title.
						if (urlClicked.startsWith("market:")) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(urlClicked));
							context.startActivity(intent);
						} else if (SchemaUtil.validateIsPrinoMexSchema(uri)) {
							SchemaUtil.executeUri(uri, context);
						} else {
							WebBrowserActivity_.intent(context).title(notice.Title).url(urlClicked).start();
						}
						// Returning true marks the click as handled.
						return true;
					}
				}).into(holder.descView);
		// Drops the last two characters of Timestamp, so "abcdef" shows as "abcd". Timestamp must
		// be non-null and at least two characters long.
		holder.timeView.setText(notice.Timestamp.substring(0,notice.Timestamp.length()-2));
		return convertView;
	}

	public static class ViewHolder {
		ImageView readIcon;
		TextView titleView;
		TextView descView;
		TextView timeView;
		ImageView icon;
	}

}
