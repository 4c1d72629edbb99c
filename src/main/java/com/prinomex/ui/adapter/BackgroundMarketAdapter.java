/*
 * Lists a fixed set of eight background images bundled under assets/article_bg, each with a price
 * button that shows either a purchase offer or an owned marker. The purchased names decide each
 * button's state; addPurchased extends them and rebinds, so a bought item switches to the owned
 * look.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackgroundMarketAdapter extends BaseAdapter {

    private Context context;
    private List<String> backgrounds;
    private ArrayList<String> purchased;

    public BackgroundMarketAdapter(Context context, ArrayList<String> purchased) {
        this.context = context;
        this.purchased = purchased;
        // Arrays.asList gives a fixed-size list, so the set of backgrounds cannot change after
        // construction.
        this.backgrounds = Arrays.asList(
                "4_世间万物.jpg", "4_斑驳之影.jpg", "4_梦幻潮汐.jpg", "4_睡眼朦胧.jpg",
                "4_简约竖纹.jpg", "4_紫色风景.jpg", "4_蓝色情结.jpg", "4_黑色方形.jpg");
    }

    /**
     * Creates the list lazily when the constructor received null; duplicates are not checked, and
     * contains below treats them the same as a single entry.
     */
    public void addPurchased(String name) {
        if (purchased == null) {
            purchased = new ArrayList<>();
        }
        purchased.add(name);
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return backgrounds.get(position);
    }

    @Override
    public int getCount() {
        return backgrounds == null ? 0 : backgrounds.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bg_market, parent, false);
        }
        ImageView image = (ImageView) ViewFinder.find(convertView, R.id.bg);
        TextView name = (TextView) ViewFinder.find(convertView, R.id.text1);
        TextView price = (TextView) ViewFinder.find(convertView, R.id.text2);
        String bg = backgrounds.get(position);
        Glide.with(context).load("file:///android_asset/article_bg/" + bg).into(image);
        // The file name is stored on the button and the image on every bind, since a recycled row
        // would otherwise keep the tags of its previous position.
        price.setTag(bg);
        image.setTag(R.id.tag_first, bg);
        // Background, colour, clickability and text are set in both branches so a recycled row
        // never shows the other state. An owned item's button stops taking clicks.
        if (purchased != null && purchased.contains(bg)) {
            price.setBackgroundResource(R.drawable.rectangle_empty_red_shape);
            price.setTextColor(Color.parseColor("#ff966a"));
            price.setClickable(false);
            price.setText("√已购");
        } else {
            price.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
            price.setTextColor(Color.WHITE);
            price.setClickable(true);
            price.setText("1000积分购买");
        }
        // 去掉前缀4_，去掉后缀.jpg
        name.setText(bg.replace(".jpg", "").replace("4_", ""));
        return convertView;
    }
}
