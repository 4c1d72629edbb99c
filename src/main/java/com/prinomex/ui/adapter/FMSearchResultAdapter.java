package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.ExperienceHeaderDelegate;
import com.prinomex.ui.delegate.FMAlbumDelegate;
import com.prinomex.ui.delegate.FMCollapsedDelegate;
import com.prinomex.ui.delegate.FMFeaturedHeaderDelegate;
import com.prinomex.ui.delegate.FMTrackDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search and featured results of mixed types, each rendered by the delegate that accepts it.
 */
public class FMSearchResultAdapter extends ListDelegationAdapter<List<Object>> {
    private List<Object> items = new ArrayList<>();
    private FMAlbumDelegate albumDelegate;
    private FMTrackDelegate trackDelegate;

    /**
     * The album and track delegates are kept in fields; the other delegates are only registered
     * with the manager.
     */
    public FMSearchResultAdapter(Activity context) {
        setItems(items);
        albumDelegate = new FMAlbumDelegate(context);
        trackDelegate = new FMTrackDelegate(context);
        AdapterDelegatesManager<List<Object>> manager = this.delegatesManager;
        manager.addDelegate(new ExperienceHeaderDelegate(context));//体验首页头部图
        manager.addDelegate(new FMFeaturedHeaderDelegate(context));//FM 精选头部
        manager.addDelegate(new FMCollapsedDelegate(context));//未展开
        manager.addDelegate(albumDelegate);//专辑
        manager.addDelegate(trackDelegate);//声音
        manager.addDelegate(new DividerDelegate(context));//分隔线
    }

    /**
     * A null list throws here; the whole list is refreshed, not just the added range.
     */
    public void addItems(List<Object> items) {
        this.getItems().addAll(items);
        this.notifyDataSetChanged();
    }

}
