/*
 * Lists one ranking row per game from a list fixed at construction, showing the game icon and the
 * game name followed by a ranking suffix. Row clicks are forwarded to the context, which must
 * implement AdapterView.OnItemClickListener.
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

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.PluginGameInfoExt;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    private Context context;
    private List<PluginGameInfoExt> games;

    public RankAdapter(Context context, List<PluginGameInfoExt> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public PluginGameInfoExt getItem(int position) {
        return games.get(position);
    }

    @Override
    public int getCount() {
        // games must be non-null; there is no null guard here.
        return games.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        RankViewHolder rankViewHolder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_rank, null);
            rankViewHolder = createHolder(v);
            v.setTag(rankViewHolder);
        } else {
            rankViewHolder = (RankViewHolder) v.getTag();
        }
        // Set on every bind so the listener carries the current position. It passes a null parent
        // and id 0, and the cast throws ClassCastException if the context is not an item click
        // listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView.OnItemClickListener) context).onItemClick(null, v, position, 0);
            }
        });
        PluginGameInfoExt gameInfoExt = getItem(position);
        // Icons not starting with "http" are parsed as a drawable resource id written in decimal;
        // any other text throws NumberFormatException.
        if (!gameInfoExt.gameIcon.startsWith("http")) {
            rankViewHolder.iconView.setImageResource(Integer.valueOf(gameInfoExt.gameIcon));
        } else {
            Glide.with(context).load(gameInfoExt.gameIcon).into(rankViewHolder.iconView);
        }
        rankViewHolder.textView.setText(gameInfoExt.gameName + "排行榜");
        return v;
    }

    private RankViewHolder createHolder(View v) {
        RankViewHolder holder = new RankViewHolder();
        holder.iconView = (ImageView) v.findViewById(R.id.icon);
        holder.textView = (TextView) v.findViewById(R.id.text1);
        return holder;
    }


    class RankViewHolder {
        public ImageView iconView;
        public TextView textView;
    }
}
