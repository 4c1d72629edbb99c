/*
 * Drives the product detail RecyclerView. It mixes a banner and info section with video enabled, a
 * text section, dividers, detail images, a head placeholder and recommended goods. The registered
 * delegates choose the view for each item by its type. addItem and addItems append to the list
 * that setItems received and redraw the whole list. The remaining public methods pass banner
 * position, auto-scroll and cover video through to the banner delegate.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.GoodsDetailImageDelegate;
import com.prinomex.ui.delegate.GoodsDetailTextAdapterDelegate;
import com.prinomex.ui.delegate.GoodsHeadPlaceAdapterDelegate;
import com.prinomex.ui.delegate.MallBannerDelegate;
import com.prinomex.ui.delegate.RecommendGoodsDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页的Adapter
 */

public class GoodsDetailAdapter extends ListDelegationAdapter<List<Object>> {

    private List<Object> items;

    private GoodsDetailTextAdapterDelegate footerDelegate;

    private MallBannerDelegate infoDelegate;

    public GoodsDetailAdapter(Activity activity) {

        this.items = new ArrayList<>();
        setItems(items);

        //头部轮播图和商品信息
        infoDelegate = new MallBannerDelegate(activity);
        //开启视频播放功能
        infoDelegate.enableVideo();

        footerDelegate = new GoodsDetailTextAdapterDelegate(activity);

        delegatesManager.addDelegate(infoDelegate);
        delegatesManager.addDelegate(footerDelegate);
        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new GoodsDetailImageDelegate(activity));
        delegatesManager.addDelegate(new GoodsHeadPlaceAdapterDelegate(activity));
        delegatesManager.addDelegate(new RecommendGoodsDelegate(activity));
    }

    public void addItem(Object item) {
        // A null item is ignored, so no null row is ever added.
        if (item == null) {
            return;
        }
        getItems().add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<Object> items) {
        if (items == null) {
            return;
        }
        getItems().addAll(items);
        // Calls notifyDataSetChanged instead of a range insert, so every row is rebound.
        notifyDataSetChanged();
    }

    /**
     * These four methods only forward to the banner delegate.
     */
    public void onImagePageChanged(int position) {
        infoDelegate.setBannerPosition(position);
    }

    public void resumeBanner() {
        infoDelegate.startAutoScroll();
    }

    public void setCoverVideo(String videoUrl) {
        infoDelegate.setVideoUrl(videoUrl);
    }

    public void pauseBanner() {
        infoDelegate.stopAutoScroll();
    }
}
