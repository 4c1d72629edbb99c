/*
 * Backs a RecyclerView whose rows are plain objects rendered by delegates for albums, paid albums,
 * dividers, empty states and ads. The same list instance is passed to setItems and kept in items,
 * so getItems() and updateAlbum work on one shared list. clear2 empties that list in place rather
 * than replacing it. Albums are also tallied in a separate list that only feeds getAlbumCount and
 * is not displayed.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.bean.RecyclerViewType;
import com.prinomex.ui.delegate.AlbumDelegate;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.prinomex.ui.delegate.PaidAlbumDelegate;
import com.prinomex.ui.delegate.XYQADDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumListV2Adapter extends ListDelegationAdapter<List<Object>> {

    private List<Object> items = new ArrayList<>();

    private List<Album> albums;

    public AlbumListV2Adapter(Activity activity) {
        super();
        setItems(items);
        delegatesManager.addDelegate(new AlbumDelegate(activity));
        delegatesManager.addDelegate(new PaidAlbumDelegate(activity));
        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new EmptyDelegate(activity));
        delegatesManager.addDelegate(new XYQADDelegate(activity));
    }

    private void removeItemAt(int position) {
        if (position >= 0) {
            int size = getItems().size();
            int removeCount = 1;

            // This is checked before removal, and true means an element will slide into position
            // once the item is gone. For example, removing index 0 from [albumA, divider, albumB]
            // also removes the RecyclerViewType divider that slides into index 0, and notifies a
            // range of 2.
            boolean hasNextItem = position + 1 < size;
            getItems().remove(position);
            // a following RecyclerViewType entry belongs to the removed item
            if (hasNextItem && getItems().get(position) instanceof RecyclerViewType) {
                getItems().remove(position);
                removeCount = 2;
            }
            notifyItemRangeRemoved(position, removeCount);
            notifyItemRangeChanged(position, removeCount);
        }

    }

    public void addItem(Object item) {
        getItems().add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<Object> items) {
        int oldSize = getItems().size();
        getItems().addAll(items);
        notifyItemRangeInserted(oldSize, items.size());
    }

    /**
     * Only accumulates albums for counting; it neither touches the displayed items nor notifies.
     * Null or empty input leaves the tally unchanged.
     */
    public void addAlbums(List<Album> albums) {
        if (this.albums == null) {
            this.albums = new ArrayList<>();
        }
        if (albums != null && !albums.isEmpty()) {
            this.albums.addAll(albums);
        }
    }

    public void clear2() {
        this.albums = null;
        getItems().clear();
        notifyDataSetChanged();
    }

    public int getAlbumCount() {
        return albums == null ? 0 : albums.size();
    }

    public void removeItem(Object item) {
        // indexOf gives -1 for an item not in the list, and removeItemAt ignores negative
        // positions.
        int position = getItems().indexOf(item);
        removeItemAt(position);
    }

    public void updateAlbum(Album album) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object object = items.get(i);
            if (object instanceof Album) {
                Album a = (Album) object;
                // Matching is by album id. Only the first match gets the price fields copied and
                // its row refreshed.
                if (a.getId() == album.getId()) {
                    a.setPriceTypeDetails(album.getPriceTypeDetails());
                    a.setComposedPriceType(album.getComposedPriceType());
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
