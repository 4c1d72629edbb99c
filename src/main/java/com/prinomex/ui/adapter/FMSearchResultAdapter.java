/*
 * Backs an FM search results RecyclerView that mixes group headers, radio stations, paid albums,
 * albums, tracks and dividers, each drawn by its own delegate. Results come in through addItems,
 * which appends them and redraws the whole list. No method here removes items.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.ui.delegate.AlbumDelegate;
import com.prinomex.ui.delegate.DividerDelegate2;
import com.prinomex.ui.delegate.FmListDelegate;
import com.prinomex.ui.delegate.PaidAlbumDelegate;
import com.prinomex.ui.delegate.TingGroupDelegate;
import com.prinomex.ui.delegate.TrackDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class FMSearchResultAdapter extends ListDelegationAdapter<List<Object>> {
    /**
     * Given to setItems, so getItems returns this same list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The album and track delegates are also kept in fields; the other delegates are held only by
     * the manager.
     */
    private AlbumDelegate albumDelegate;
    private TrackDelegate trackDelegate;

    public FMSearchResultAdapter(Activity context) {
        setItems(items);
        albumDelegate = new AlbumDelegate(context);
        trackDelegate = new TrackDelegate(context);
        AdapterDelegatesManager<List<Object>> manager = this.delegatesManager;
        manager.addDelegate(new TingGroupDelegate(context));//分组头部
        manager.addDelegate(new FmListDelegate(context));//电台
        manager.addDelegate(new PaidAlbumDelegate(context));//付费专辑
        manager.addDelegate(albumDelegate);//专辑
        manager.addDelegate(trackDelegate);//声音
        manager.addDelegate(new DividerDelegate2(context));//分隔线
    }

    public void addItems(List<Object> items) {
        // Appends at the end with no check for duplicates, then redraws everything.
        this.getItems().addAll(items);
        this.notifyDataSetChanged();
    }

}
