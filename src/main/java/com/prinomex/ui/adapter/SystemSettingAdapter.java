/*
 * Lists a fixed set of settings entries, each row showing one title from a string resource. The
 * titles are an array built in the constructor, so the row count and order never change, and
 * getItem returns the string resource id. Clicks on a row are forwarded to the hosting Context,
 * which has to implement AdapterView.OnItemClickListener.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;

/**
 * 系统设置Adapter
 */
public class SystemSettingAdapter extends BaseAdapter {
    private Context context;

    private int[] settingTitles;

    public SystemSettingAdapter(Context context) {
        this.context = context;
        // The array order is the row order, and the click callback reports positions in this
        // order.
        settingTitles = new int[]{
                R.string.setting_xyq,
                R.string.news_setting,
                R.string.setting_home,
                R.string.setting_fm_time,
                R.string.setting_privacy,
                R.string.setting_app_tips_notice,
                R.string.setting_add_white_name_list,
                R.string.more_unregister
        };
    }

    @Override
    public Integer getItem(int position) {
        return settingTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return settingTitles.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_setting, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SettingItemHolder) convertView.getTag();
        }
        // 复用的View也要绑定当前位置
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView.OnItemClickListener) context).onItemClick(null, v, position, 0);
            }
        });
        int title = getItem(position);

        // title is a string resource id, so setText looks up the text through resources.
        holder.title.setText(title);

        return convertView;
    }

    private SettingItemHolder createViewHolder(View convertView) {
        SettingItemHolder holder = new SettingItemHolder();

        ImageView arrow = (ImageView) convertView.findViewById(R.id.right);
        holder.title = (TextView) convertView.findViewById(R.id.text1);
        return holder;
    }

    class SettingItemHolder {
        public TextView title;
    }
}
