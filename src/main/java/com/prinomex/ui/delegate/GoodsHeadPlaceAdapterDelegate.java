/*
 * Binds section header rows in the goods detail list. Each GoodsHeadPlace item carries layout
 * flags, and bindPlace turns them into a label or image, a top margin, padding, a divider line and
 * a text and background color. Every branch sets its property in both cases, so a recycled header
 * keeps nothing from the item it showed before.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GoodsHeadPlace;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class GoodsHeadPlaceAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater layoutInflater;

    public GoodsHeadPlaceAdapterDelegate(Activity activity) {
        this.layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new GoodsHeadPlaceViewHolder(layoutInflater.inflate(R.layout.item_goods_detail_place,parent,false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // The adapter uses this check to send GoodsHeadPlace entries to this delegate.
        return items.get(position) instanceof  GoodsHeadPlace;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((GoodsHeadPlaceViewHolder)holder).bindPlace((GoodsHeadPlace)items.get(position));
    }

    static class GoodsHeadPlaceViewHolder extends RecyclerView.ViewHolder{

        private TextView recommendLabel;
        private ImageView labelImage;

        public GoodsHeadPlaceViewHolder(View itemView) {
            super(itemView);
            recommendLabel = (TextView) itemView.findViewById(R.id.recommend_label);
            labelImage = (ImageView)itemView.findViewById(R.id.img);
        }

        /**
         * Applies the header's text, spacing, divider, image or label choice and colors, all from
         * the one GoodsHeadPlace object.
         */
        public void bindPlace(GoodsHeadPlace place){

            recommendLabel.setText(place.label);
            // The view was inflated with the RecyclerView as parent, so its layout params are
            // RecyclerView.LayoutParams. The margin is written into that object directly.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)this.itemView.getLayoutParams();
            if(place.needMarginTop){
                layoutParams.topMargin = CCXUtil.dip2px(recommendLabel.getContext(),15);
            }else{
                layoutParams.topMargin = 0;
            }

            // Values in dp converted to pixels. With the bottom-padding flag set, the padding is
            // 2dp at the sides, 5dp at the top and 12dp at the bottom. Without it, the padding is
            // 4dp at the sides, 10dp at the top and 0 at the bottom.
            int pL = CCXUtil.dip2px(recommendLabel.getContext(),2);
            int pT = CCXUtil.dip2px(recommendLabel.getContext(),5);
            int pB = CCXUtil.dip2px(recommendLabel.getContext(),12);
            if(place.needPaddingBottom ){
                this.itemView.setPadding(pL,pT,pL,pB);
            }else{
                this.itemView.setPadding(pL*2,pT*2,pL*2,0);
            }

            this.itemView.findViewById(R.id.line).setVisibility(place.needLine?View.VISIBLE:View.GONE);

            // A positive drawable resource replaces the text label with an image. Otherwise the
            // image is hidden and the label is shown.
            if(place.imgRes > 0){
                labelImage.setVisibility(View.VISIBLE);
                recommendLabel.setVisibility(View.GONE);
                labelImage.setBackgroundResource(place.imgRes);
            }else {
                labelImage.setVisibility(View.GONE);
                recommendLabel.setVisibility(View.VISIBLE);
            }
            // A color of 0 means the item set no color, so the text falls back to v2_color_2.
            if(place.color != 0){
                recommendLabel.setTextColor(place.color);
            }else {
                recommendLabel.setTextColor(recommendLabel.getContext().getResources().getColor(R.color.v2_color_2));
            }
            // A bgColor of -1 selects the label4_no_bottom drawable instead of a flat background
            // color.
            if(place.bgColor != -1){
                this.itemView.setBackgroundColor(place.bgColor);
            }else {
                this.itemView.setBackgroundResource(R.drawable.label4_no_bottom);
            }

        }
    }
}
