/*
 * Shows group members by avatar and name, and filters them by a case-insensitive substring match
 * on Name. setSourceMembers stores the full list and displays it. The filter searches that full
 * list, returns either the full list or a fresh list of matches, and publishResults hands a
 * non-empty result to setMembers for display. The inflater is created in init after
 * AndroidAnnotations injects the root context, so getView relies on that injection having run.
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
import com.prinomex.bean.GroupChatBan;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 群聊成员搜索的Adapter
 */
@EBean
public class MemberSearchAdapter extends BaseAdapter implements Filterable {

	@RootContext
	Context context;

	private LayoutInflater inflater;
	/**
	 * The unfiltered source list. Both the empty-query and the matching branches read from it.
	 */
	private ArrayList<GroupChatBan> allMembers;
	/**
	 * The list currently displayed: either allMembers itself or the latest match list.
	 */
	private ArrayList<GroupChatBan> members;
	private Filter filter;

	public GroupChatBan getMember(int position) {

		if (members == null) {
			return null;
		}
		return members.get(position);
	}

	@Override
	public String getItem(int position) {
		// Returns the member's Name, or an empty string when no list is set.
		if (members != null)
			return members.get(position).Name;
		else
			return "";

	}

	public ArrayList<GroupChatBan> getMembers() {

		return members;

	}

	@Override
	public int getCount() {

		return members == null ? 0 : members.size();
	}

	@Override
	public Filter getFilter() {

		// Created on the first request and reused for every later search.
		if (filter == null) {

			filter = new MemberFilter();
		}
		return filter;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = inflater.inflate(R.layout.item_xxz_memer_search, null);
		}

		GroupChatBan user = members.get(position);

		ImageView avatar = (ImageView) ViewFinder.find(v, R.id.userface);
		// User name
		TextView name = (TextView) ViewFinder.find(v, R.id.name);

		UserUtil
				.updateUserIcon(user.Favicon, user.Icon, avatar);

		name.setText(user.Name);
		
		return v;
	}
	
	@AfterInject
	void init() {
		this.inflater = LayoutInflater.from(context);
	}

	public void setMembers(ArrayList<GroupChatBan> members) {

		this.members = members;
		super.notifyDataSetChanged();

	}

	/**
	 * Both fields point at the same list object, so the displayed and source lists are one list
	 * until a filter result replaces members.
	 */
	public void setSourceMembers(ArrayList<GroupChatBan> members) {
		this.allMembers = members;
		this.members = allMembers;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private class MemberFilter extends Filter {

		public ArrayList<GroupChatBan> filtered = new ArrayList<GroupChatBan>();

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			if (!TextUtils.isEmpty(constraint)) {
				// The constraint and the names are both lowercased, so matching ignores case.
				constraint = constraint.toString().toLowerCase();
			}
			// The emptiness check reads the displayed list, not allMembers. With nothing
			// displayed, count is 0 and values stays null, so publishResults changes nothing.
			if (members == null || members.isEmpty()) {
				results.count = 0;
			} else {

				// An empty query restores the full list from allMembers.
				if (constraint == null || constraint.equals("")) {
					// Hands back the allMembers object itself, not a copy.
					filtered = allMembers;
				} else {

					this.filtered = new ArrayList<GroupChatBan>();
					for (int i = 0; i < allMembers.size(); i++) {
						GroupChatBan m = allMembers.get(i);
						// Trace: the query "Li" becomes "li", which matches "Alice" because
						// "alice" contains "li", but not "Bob". Each Name must be non-null.
						// toLowerCase here uses the default locale.
						if (m.Name.toLowerCase().contains(constraint.toString())) {
							this.filtered.add(m);
						}
					}
				}

				results.values = this.filtered;
				results.count = this.filtered.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// values is null when performFiltering returned without a list, which the check below
			// handles.
			ArrayList<GroupChatBan> filteredGroups = (ArrayList<GroupChatBan>) results.values;

			// 没有匹配结果时保持当前列表
			if (filteredGroups != null && !filteredGroups.isEmpty()) {
				// Android runs publishResults on the UI thread, so setMembers and its redraw
				// happen there.
				setMembers(filteredGroups);
			}
		}
	}



}
