/*
 * Feeds a ListView with one text row per GroupCategory and tracks one selected category by its
 * Category id. setCategories supplies the list and the starting id. getView binds each row with a
 * styled title from buildTitle, and when it binds the row whose id matches, it stores that
 * category in the ListView's tag, which getSelectedCategory reads back. A tap on a row's text
 * moves selectedId to that row, stores it in the same tag and calls notifyDataSetChanged, so every
 * visible title is rebuilt with the new highlight.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.GroupCategory;
import com.prinomex.util.VerticalImageSpan;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Compared against GroupCategory.Category. If it matches no item, no row is highlighted and
     * the ListView tag is not set by binding.
     */
    private int selectedId;
    private ListView listView;
    private List<GroupCategory> categories;
    /**
     * Holds the image span from the latest selected title and is replaced on each selected build.
     */
    private VerticalImageSpan selectedSpan;
    private int selectedColor;
    private int selectedAlphaColor;
    private int normalColor;
    private int secondaryColor;

    public CategoryAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        selectedColor = context.getResources().getColor(R.color.v2_color_4);
        selectedAlphaColor = context.getResources().getColor(R.color.v2_color_4_99);
        normalColor = context.getResources().getColor(R.color.v2_color_1);
        secondaryColor = context.getResources().getColor(R.color.v2_color_2);
    }

    /**
     * Builds "Name  Desc" and, when selected, prepends a space that the group_select icon covers.
     * Example with Name "AB" and Desc "x": unselected gives "AB  x" with the 22 sp label style on
     * 0..3 and the 19 sp secondary style on 3..5. Selected gives " AB  x" with the icon on 0..1,
     * the label on 1..3 and the secondary style on 3..6.
     */
    private SpannableString buildTitle(GroupCategory group)
    {
        int id = group.Category;
        boolean selected = id == selectedId;
        String label = group.Name;
        String title = label.concat("  " + group.Desc);
        if (selected) {
            title = " " + title;
        }
        SpannableString sp = new SpannableString(title);
        int spLen = title.length();
        int start = 0;
        if (selected) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.group_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            selectedSpan = new VerticalImageSpan(drawable);
            sp.setSpan(selectedSpan, 0, 1, ImageSpan.ALIGN_BASELINE);
            start = 1;
        }
        // end is the label length plus 1 in both cases. Unselected, the label style therefore also
        // covers the first separating space; selected, it covers exactly the name after the icon.
        int end = label.length() + 1;
        sp.setSpan(new ForegroundColorSpan(selected ? selectedColor : normalColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(selected ? Typeface.BOLD : Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan((int) spToPx(22)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // sub label
        sp.setSpan(new ForegroundColorSpan(selected ? selectedAlphaColor : secondaryColor), end, spLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan((int) spToPx(19)), end, spLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public GroupCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null until a click, or the binding of the row matching selectedId, has stored a
     * category in the ListView tag.
     */
    public GroupCategory getSelectedCategory() {
        return (GroupCategory) listView.getTag();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupCategory category = categories.get(position);
        if (convertView == null) {
            CategoryHolder holder = new CategoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one_text, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            // The listener is attached once per inflated view. It reads the category from the
            // label's tag, which each bind overwrites, so a recycled row reports the item it
            // currently shows.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupCategory label = (GroupCategory) v.getTag();
                    selectedId = label.Category;
                    listView.setTag(label);
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        }

        // Keeps the ListView tag in step with a selectedId set by setCategories, since otherwise
        // only clicks set the tag.
        if (selectedId == category.Category) {
            listView.setTag(category);
        }
        CategoryHolder holder = (CategoryHolder) convertView.getTag();
        holder.label.setTag(category);
        holder.label.setText(buildTitle(category));
        return convertView;
    }

    /**
     * Must be called before rows are requested. getCount returns 0 while categories is null, but
     * getItem and getView index the list directly.
     */
    public void setCategories(List<GroupCategory> categories, int selectedId) {
        this.categories = categories;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * Uses the display's font scaling, so 22 sp at a scaled density of 2.0 gives 44 px before
     * buildTitle's int cast.
     */
    public float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    static class CategoryHolder {
        TextView label;
    }

}
