/*
 * Binds a list of recommended users to rows that show an avatar, a nickname and either a status
 * image or an action button. setRecommendedLists stores the caller's list and refreshes the rows.
 * getView reuses the holder kept in each row's tag and sets every visual field again, because a
 * recycled row still shows the previous user's state. The avatar, the status-or-button choice and
 * the nickname colour are each picked from fields of the RecommendedList item.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.RecommendedList;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.NetworkImageView;

import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
    private Context context;
    private List<RecommendedList> recommendedLists;

    public RecommendListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecommendedList getItem(int position) {
        return recommendedLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list reference itself; until this is called getCount reports zero rows.
     */
    public void setRecommendedLists(List<RecommendedList> recommendedLists) {
        this.recommendedLists = recommendedLists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recommendedLists == null ? 0 : recommendedLists.size();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendItemHolder holder;
        RecommendedList item = recommendedLists.get(position);

        if (convertView == null) {
            holder = new RecommendItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_layout, parent, false);
            holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.statusImage = (NetworkImageView) convertView.findViewById(R.id.status);
            holder.button = (TextView) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (RecommendItemHolder) convertView.getTag();
        }

        String icon = item.Icon;
        // A non-empty Favicon takes precedence and is loaded as a circular image, with the
        // Favicon_suffix1 setting appended as a query; for Favicon "a.png" and setting "x" the URL
        // is "a.png?x". Otherwise a numeric Icon selects a built-in face, and anything else falls
        // back to the default drawable.
        if (!TextUtils.isEmpty(item.Favicon)) {
            String url = item.Favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1");
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.prinomex)
                            .transform(new GlideCircleTransform(context)))
                    .into(holder.icon);
        } else if (!TextUtils.isEmpty(icon) && CCXUtil.isNumeric(icon)) {
            // Icon is reduced modulo 12 to index cuteFaceResIds; for Icon "25", 25 % 12 = 1
            // selects the second entry.
            holder.icon.setImageResource(UserUtil.cuteFaceResIds[Integer.valueOf(icon) % 12]);
        } else {
            holder.icon.setImageResource(R.drawable.prinomex);
        }

        holder.nickname.setText(item.Name);

        // 显示状态
        if (item.needDisplayBtn()) {
            // Each branch sets the visibility of both views, so a recycled row never shows both or
            // neither. The button's tag holds the item and the image's tag holds the Status value,
            // so code that has the view can read them back.
            holder.statusImage.setVisibility(View.GONE);
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setTag(item);
        } else {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.button.setVisibility(View.GONE);

            holder.statusImage.setTag(item.Status);
            holder.statusImage.loadImage(item.Status);
        }

        // The colour follows whether Success is empty: null or "" gives the first colour, and any
        // other text gives the second.
        if (TextUtils.isEmpty(item.Success)) {
            holder.nickname.setTextColor(Color.parseColor("#51c1d9"));
        } else {
            holder.nickname.setTextColor(Color.parseColor("#77c66a"));
        }

        return convertView;
    }

    static class RecommendItemHolder {
        public TextView nickname;
        public ImageView icon;

        // 图片类型
        public NetworkImageView statusImage;

        // 按钮类型
        public TextView button;
    }
}
