/*
 * Lists circle articles with the author's avatar and name and one line of text, taken from the
 * article's comment or from its title when the comment is empty, and filters them by that text.
 * Two lists are kept: allItems holds the full set given to setAllItems, and items holds what the
 * rows show. The filter from getFilter searches allItems rather than the shown items and publishes
 * a non-empty match through setItems. A broader query can therefore bring back rows hidden by an
 * earlier one.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 群置顶选择心义圈页面
 */
@EBean
public class XyqArticleAdapter extends BaseAdapter implements Filterable {
    @RootContext
    Context context;
    private LayoutInflater inflater;
    private Filter filter;
    /**
     * Full source for filtering, set only by setAllItems.
     */
    private ArrayList<XYQListData> allItems;
    /**
     * The rows shown. It starts as the same list as allItems and is replaced by filter results.
     */
    private ArrayList<XYQListData> items;

    /**
     * Prefers Detail.Of_comment over Detail.Title, matching the row's text, and returns "" when no
     * list is set. Detail must not be null.
     */
    @Override
    public String getItem(int position) {
        String sug = "";
        if (items != null) {
            XYQListData item = items.get(position);
            XYQListData.DetailBean detail = item.Detail;
            sug = detail.Title;
            String comment = detail.Of_comment;
            if (!TextUtils.isEmpty(comment)) {
                sug = comment;
            }
        }
        return sug;
    }

    public XYQListData getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    public ArrayList<XYQListData> getItems() {
        return items;
    }

    @AfterInject
    void init() {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<XYQListData> _items) {
        items = _items;
        notifyDataSetChanged();
    }

    /**
     * Points both lists at the same object, which clears any filter in effect.
     */
    public void setAllItems(ArrayList<XYQListData> allItems){
        this.allItems = allItems;
        this.items = allItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) filter = new XyqArticleFilter();
        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_chat_top_article_search, null);
        }

        // The row text follows the same comment-then-title rule as getItem.
        XYQListData latlngBean = items.get(position);
        ImageView userFaceView = (ImageView) ViewFinder.find(convertView, R.id.userface);
        TextView userNameView = (TextView) ViewFinder.find(convertView, R.id.name);
        TextView titleView = (TextView) ViewFinder.find(convertView, R.id.xyqTitle);
        UserUtil.updateUserIcon(latlngBean.Favicon, latlngBean.Icon, userFaceView);
        userNameView.setText(latlngBean.Name);
        XYQListData.DetailBean detail = latlngBean.Detail;
        String title = detail.Title;
        String comment = detail.Of_comment;
        titleView.setText(!TextUtils.isEmpty(comment) ? comment : title);
        return convertView;
    }

    private class XyqArticleFilter extends Filter {
        public ArrayList<XYQListData> filtered = new ArrayList<>();
        /**
         * Runs on the Filter's worker thread. The early exit checks the shown list, so when
         * nothing is loaded no search runs and the results carry a count of 0 with null values.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (!TextUtils.isEmpty(constraint)) {
                constraint = constraint.toString().toLowerCase();
            }
            if (items == null || items.isEmpty()) {
                results.count = 0;
                return results;
            }
            // Matching ignores case: the constraint, comment and title are all lowercased.
            if (constraint != null && !constraint.equals("")) {
                filtered = new ArrayList<>();
                // The comment is checked first, and the title is tried only when the comment is
                // empty or does not match, so each item is added at most once. Example: comment
                // "Great Talk" matches the query "TALK" after lowercasing to "talk".
                for (int i = 0; i < allItems.size(); i++)
                {
                    XYQListData user = allItems.get(i);
                    XYQListData.DetailBean detail = user.Detail;
                    String desc = detail.Title;
                    String comment = detail.Of_comment;
                    if (!TextUtils.isEmpty(comment) && comment.toLowerCase().contains(constraint.toString())) {
                        filtered.add(user);
                    } else if (!TextUtils.isEmpty(desc) && desc.toLowerCase().contains(constraint.toString())) {
                        filtered.add(user);
                    }
                }
            } else {
                // An empty constraint restores allItems.
                filtered = allItems;
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<XYQListData> mFiltered = (ArrayList<XYQListData>) results.values;
            // A query with no matches leaves the current rows shown rather than emptying the list.
            if (mFiltered == null || mFiltered.isEmpty()) {
                return;
            }

            setItems(mFiltered);
        }
    }
}
