/*
 * Backs a grid of news channels that can be reordered, with some fixed positions disabled.
 * moveItem moves a channel and flags its new slot to render once as an empty, selected
 * placeholder. selectedPosition blanks one cell, and removeSelectedItem deletes that channel. Each
 * getView inflates a fresh cell, so per-position state never carries over through recycled views.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.dao.NewsChannel;

import java.util.List;

public class SubscribeCategoryAdapter extends BaseAdapter {

    /**
     * Shared with the caller: the constructor and setChannels keep the given list, and getChannels
     * returns that same list.
     */
    public List<NewsChannel> channels;

    private Context context;
    private int movedPosition;
    private TextView itemText;
    private int channelType;

    /**
     * 当前选中的项
     */
    public int selectedPosition = -1;
    private boolean highlightDone = false;
    private boolean lastItemSelectable = true;
    private boolean needsHighlight = false;

    public SubscribeCategoryAdapter(Context context,List<NewsChannel> channels, int channelType) {
        this.context = context;
        this.channels = channels;
        this.channelType = channelType;
    }

    public void addChannel(NewsChannel channel) {
        // Marks the channel with setIsSelected(1) before appending it at the end.
        channel.setIsSelected(1);

        channels.add(channel);
        notifyDataSetChanged();
    }


    public void moveItem(int selectedIndex, int moveIndex) {
        movedPosition = moveIndex;
        NewsChannel channel = getItem(selectedIndex);
        // Inserts before removing, so both indices still refer to the original order. Moving 1 to
        // 3 in [A,B,C,D] gives [A,B,C,D,B] and then [A,C,D,B]. Moving 3 to 1 gives [A,D,B,C,D],
        // and removing the old copy at index 4 gives [A,D,B,C].
        if (selectedIndex < moveIndex) {
            channels.add(moveIndex + 1, channel);
            channels.remove(selectedIndex);
        } else {
            channels.add(moveIndex, channel);
            channels.remove(selectedIndex + 1);
        }
        needsHighlight = true;
        notifyDataSetChanged();
    }

    public List<NewsChannel> getChannels(){
        return channels;
    }

    @Override
    public NewsChannel getItem(int position) {
        // Returns null for a null or empty list, which getView does not check before reading the
        // channel name.
        if (channels != null && channels.size() != 0)
            return channels.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeSelectedItem(){
        // -1 means no selection, so nothing happens then. After a removal the selection resets to
        // -1.
        if(selectedPosition == -1) return;

        channels.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_category, null);
        itemText = convertView.findViewById(R.id.text_item);
        NewsChannel channel = getItem(position);
        itemText.setText(channel.getChannel_name());
        // Position 0 is always fixed, and position 1 is also fixed when channelType is 1.
        if ((channelType == 1 && position == 1) || position == 0){
            // 频道固定
            itemText.setEnabled(false);
        }

        // needsHighlight is cleared on this render, so the moved cell shows blank only on the
        // first redraw after moveItem.
        if (needsHighlight && position == movedPosition && !highlightDone) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
            needsHighlight = false;
        }

        // While lastItemSelectable is false, the last cell renders as a blank selected slot on
        // every redraw.
        if (!lastItemSelectable && position == channels.size() - 1) {
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }

        if (selectedPosition == position) {
            itemText.setText("");
        }
        return convertView;
    }


    public void setChannels(List<NewsChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }


    public void setLastItemSelectable(boolean selectable) {
        // Does not notify, so the change takes effect on the next redraw.
        this.lastItemSelectable = selectable;
    }
}
