/*
 * Adapts game tiles for a ListView or GridView. The list starts with built-in games: ddz always,
 * and bydr unless the Hide_old_bydr setting is non-empty. defaultGameCount records how many there
 * are, so setPinnedGames can place pinned games right after them and replace any earlier pinned
 * batch. getView shows either a local drawable, when gameIcon is a numeric resource id, or an
 * image URL loaded by Glide, along with the name and a "new" tag. Row clicks go to the hosting
 * Context, which must implement AdapterView.OnItemClickListener.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.manager.GamePluginManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GameListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PluginGameInfoExt> games;
    private GamePluginManager_ pluginManager;
    private List<PluginGameInfoExt> pinnedGames;
    private int defaultGameCount;

    public GameListAdapter(Context context) {
        this.context = context;
        games = new ArrayList<>();
        pluginManager = GamePluginManager_.getInstance_(this.context);

        addDefaultGames();
        // Read after addDefaultGames runs, so it is 1 or 2 and marks where pinned games begin.
        defaultGameCount = games.size();
    }

    /**
     * 默认有斗地主，根据情况有没有《捕鱼达人》
     */
    private void addDefaultGames() {
        PluginGameInfoExt ddz = new PluginGameInfoExt();
        // The drawable id is stored as a numeric string, so getView's isNumeric branch treats it
        // as a local resource instead of a URL.
        ddz.gameIcon = String.valueOf(R.drawable.function_game_ddz);
        ddz.gameName = context.getString(R.string.target_function_game_dou_di_zhu);
        ddz.gameID = "ddz";
        ddz.gameVersion = 1;
        ddz.rank = "Y";
        ddz.currentInstalledVersion = 1;
        games.add(ddz);

        if (!isOldBydrHidden()) {
            PluginGameInfoExt bydr = new PluginGameInfoExt();
            bydr.gameIcon = String.valueOf(R.drawable.function_game_bygs);
            bydr.gameName = context.getString(R.string.target_function_game_fish);
            bydr.gameID = "bydr";
            bydr.gameVersion = 1;
            bydr.rank = "Y";
            bydr.currentInstalledVersion = 1;
            games.add(bydr);
        }
    }

    private boolean isOldBydrHidden() {
        // Any non-empty value for this key hides bydr. The value itself is not read.
        return !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Hide_old_bydr"));
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PluginGameInfoExt getItem(int position) {
        return games.get(position);
    }

    /**
     * Returns the stored list itself. It is null until setPinnedGames is called.
     */
    public List<PluginGameInfoExt> getPinnedGames() {
        return pinnedGames;
    }

    public ArrayList<PluginGameInfoExt> getRankedGames() {
        ArrayList<PluginGameInfoExt> rankedGames = new ArrayList<>();
        for (int i = 0; i < games.size(); i++) {
            final String rank = games.get(i).rank;
            // Keeps games whose rank is "y" in either case. Null or empty ranks are skipped.
            if (!TextUtils.isEmpty(rank) && rank.toLowerCase().equals("y"))
                rankedGames.add(games.get(i));
        }
        return rankedGames;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_target_games, null);
            holder = createHolder(convertView);
            convertView.setBackgroundResource(R.drawable.v2_btn_map_bg_selector);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CCXUtil.dip2px(context, 150)));
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, not only at inflation, so a recycled view reports the
        // position it is bound to now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView.OnItemClickListener) context).onItemClick(null, v, position, 0);
            }
        });

        final PluginGameInfoExt pluginGameInfoExt = getItem(position);

        if (CCXUtil.isNumeric(pluginGameInfoExt.gameIcon)) {
            holder.iconView.setImageResource(Integer.valueOf(pluginGameInfoExt.gameIcon));
        } else {
            Glide.with(context).load(pluginGameInfoExt.gameIcon).into(holder.iconView);
        }

        //设置新标志
        if (!pluginManager.isPluginGame(pluginGameInfoExt) || (pluginGameInfoExt.isValid() && !pluginGameInfoExt.isNeedDownload())) {
            holder.newTagView.setVisibility(View.GONE);
        } else {
            holder.newTagView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(pluginGameInfoExt.gameName);

        return convertView;
    }

    private GameViewHolder createHolder(View view) {
        GameViewHolder holder = new GameViewHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.functionImage);
        holder.nameView = (TextView) view.findViewById(R.id.functionName);
        holder.newTagView = (ImageView) view.findViewById(R.id.newTag);

        return holder;
    }

    public void setPinnedGames(List<PluginGameInfoExt> pinnedGames) {
        // Entries from the previous pinned batch are removed first (by equals), so repeated calls
        // don't stack batches.
        if (this.pinnedGames != null)
            this.games.removeAll(this.pinnedGames);
        this.pinnedGames = pinnedGames;
        // pinnedGames must be non-null because addAll reads it. With defaults [ddz, bydr] and
        // pinned [A, B], the list becomes [ddz, bydr, A, B].
        games.addAll(defaultGameCount, this.pinnedGames);
        this.notifyDataSetChanged();
    }

    class GameViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView newTagView;
    }
}
