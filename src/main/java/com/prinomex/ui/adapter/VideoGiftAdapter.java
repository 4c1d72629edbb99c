/*
 * Lists video gifts with an icon, a name-and-price line and a short description. Rows are reused,
 * and ViewFinder keeps each row's child views cached in the row's tag, so nothing else may be put
 * in that tag. Glide loads the icon from Gift_icon into the row's ImageView.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.VideoGift;

import java.util.List;

@SuppressLint("InflateParams")
public class VideoGiftAdapter extends BaseAdapter {

    private Context context;
    private List<VideoGift> gifts;

    public VideoGiftAdapter(Context context, List<VideoGift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public VideoGift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_gift, null, false);
        }
        VideoGift gift = gifts.get(position);
        ImageView giftImage = ViewFinder.find(convertView, R.id.giftImage);
        TextView price = ViewFinder.find(convertView, R.id.price);
        TextView second = ViewFinder.find(convertView, R.id.second);
        Glide.with(context).load(gift.Gift_icon).into(giftImage);
        // The name, a space, a full-width currency sign and the price, with no space between sign
        // and price.
        price.setText(gift.Gift_name + " \uffe5" + gift.Price);
        second.setText(gift.Short_desc);
        return convertView;
    }

}
