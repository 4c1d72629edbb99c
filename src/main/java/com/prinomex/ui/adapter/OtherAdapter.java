/*
 * Holds a list of NewsChannel entries shown as labels, where one position may be marked and later
 * removed. The list is shared by reference: the constructor, getChannels and setChannels hand over
 * or expose the same list object, and addChannel and removeSelectedChannel change it in place.
 * selectedPosition is an index into that list and goes back to -1 after a removal. When the
 * context is a NewsActivity, setChannels also tracks a selected channel by its name.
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
import com.prinomex.ui.NewsActivity;

import java.util.Iterator;
import java.util.List;

public class OtherAdapter extends BaseAdapter{

	private Context context;

	public List<NewsChannel> channels;

	private NewsChannel selectedChannel;

	public int selectedPosition = -1;//选中的position

	private TextView textView;

	/**
	 * When false, the last row is drawn with empty text.
	 */
	boolean isLastItemReachable = true;

	public OtherAdapter(Context context, List<NewsChannel> channels) {

		super();
		this.context = context;
		this.channels = channels;
	}

	public OtherAdapter(Context context) {

		super();
		this.context = context;

	}

	/**
	 * 获取频道列表
	 *
	 * @return 频道列表
	 */
	public List<NewsChannel> getChannels() {

		return channels;
	}

	/**
	 * 添加频道，并标记为未选中
	 */
	public void addChannel(NewsChannel channel) {

		// Needs a non-null channels list, which the one-argument constructor does not set.
		channel.setIsSelected(0);
		this.channels.add(channel);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		if(channels==null){
			return 0;
		}
		return channels.size();
	}

	@Override
	public NewsChannel getItem(int position) {

		if (channels == null || channels.size() == 0) {
			return null;
		}
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so the textView field only
		// ever holds the most recently drawn row.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_category, null);
		textView = (TextView) convertView.findViewById(R.id.text_item);

		NewsChannel channel = getItem(position);
		textView.setText(channel.getChannel_name());

		// The row at selectedPosition, and the last row when isLastItemReachable is false, keep
		// their background but show no text.
		if(!isLastItemReachable && position == channels.size()-1){
			textView.setText("");
		}

		if(selectedPosition == position){
			textView.setText("");
		}

		convertView.setBackgroundResource(R.drawable.v2_label1_small_size);

		return convertView;
	}

	public void removeSelectedChannel() {

		if(selectedPosition == -1){
			return;
		}

		// Removes by index, so selectedPosition must still be inside the current list.
		channels.remove(selectedPosition);
		selectedPosition = -1;

		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {

		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Returns true when the previous selected channel's name appears in the new list, or when
	 * there was no previous selection and the first channel becomes selected. Returns false when
	 * that name is missing and the first channel replaces it, or when the context is not a
	 * NewsActivity.
	 */
	public boolean setChannels( List<NewsChannel> channels) {

		boolean isSelectedChannelChanged = false;
		this.channels = channels;
		if(context instanceof NewsActivity){
			if (selectedChannel != null){
				for (NewsChannel channel:
						channels) {
					if( selectedChannel.getChannel_name().equals(channel.getChannel_name())){
						isSelectedChannelChanged = true;
						break;
					}
				}
				if(!isSelectedChannelChanged) {
					selectedChannel = this.channels.get(0);
				}
			}else {
				// The new list must be non-empty whenever a first channel has to be picked.
				selectedChannel = channels.get(0);
				isSelectedChannelChanged = true;
			}
		}
		notifyDataSetChanged();
		return isSelectedChannelChanged;
	}

	public void setLastItemVisible(boolean visible){
		this.isLastItemReachable = visible;
	}
}
