/*
 * Drives a shopping-cart RecyclerView of country rows, goods rows and dividers, each drawn by its
 * own delegate. addItems appends rows to the list passed to setItems and redraws the whole list.
 * The item listener and stepper listener are both passed to the goods delegate, which handles row
 * actions and quantity steps.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.ccxinterface.ItemListener;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.ShopCartCountryAdapterDelegate;
import com.prinomex.ui.delegate.ShopCartGoodsDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsShopCartAdapter extends ListDelegationAdapter<List<Object>> {

    private List<Object> items;

    private ShopCartCountryAdapterDelegate itemDelegate;

    private ShopCartGoodsDelegate stepperDelegate;

    public GoodsShopCartAdapter(Activity activity) {

        this.items = new ArrayList<>();
        setItems(items);

        itemDelegate = new ShopCartCountryAdapterDelegate(activity);
        stepperDelegate = new ShopCartGoodsDelegate(activity);

        delegatesManager.addDelegate(itemDelegate);
        delegatesManager.addDelegate(stepperDelegate);
        delegatesManager.addDelegate(new DividerDelegate(activity));
    }

    /**
     * A null list is ignored. Otherwise every row is rebound after the append.
     */
    public void addItems(List<Object> items) {
        if (items == null) {
            return;
        }
        getItems().addAll(items);
        notifyDataSetChanged();
    }


    public void setItemListener(ItemListener listener) {
        stepperDelegate.setItemListener(listener);
    }

    /**
     * The listener type comes from the snappingstepper library and is stored on the goods delegate
     * for its stepper controls.
     */
    public void setStepperListener(com.bigkoo.snappingstepper.listener.a listener) {
        stepperDelegate.setStepListener(listener);
    }
}
