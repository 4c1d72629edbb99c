/*
 * Shows news channels as labels and keeps one selected channel, matched by name rather than by
 * object. setChannels installs a new list, picks the selection according to which screen owns the
 * adapter, then refreshes; setSelectedChannel replaces that choice directly. getView highlights
 * the selected channel, colours the others from their own colour value, and blanks the label at
 * selectedIndex.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.dao.NewsChannel;
import com.prinomex.ui.NewsActivity;
import com.prinomex.ui.XYQListActivity;
import com.prinomex.util.CCXUtil;

import java.util.List;

/**
 *使用NewsChannel实体类实现的adapter
 */
public class MyChannelAdapter extends BaseAdapter {
    //使用此adapter的activity，决定选中频道的方式
    private Context context;
    /**
     * Public and read directly by getView; setChannels is the path that keeps selectedChannel
     * consistent with it.
     */
    public List<NewsChannel> channels;
    private NewsChannel selectedChannel;
    private TextView channelText;
    /**
     * Position whose label getView blanks; -1 means no position is blanked.
     */
    public int selectedIndex = -1;
    boolean showLastLabel = true;

    public MyChannelAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }
    @Override
    public NewsChannel getItem(int position) {
        if (channels == null || channels.size() == 0) return null;
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置频道列表并更新选中的频道
     */
    public boolean setChannels(List<NewsChannel> channels) {
        this.channels = channels;
        // Reports whether the earlier or preferred selection was found; the default true covers
        // the NewsActivity case with no earlier selection.
        boolean result = true;
        if (this.context instanceof NewsActivity) {
            // On the news screen an earlier selection survives a reload when some channel has the
            // same name; otherwise the first channel is chosen and false is returned. This path
            // needs a non-empty list.
            if (selectedChannel != null && channels != null) {
                result = false;
                for (NewsChannel channel : channels) {
                    if (channel.getChannel_name().equals(selectedChannel.getChannel_name())) {
                        result = true;
                        break;
                    }
                }
                if (!result) {
                    selectedChannel = this.channels.get(0);
                }
            } else {
                // With no earlier selection, takes the first channel, or null when the list is
                // null.
                selectedChannel = channels != null ? channels.get(0) : null;
            }
        } else if (this.context instanceof XYQListActivity && selectedChannel == null && channels != null) {
            result = false;
            for (NewsChannel channel : channels) {
                Integer isSelected = channel.getIsSelected();
                if (isSelected != null && isSelected.intValue() == 1) {
                    selectedChannel = channel;
                    result = true;
                    break;
                }
            }
            if (!result) {
                selectedChannel = this.channels.get(0);
            }
        } else {
            // Any other context keeps the current selection unchanged and returns false.
            result = false;
        }
        this.notifyDataSetChanged();
        return result;
    }

    public void setSelectedChannel(NewsChannel selectedChannel) {
        if (selectedChannel == null) {
            // A null argument falls back to the first channel, so channels must already hold at
            // least one entry.
            this.selectedChannel = this.channels.get(0);
        } else {
            this.selectedChannel = selectedChannel;
        }
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call, so the highlight and colours below always start
        // from a fresh view.
        view = inflater.inflate(R.layout.item_subscribe_channel, null);
        channelText = (TextView) view.findViewById(R.id.text_item);

        NewsChannel channel = getItem(position);
        channelText.setText(channel.getChannel_name());
        if (!showLastLabel && position == channels.size() - 1) {
            channelText.setText("");
        }

        if (selectedIndex == position) {
            channelText.setText("");
        }
        // Names are compared, so a channel object from a reloaded list still counts as selected.
        if (selectedChannel != null && selectedChannel.getChannel_name().equals(channel.getChannel_name())) {
            view.setBackgroundResource(R.drawable.v2_news_title_choosen);
            channelText.setTextColor(this.context.getResources().getColor(R.color.v2_color_4));
        } else {
            view.setBackgroundColor(Color.parseColor("#e4e4df"));
            String color = channel.getColor();
            if (TextUtils.isEmpty(color)) {
                channelText.setTextColor(this.context.getResources().getColor(R.color.v2_color_1));
            } else {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for text it cannot parse.
                channelText.setTextColor(Color.parseColor(color));
            }
        }
        // Converts 35 density-independent units to pixels; e.g. a density of 2.0 gives a height of
        // 70 pixels.
        int height = (int) (CCXUtil.getDensity(this.context) * 35);
        channelText.setHeight(height);
        return view;
    }
}
