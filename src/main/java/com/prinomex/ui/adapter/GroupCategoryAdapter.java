/*
 * Lists group categories and marks the selected one. The selection lives as a tag on the supplied
 * ListView, not in the adapter. setCategories stores the list and, unless told to clear, tags the
 * ListView with the first category as selected and with 0 under a second key. getView compares
 * each row's Category value with the tagged entry to choose the mark, text colour and background.
 * getSelectedCategoryId turns the tagged entry into an id, folding some ids into 0.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.GroupCategory;
import com.prinomex.util.CCXUtil;

import java.util.List;

public class GroupCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<GroupCategory> categories;
    /**
     * Serves as storage for the R.id.tag_first and R.id.tag_second tags. Setting R.id.tag_first
     * from outside changes which row getView marks.
     */
    private ListView listView;

    static class GroupCategoryHolder {
        TextView nameText;
        TextView selectedMark;
    }

    public GroupCategoryAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Runs only when a row is first created. The size is 18sp when CCXUtil.getScreenWidth returns
     * less than 720, and 20sp otherwise.
     */
    private void applyTextSize(GroupCategoryHolder holder) {
        if (CCXUtil.getScreenWidth(context) < 720) {
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    /**
     * Falls back to the first category when no tag is set, so the list must be non-empty.
     */
    private GroupCategory getSelectedCategory() {
        GroupCategory group = (GroupCategory) listView.getTag(R.id.tag_first);
        if (group == null) {
            group = getItem(0);
        }
        return group;
    }

    @Override
    public GroupCategory getItem(int position) {
        return categories.get(position);
    }

    public int getSelectedCategoryId() {
        // Because && binds tighter than ||, the test reads as 1 to 3 inclusive, or exactly 99. For
        // example, Category 2 becomes 0, 99 becomes 0, and 5 stays 5.
        int cid = getSelectedCategory().Category;
        if (cid >= 1 && cid <= 3 || cid == 99) {
            cid = 0;
        }
        return cid;
    }

    public void setCategories(List<GroupCategory> categories, boolean clear) {

        this.categories = categories;

        // With clear true, or with a null or empty list, the existing tags stay, so the previous
        // selection can survive a list swap.
        if (this.categories != null && !this.categories.isEmpty() && !clear) {

            listView.setTag(R.id.tag_first, this.categories.get(0));
            listView.setTag(R.id.tag_second, 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.categories == null ? 0 : categories.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v = view;
        GroupCategoryHolder holder;
        GroupCategory group = getItem(position);
        if (null == v) {
            holder = new GroupCategoryHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_groups, parent, false);
            holder.selectedMark = (TextView) v.findViewById(R.id.selectedTag);
            holder.nameText = (TextView) v.findViewById(R.id.name);
            // Recycled views skip this and keep the text size they were given when created.
            applyTextSize(holder);
            v.setTag(holder);
        } else {
            holder = (GroupCategoryHolder) v.getTag();
        }

        GroupCategory selCategory = getSelectedCategory();

        // Rows match by Category value, not by object identity, so an entry with the same id in a
        // new list is still marked.
        if (selCategory.Category == group.Category) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.v2_color_21));
            v.setBackgroundColor(v.getContext().getResources().getColor(R.color.v2_color_19));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.v2_color_2));
            holder.selectedMark.setVisibility(View.INVISIBLE);
            // Both branches set the colour, the mark and the background, because a recycled row
            // may still carry the previous row's selected look.
            v.setBackgroundColor(Color.WHITE);
        }
        holder.nameText.setText(group.getName());

        return v;
    }
}
