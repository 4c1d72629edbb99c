/*
 * Shows NewsChannel names from a public list that callers assign directly, inflating a new row for
 * each position and giving every row the same background colour.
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

public class LikeChannelAdapter extends BaseAdapter {
    private Context context;
    public List<NewsChannel> channels;
    private boolean showLastLabel = true;
    private TextView channelText;

    public LikeChannelAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getCount() {
        // A null channels list counts as empty.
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


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The convertView argument is ignored because a row is inflated on every call, so
        // channelText only ever points at the row built last.
        view = inflater.inflate(R.layout.item_subscribe_category, null);
        channelText = (TextView) view.findViewById(R.id.text_item);

        NewsChannel channel = getItem(position);
        channelText.setText(channel.getChannel_name());
        if (!showLastLabel && position == channels.size() - 1) {
            channelText.setText("");
        }
        view.setBackgroundColor(this.context.getResources().getColor(R.color.v2_color_9));
        return view;
    }
}
