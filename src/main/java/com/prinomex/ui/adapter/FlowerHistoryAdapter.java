/*
 * Builds the rows of a paged RecyclerView list of flower-history entries and keeps that list
 * current as rows are added, removed or marked thanked. buildItems turns one FlowerList page into
 * a flat list of entries, divider rows and at most one ad, and appendItems adds that list to the
 * end. Four registered delegates each draw one kind of row. The items field and getItems() are the
 * same list, so getLastId and markThanked read the live rows. removeItem drops an entry along with
 * the divider after it, then strips any dividers left at the top.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.R;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.bean.FlowerList;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.XYQAd;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.FlowerHistoryDelegate;
import com.prinomex.ui.delegate.FlowerHistoryDelegate2;
import com.prinomex.ui.delegate.XYQADDelegate;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowerHistoryAdapter extends ListDelegationAdapter<List<Object>> {
    private Activity activity;
    private List<Object> items;

    public FlowerHistoryAdapter(Activity activity, boolean isMine) {
        this.activity = activity;

        // The same list instance is kept in items and handed to setItems, so direct reads of items
        // in getLastId and markThanked see what appendItems and removeAt change.
        items = new ArrayList<>();
        setItems(items);

        delegatesManager.addDelegate(new FlowerHistoryDelegate(activity, isMine));
        delegatesManager.addDelegate(new FlowerHistoryDelegate2(activity, isMine));
        delegatesManager.addDelegate(new XYQADDelegate(activity));
        delegatesManager.addDelegate(new DividerDelegate(activity));
    }

    /**
     * Each call makes a new divider row. Its height is CCXUtil.getDensity(activity) times 10,
     * truncated to an int, so a density of 3.0 gives 30.
     */
    RecyclerViewType createDivider() {
        DividerAttr rowAttr = new DividerAttr();
        rowAttr.customImageResId = R.drawable.v2_news_split_line;
        rowAttr.height = (int) (CCXUtil.getDensity(activity) * 10.0F);
        return new RecyclerViewType(2).setDividerAttr(rowAttr);
    }

    /**
     * Every RecyclerViewType row counts as a divider here. An empty or null list gives false.
     */
    private boolean isFirstItemDivider() {
        List<Object> objects = getItems();
        if (objects != null && !objects.isEmpty()) {
            Object first = objects.get(0);
            return first instanceof RecyclerViewType;
        }
        return false;
    }

    /**
     * Builds rows from one page without touching the adapter; the caller passes the result to
     * appendItems. A divider goes between entries but not after the last one, so three entries give
     * entry, divider, entry, divider, entry.
     */
    public List<Object> buildItems(FlowerList newFlowerList, boolean isMine, boolean isShow) {
        List<Object> results = new ArrayList<>();
        List<FlowerHistoryData> historyDatas = newFlowerList.List;

        // For the user's own list, a divider also comes before the first entry. An empty page then
        // yields just that one divider.
        if (isMine) {
            results.add(createDivider());
        }

        int len = historyDatas.size();
        for (int i = 0; i < len; ++i) {
            FlowerHistoryData historyData = historyDatas.get(i);
            results.add(historyData);
            if (i != len - 1) {
                results.add(createDivider());
            }

            //在第二排，放广告
            if (i == 1 && isShow) {
                // The ad is added while handling the second entry (i == 1), so it follows that
                // entry and its divider. A page of exactly two entries adds no divider after the
                // second, so there the ad comes straight after it. Pages with fewer than two
                // entries get no ad.
                XYQAd ad = new XYQAd(historyData.ID, null);
                ad.flowerHistoryData = historyData;
                results.add(ad);
            }
        }

        return results;
    }

    /**
     * Scans from the end past dividers and ads and returns the GF_ID of the last
     * FlowerHistoryData. It returns 0 when there is no entry.
     */
    public long getLastId() {
        if (items != null && !items.isEmpty()) {
            for (int i = items.size() - 1; i >= 0; --i) {
                Object item = items.get(i);
                if (item instanceof FlowerHistoryData) {
                    return ((FlowerHistoryData) item).GF_ID;
                }
            }
        }
        return 0;
    }

    /**
     * The start index is read before addAll, so the notified range covers only the new rows. With
     * 5 rows present and 4 appended, rows 5 to 8 are reported as inserted.
     */
    public void appendItems(List<Object> collection) {
        int start = getItems().size();
        getItems().addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void clearItems() {
        getItems().clear();
        notifyDataSetChanged();
    }

    /**
     * indexOf matches by equals. An item that isn't found gives -1, which removeAt skips apart
     * from its top-divider check.
     */
    public void removeItem(Object item) {
        int index = getItems().indexOf(item);
        removeAt(index);
    }

    /**
     * Removes a row and the divider after it, then repeats on index 0 while the list starts with a
     * divider. For [divider, entry A, divider, entry B], removing A leaves [divider, entry B], and
     * the recursive call then removes the leading divider, leaving [entry B].
     */
    private void removeAt(int position) {
        if (position >= 0) {
            boolean needRemoveSeparator = false;
            int itemCount = getItems().size();
            // The following row is only checked when one exists. Removing the last row leaves the
            // divider before it in place.
            if (position + 1 < itemCount) {
                needRemoveSeparator = true;
            }
            getItems().remove(position);

            int rangeCount = 1;
            if (needRemoveSeparator) {
                // Only a RecyclerViewType row is taken as the separator. A following entry or ad
                // stays.
                if (getItems().get(position) instanceof RecyclerViewType) {
                    getItems().remove(position);
                    rangeCount = 2;
                }
            }

            notifyItemRangeRemoved(position, rangeCount);
            notifyItemRangeChanged(position, rangeCount);
        }

        //列表不以分隔线开头
        if (isFirstItemDivider()) {
            removeAt(0);
        }
    }

    /**
     * Sets By_thanks to 1 on the first entry whose GF_ID matches and refreshes only that row. An
     * unknown id changes nothing.
     */
    public void markThanked(long flowerID) {
        final int count = items.size();
        for (int i = 0; i < count; ++i) {
            Object item = items.get(i);
            if (item instanceof FlowerHistoryData) {
                FlowerHistoryData data = (FlowerHistoryData) item;
                if (data.GF_ID == flowerID) {
                    data.By_thanks = 1;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
