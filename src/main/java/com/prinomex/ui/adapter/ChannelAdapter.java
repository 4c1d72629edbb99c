/*
 * Lists channels by name, reading straight from the list given to the constructor, so changes to
 * that list show after notifyDataSetChanged. Each row is inflated once and reused, with its
 * TextView found once and kept in a holder set as the row's tag.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.Channel;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Channel> channels;

	public ChannelAdapter(Context context, ArrayList<Channel> channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Channel getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row layout parameters from the
			// parent without adding it yet.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_category, parent, false);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		Channel channel = getItem(position);
		holder.text.setText(channel.Name);
		return convertView;
	}

	class ChannelViewHolder {
		private TextView text;
	}

	private ChannelViewHolder createHolder(View convertView) {
		ChannelViewHolder holder = new ChannelViewHolder();
		holder.text = (TextView) convertView.findViewById(R.id.text);
		return holder;
	}

}
