/*
 * Builds a fixed four-entry menu of icon and title pairs for a news screen. icons and titles are
 * parallel arrays read at the same position, and only the third title varies, chosen from the
 * collection type passed to the constructor. Rows reuse a cached holder, and each row's text is
 * set to size 23.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;

public class NewsMenuAdapter extends BaseAdapter {
    private Context  context;
    /**
     * Must keep the same length and order as titles, because getView indexes both with one
     * position.
     */
    private int[]  icons=null;
    private int[]  titles = null;

    public NewsMenuAdapter(Context context, int collectionType) {
        this.context = context;
        icons = new int[]{R.drawable.v2_new_setting,
        		R.drawable.v2_news_score,
                R.drawable.action_icon_collect,
        		R.drawable.icon_news_help};
        // The third title is chosen once here, so it stays fixed for the adapter's lifetime; e.g.
        // type 2 gives the video collection title.
        titles = new int[]{R.string.news_setting,
        		R.string.news_score,
        		getCollectionTitleRes(collectionType),
        		R.string.news_help};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title text itself rather than its resource id.
        return titles.length > 0 ? context.getResources().getString(titles[position]) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MenuHolder) view.getTag();
        }

        holder.iconView.setImageResource(icons[position]);
        holder.textView.setText(titles[position]);

        return view;
    }

    private MenuHolder createViewHolder(View view) {
        MenuHolder holder = new MenuHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.menu_icon);
        holder.textView = (TextView) view.findViewById(R.id.menu_text);
        ImageView newImage = (ImageView) view.findViewById(R.id.menu_new);
        // setTextSize with one float argument uses scaled pixels, so this size follows the user's
        // font scale.
        holder.textView.setTextSize(23);
        return holder;
    }

    class MenuHolder {
        public ImageView iconView;
        public TextView textView;
    }

    public int getCollectionTitleRes(int category) {
    	
    	// Type 3 is checked before the chain below; any value other than 1, 2 or 3 falls through
    	// to the news collection title.
    	if (category == 3) {
    		return R.string.news_health_collection;
		}
    	
        //1微信      2视频      3健康快讯      其它为快讯
        if (category == 1) {
            return R.string.news_wechat_collection;
        } else if (category == 2) {
            return R.string.news_video_collection;
        } else {
            return R.string.news_news_collection;
        }
    }
}
