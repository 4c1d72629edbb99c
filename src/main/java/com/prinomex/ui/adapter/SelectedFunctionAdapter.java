/*
 * Shows a grid of functions that can be reordered by dragging, with one cell that can be hidden
 * for removal. moveItem reorders the list and sets a one-shot flag so the next drawing of the drop
 * cell is blank. setSelectedPosition blanks a cell and removeSelected deletes it. The list is the
 * caller's and public, so outside changes show after notifyDataSetChanged.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.dao.CustomFunction;

import java.util.List;

public class SelectedFunctionAdapter extends BaseAdapter {

	private Context context;
	private TextView itemText;
	public List<CustomFunction> functions;

	private boolean lockPlaceholder = false;
	private int dropPosition;
	private boolean dragging = false;
	boolean trailingEnabled = true;
	public int hiddenPosition = AdapterView.INVALID_POSITION;

	public SelectedFunctionAdapter(Context context, List<CustomFunction> functions, boolean trailingEnabled) {
		this.context = context;
		this.functions = functions;
		this.trailingEnabled = trailingEnabled;
	}

	public void addFunction(CustomFunction function) {
		// Duplicates are found with the functions' equals and leave the list unchanged.
		if (functions.contains(function)) {
			return;
		}
		functions.add(function);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return functions == null ? 0 : functions.size();
	}

	@Override
	public CustomFunction getItem(int i) {
		return (functions == null || functions.size() == 0) ? null : functions.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Inflates a fresh row on every call instead of reusing convertView.
		view = LayoutInflater.from(context).inflate(R.layout.adapter_mygridview_item, null);

		itemText = (TextView) view.findViewById(R.id.text_item);
		CustomFunction function = getItem(i);
		itemText.setText(function.getName());
		ImageView iconView = (ImageView) view.findViewById(R.id.icon_new);
		iconView.setImageResource(function.getIcon());
		// dragging is cleared once the drop cell is drawn blank, so it blanks only once per move;
		// setLockPlaceholder(true) stops it.
		if (dragging && i == dropPosition && !lockPlaceholder) {
			itemText.setText("");
			iconView.setImageDrawable(null);
			view.setSelected(true);
			view.setEnabled(true);
			dragging = false;
		}
		// With trailingEnabled false the last cell is drawn blank but selected and enabled.
		if (!trailingEnabled && i == functions.size() - 1) {
			itemText.setText("");
			iconView.setImageDrawable(null);
			view.setSelected(true);
			view.setEnabled(true);
		}
		if (hiddenPosition == i) {
			itemText.setText("");
			iconView.setImageDrawable(null);
		}
		return view;
	}

	public void moveItem(int fromPosition, int toPosition) {
		dropPosition = toPosition;
		CustomFunction function = getItem(fromPosition);
		// Inserts first, then removes, taking account of the index the insert shifted. Moving 0 to
		// 2 in [A,B,C,D] gives [A,B,C,A,D], then [B,C,A,D]; moving 3 to 1 gives [A,D,B,C,D], then
		// index 4 goes, leaving [A,D,B,C].
		if (fromPosition < toPosition) {
			functions.add(toPosition + 1, function);
			functions.remove(fromPosition);
		} else {
			functions.add(toPosition, function);
			functions.remove(fromPosition + 1);
		}
		dragging = true;
		notifyDataSetChanged();
	}

	public void removeSelected() {
		if (hiddenPosition == AdapterView.INVALID_POSITION) {
			return;
		}
		// Resets the marker after removing, so a second call does nothing.
		functions.remove(hiddenPosition);
		hiddenPosition = AdapterView.INVALID_POSITION;
		notifyDataSetChanged();
	}

	public void setLockPlaceholder(boolean lockPlaceholder) {
		this.lockPlaceholder = lockPlaceholder;
	}

	public void setShowAddItem(boolean trailingEnabled) {
		this.trailingEnabled = trailingEnabled;
	}

	public void setSelectedPosition(int position) {
		hiddenPosition = position;
		notifyDataSetChanged();
	}

	public List<CustomFunction> getFunctions() {
		return functions;
	}

}
