/*
 * Shows gifts in an AdapterView as cards with a cover image, a name and a points label. setGifts
 * swaps in a whole new list and redraws, and until it is called the count is zero. getView reuses
 * recycled rows and tags three of the row's views with the Gift, so click handlers can read the
 * item back from whichever view was tapped.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.Gift;

import java.util.ArrayList;

public class CardMarketAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Gift> gifts;

    public CardMarketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Gift getItem(int i) {
        return gifts.get(i);
    }

    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_card_market, viewGroup, false);
        }
        // Views are looked up through ViewFinder on every bind; only the inflation is skipped when
        // a row is reused.
        View clickArea = ViewFinder.find(view, R.id.click_area);
        ImageView bg = (ImageView) ViewFinder.find(view, R.id.bg);
        TextView text1 = (TextView) ViewFinder.find(view, R.id.text1);
        TextView text2 = (TextView) ViewFinder.find(view, R.id.text2);
        TextView points = (TextView) ViewFinder.find(view, R.id.points);
        Gift item = gifts.get(i);
        Glide.with(context).load(item.Cover_page).into(bg);
        text1.setText(item.Name);
        // Appends the points suffix, so 120 points show as "120积分".
        points.setText(item.Points + "积分");
        clickArea.setTag(item);
        text2.setTag(item);
        // The image stores the item under the tag_first key, so it is read back with
        // getTag(R.id.tag_first) rather than getTag().
        bg.setTag(R.id.tag_first, item);
        return view;
    }

}
