/*
 * Shows the list of CustomFunction entries as cells, each with an icon, a name, and a dot when
 * getHasNotice is non-empty. setFunctions replaces the list and redraws. getView keeps no holder
 * and finds its child views through ViewFinder on every bind.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.dao.CustomFunction;

import java.util.List;

public class AdapterForMoreFunction extends BaseAdapter {

    private Context context;
    private List<CustomFunction> functions;

    public AdapterForMoreFunction(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == functions ? 0 : functions.size();
    }

    @Override
    public CustomFunction getItem(int i) {
        return functions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setFunctions(List<CustomFunction> custom) {
        this.functions = custom;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        if (null == v) {
            v = LayoutInflater.from(context).inflate(R.layout.item_more_custom_fuction_cell, null, false);
        }
        // getItem reads the list directly, so setFunctions must have been called with a list
        // covering pos.
        CustomFunction cs = getItem(pos);
        ImageView icon = (ImageView) ViewFinder.find(v, R.id.icon);
        TextView name = (TextView) ViewFinder.find(v, R.id.name);
        View hasNotice = ViewFinder.find(v, R.id.point);

        icon.setImageResource(cs.getIcon());
        name.setText(cs.getName());
        // Sets the dot both ways because a recycled cell keeps the previous entry's visibility.
        hasNotice.setVisibility(TextUtils.isEmpty(cs.getHasNotice()) ? View.GONE : View.VISIBLE);
        return v;
    }
}
