/*
 * Provides the tool grid: four built-in tools come first, then tools from the local cache or from
 * the latest replaceTools call. Each ToolItem keeps its image in Img, either a drawable resource
 * id written as digits or another string that Glide loads as a path or URL. cachedTools records
 * which trailing entries came from outside, so replaceTools can swap them while the built-in tools
 * stay. Row clicks are forwarded to the Context as an AdapterView.OnItemClickListener.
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
import com.prinomex.bean.ToolItem;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具界面
 */
public class ToolsAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<ToolItem> tools;
    /**
     * Holds the entries appended after the built-in tools; it is null until the cache supplies
     * some or replaceTools runs.
     */
    private ArrayList<ToolItem> cachedTools;

    public ToolsAdapter(Context context) {
        this.context = context;
        tools = new ArrayList<>();
        initTools();
    }

    private ToolItemHolder createViewHolder(View convertView) {
        ToolItemHolder holder = new ToolItemHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.icon);
        holder.name = (TextView) convertView.findViewById(R.id.text1);
        return holder;
    }

    /**
     * The two arrays are paired by index and must have the same length, because the loop reads
     * imageSrcs at each index of textSrcs.
     */
    private void initTools() {
        int[] imageSrcs = {R.drawable.tab_fun_hot, R.drawable.tab_fun_group_hot, R.drawable.tab_fun_competitive,
                R.drawable.tab_fun_rank};
        int[] textSrcs = {R.string.target_function_jrrm, R.string.target_function_xzrw, R.string.target_function_jpyc,
                R.string.target_function_xxyphb};
        tools = new ArrayList<>();
        for (int i = 0; i < textSrcs.length; i++) {
            ToolItem toolItem = new ToolItem();
            // The resource id is stored as its decimal text so local and remote tools share one
            // String field; getView turns numeric text back into an int.
            toolItem.Img = String.valueOf(imageSrcs[i]);
            toolItem.Name = context.getString(textSrcs[i]);
            toolItem.Type = "L";
            tools.add(toolItem);
        }

        // The cached object is cast to an ArrayList of ToolItem, and its entries are added after
        // the built-in tools.
        Object o = CacheUtil.getDataFromCache(context, "TOOLS_ITEM_OF_LOCAL");
        if (o != null) {
            cachedTools = (ArrayList<ToolItem>) o;
            tools.addAll(cachedTools);
        }
    }

    public void replaceTools(List<ToolItem> items) {
        if (cachedTools != null) {
            // The tools loaded from the cache or added by the previous call are removed before
            // appending. removeAll matches by equals.
            tools.removeAll(cachedTools);
        }
        tools.addAll(items);
        // A copy is kept, so later changes to the caller's list do not change which entries the
        // next call removes.
        cachedTools = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ToolItem getItem(int position) {
        return tools.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToolItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_rank, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ToolItemHolder) convertView.getTag();
        }
        // 复用的View也要绑定当前位置
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView.OnItemClickListener) context).onItemClick(null, v, position, 0);
            }
        });

        ToolItem toolItem = getItem(position);
        String imagePath = toolItem.Img;
        if (CCXUtil.isNumeric(imagePath)) { // 本地图片
            Glide.with(context).load(Integer.valueOf(imagePath)).into(holder.icon);
        } else {
            Glide.with(context).load(imagePath).into(holder.icon);
        }

        holder.name.setText(toolItem.Name);
        return convertView;
    }


    public void refresh(boolean isLocal) {
        notifyDataSetChanged();
    }

    class ToolItemHolder {
        private ImageView icon;
        private TextView name;
    }
}
