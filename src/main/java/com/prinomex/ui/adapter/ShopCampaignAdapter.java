/*
 * Holds a mixed list of campaign goods, dividers and a loading footer for a RecyclerView, and each
 * row is drawn by the delegate that accepts its item type. Paging adds a footer item at the end,
 * and appendItems removes it before adding the next page. The goods delegate is kept in a field so
 * listeners and mode changes reach it. updateGoodsAmounts rewrites the amounts of the goods
 * already in the list.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.ShopCampaignGoods;
import com.prinomex.ccxinterface.ItemListener;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.FooterLoadingDelegate;
import com.prinomex.ui.delegate.ShopCampaignGoodsDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCampaignAdapter extends ListDelegationAdapter<List<Object>> {
    private List<Object> items = new ArrayList<>();
    private ShopCampaignGoodsDelegate goodsDelegate;

    public ShopCampaignAdapter(Activity activity) {
        // The adapter works on this same list instance, so getItems() and the items field refer to
        // one list.
        setItems(items);

        goodsDelegate = new ShopCampaignGoodsDelegate(activity);

        delegatesManager.addDelegate(goodsDelegate);
        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new FooterLoadingDelegate(activity));
    }

    public void addItem(Object item) {
        getItems().add(item);
        notifyDataSetChanged();
    }

    /**
     * The footer is removed first so the new page lands after the real items and not after the
     * loading row; the whole list is then redrawn.
     */
    public void appendItems(List<Object> appendItems) {
        removeLoadingFooter();
        getItems().addAll(appendItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        getItems().clear();
        notifyDataSetChanged();
    }

    /**
     * Removes an item only when the last one is a loading footer, and does not notify by itself;
     * appendItems notifies afterwards.
     */
    public void removeLoadingFooter() {
        if (hasLoadingFooter()) {
            getItems().remove(getItemCount() - 1);
        }
    }

    public boolean hasLoadingFooter() {
        List<Object> items = getItems();
        return items != null && !items.isEmpty()
                && RecyclerViewType.isFooterLoading(items.get(items.size() - 1));
    }

    public void resetGoodsDelegate() {
        goodsDelegate.enableWeightMode();
    }

    public void setItemListener(ItemListener listener) {
        goodsDelegate.setItemListener(listener);
    }

    public void setStepperListener(com.bigkoo.snappingstepper.listener.a changeListener) {
        goodsDelegate.setStepListener(changeListener);
    }

    public void addLoadingFooter() {
        addItem(new RecyclerViewType(3));
    }

    public void updateGoodsAmounts(HashMap<Long, Integer> goodsMap) {
        // A goods item missing from the map is reset to 0, so the map must hold every amount that
        // should stay. For a map {7: 2}, goods 7 gets Amount and UIAmount 2, and goods 9 gets 0.
        for (Object item : getItems()) {
            if (item instanceof ShopCampaignGoods) {
                ShopCampaignGoods goods = (ShopCampaignGoods) item;
                long goodsId = goods.Goods_id;
                if (goodsMap.containsKey(goodsId)) {
                    int amount = goodsMap.get(goodsId);
                    goods.Amount = amount;
                    goods.UIAmount = amount;
                } else {
                    goods.UIAmount = 0;
                    goods.Amount = 0;
                }
            }
        }
        notifyDataSetChanged();
    }
}
