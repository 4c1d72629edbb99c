/*
 * Backs a RecyclerView of block-list rows, separator rows and an empty-state row, drawn by three
 * delegates. Appends are reported as a range, clearing redraws everything, and removals drop a
 * following RecyclerViewType row along with the target, then strip any RecyclerViewType rows from
 * the top.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;

import com.prinomex.bean.RecyclerViewType;
import com.prinomex.ui.delegate.BlockUserDelegate;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlockUserAdapter extends ListDelegationAdapter<List<Object>> {
    private List<Object> items;

    public BlockUserAdapter(Activity activity) {
        super();

        items = new ArrayList<>();

        setItems(items);

        delegatesManager.addDelegate(new BlockUserDelegate(activity));
        delegatesManager.addDelegate(new EmptyDelegate(activity));
        delegatesManager.addDelegate(new DividerDelegate(activity));
    }

    /**
     * 判断列表的第一个元素是否是头
     */
    private boolean startsWithHeader() {
        List<Object> items = getItems();

        if (items != null) {
            if (!items.isEmpty()) {
                Object object = items.get(0);

                return object instanceof RecyclerViewType;
            }
        }

        return false;
    }

    /**
     * appendItems must not be null; it is added as given and reported as one inserted range.
     */
    public void appendItems(List<Object> appendItems) {
        int start = getItems().size();
        getItems().addAll(appendItems);

        // The notify position is the size before addAll, the first of the new rows.
        notifyItemRangeInserted(start, appendItems.size());
    }

    public void clearItems() {
        getItems().clear();

        notifyDataSetChanged();
    }

    public void removeItemAt(int index) {
        int size = 1;

        int itemCount = getItems().size();

        // Out-of-range indexes return at once, before the header strip at the end can run.
        if (index > (itemCount - 1)) return;

        if (index >= 0) {
            boolean hasNextElement = false;

            if ((index + 1) < getItems().size()) hasNextElement = true;

            getItems().remove(index);

            // A RecyclerViewType row that follows the removed row is removed too, so two rows are
            // reported.
            if (hasNextElement) {
                Object next = getItems().get(index);

                if (next instanceof RecyclerViewType) {
                    size = 2;

                    getItems().remove(index);
                }
            }

            notifyItemRangeRemoved(index, size);
            notifyItemRangeChanged(index, size);
        }

        // Recurses until the first row is not a RecyclerViewType or the list is empty.
        if (startsWithHeader()) removeItemAt(0);
    }
}
