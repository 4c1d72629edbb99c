/*
 * Shows CustomFunction entries as grid cells, each with a name and an icon, and lets one position
 * be marked and then removed. setSelectedPosition marks a cell, which getView then draws blank,
 * and removeSelected deletes that entry and clears the mark. When showAddItem is false the last
 * cell is also drawn blank.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.dao.CustomFunction;

import java.util.List;

public class CustomFunctionAdapter extends BaseAdapter {

    private Context context;
    private TextView nameView;
    public List<CustomFunction> functions;

    /**
     * -1 means no cell is marked; any other value is an index into functions.
     */
    public int selectedPosition = -1;

    public CustomFunctionAdapter(Context context, List<CustomFunction> functions, boolean showAddItem) {
        this.context = context;
        this.functions = functions;
    }

    public void addFunction(CustomFunction function) {
        // Relies on the list's contains, so an entry equal to one already present is ignored and
        // no refresh happens.
        if (functions.contains(function)){
            return;
        }
        functions.add(function);
        notifyDataSetChanged();
    }

    public List<CustomFunction> getFunctions() {
        return functions;
    }

    @Override
    public int getCount() {
        return functions == null ? 0 : functions.size();
    }

    @Override
    public CustomFunction getItem(int position) {
        if (functions == null || functions.size() == 0) {
            return null;
        }
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeSelected() {
        // Needs a valid index from setSelectedPosition first; with an int argument this removes by
        // position, not by object.
        functions.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;

        // Inflates a new cell on every call instead of reusing convertView, so no state from an
        // earlier row carries over.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_mygridview_item, null);
        nameView = (TextView) view.findViewById(R.id.text_item);

        CustomFunction entity = getItem(position);
        nameView.setText(entity.getName());
        ImageView imageView = (ImageView) view.findViewById(R.id.icon_new);
        imageView.setImageResource(entity.getIcon());
        // With showAddItem false, the final entry is drawn empty but still set selected and
        // enabled.
        if (!showAddItem && position == functions.size() - 1) {
            nameView.setText("");
            imageView.setImageDrawable(null);
            view.setSelected(true);
            view.setEnabled(true);
        }
        if (selectedPosition == position) {
            nameView.setText("");
            imageView.setImageDrawable(null);
        }
        return view;
    }

    boolean showAddItem = true;

    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }
}
