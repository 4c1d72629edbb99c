/*
 * Feeds a list widget with radio categories, one text row each. The constructor seeds three fixed
 * categories that carry only a name, and addCategories appends further ones after them, so the
 * fixed ones always lead the list; getView shows each category's name.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;

import java.util.ArrayList;
import java.util.List;

public class RadioCategoryAdapter extends BaseAdapter {
    private Context context;

    private List<RadioCategory> categories;

    public RadioCategoryAdapter(Context context) {
        this.context = context;
        initDefaultCategories();
    }

    /**
     * Builds fresh RadioCategory objects with only the name set; every other field keeps its
     * default.
     */
    private void initDefaultCategories() {
        String[] defaultCategories = {
                "热门台", "本地台", "省市台"
        };

        categories = new ArrayList<>();
        for (String c : defaultCategories) {
            RadioCategory rc = new RadioCategory();
            rc.setRadioCategoryName(c);
            categories.add(rc);
        }
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows those categories twice.
     */
    public void addCategories(List<RadioCategory> categories) {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public RadioCategory getItem(int position) {
        if (categories == null || categories.size() == 0) {
            return null;
        }

        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_category, parent, false);
        }
        // The cast requires the root view of item_fm_category to be a TextView; a recycled row is
        // reused as that same TextView.
        textView = (TextView) convertView;
        RadioCategory category = categories.get(position);
        textView.setText(category.getRadioCategoryName());

        return convertView;
    }
}
