/*
 * Backs a searchable list of Ban entries. setAllBans stores a master list and shows it, and the
 * filter from getFilter narrows the shown list by a case-insensitive substring match on each Ban's
 * Name. allBans is the source the filter reads, and bans is what getCount, getItem and getView
 * display. The adapter is an AndroidAnnotations bean, so the injected context and the inflater
 * built from it exist only after injection has finished.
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
import com.prinomex.bean.Ban;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Filterable Adapter for Ban items
 */
@EBean
public class BanSearchAdapter extends BaseAdapter implements Filterable {

	@RootContext
	Context context;

	/**
	 * Built in initInflater once the root context is injected; getView needs it to be set.
	 */
	private LayoutInflater inflater;

	private ArrayList<Ban> bans;

	/**
	 * Unfiltered source for BanFilter; setBans leaves it untouched, so an empty query can bring
	 * back the full list.
	 */
	private ArrayList<Ban> allBans;

	public Ban getBan(int position) {
		return bans == null ? null : bans.get(position);
	}

	private Filter filter;

	/**
	 * Filter to filter the listView when a new query text is typed
	 */
	private class BanFilter extends Filter {

		/**
		 * Holds the last result; for an empty query it is the allBans list object itself, not a
		 * copy.
		 */
		public ArrayList<Ban> filteredBans = new ArrayList<Ban>();

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults filterResults = new FilterResults();
			// Lowercases the query once so it can be compared with each lowercased Name, e.g. "Ab"
			// becomes "ab" and matches "Cabin".
			if (!TextUtils.isEmpty(constraint)) {
				constraint = constraint.toString().toLowerCase();
			}

			// Checks the shown list, not allBans: when nothing is shown the result has a count of
			// zero and no values.
			if (bans == null || bans.isEmpty()) {
				filterResults.count = 0;
				return filterResults;
			}

			if (constraint == null || constraint.equals("")) {
				// An empty query returns the full list from allBans.
				filteredBans = allBans;
			} else {
				filteredBans = new ArrayList<Ban>();
				for (int j = 0; j < allBans.size(); j++) {

					Ban ban = allBans.get(j);
					if (ban.Name.toLowerCase().contains(constraint.toString())) {
						filteredBans.add(ban);
					}

				}
			}
			filterResults.values = filteredBans;
			filterResults.count = filteredBans.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			@SuppressWarnings("unchecked")
			ArrayList<Ban> filteredBans = (ArrayList<Ban>) results.values;
			// A null or empty result leaves the current list on screen, so a query that matches
			// nothing does not blank the view.
			if (filteredBans != null && !filteredBans.isEmpty())
				setBans(filteredBans);
		}
	}

	@Override
	public int getCount() {
		return bans == null ? 0 : bans.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the display name rather than the Ban; getBan returns the object.
		return bans != null ? bans.get(position).Name : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Ban> getBans() {
		return bans;
	}

	@Override
	public Filter getFilter() {

		// One filter instance is created on first use and reused for every later query.
		if (filter == null) {
			filter = new BanFilter();
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			// inflate the layout
			view = inflater.inflate(R.layout.item_xxz_memer_search, null);
		}

		Ban ban = bans.get(position);

		ImageView iconView = (ImageView) ViewFinder.find(view, R.id.userface);
		TextView name = (TextView) ViewFinder.find(view, R.id.name);

		UserUtil.updateUserIcon(ban.Favicon, ban.Icon, iconView);

		name.setText(ban.Name);
		return view;

	}

	@AfterInject
	void initInflater() {
		inflater = LayoutInflater.from(context);
	}

	public void setBans(ArrayList<Ban> bans) {
		this.bans = bans;
		super.notifyDataSetChanged();
	}

	public void setAllBans(ArrayList<Ban> bans) {
		this.allBans = bans;
		this.bans = bans;
		notifyDataSetChanged();
	}

}
