/*
 * Backs a selectable list of audio tracks for a purchase screen. tracks holds the rows and
 * selectedTracks is a hash set of the chosen ones. Every change goes through refresh, which
 * redraws the list and asks the owning activity to update its price display. Free, trailer and
 * authorized tracks count as playable and the rest as locked; only locked selections feed
 * getSelectedIds, getSelectedCount and getTitleById. Row drawing also reads the activity's own
 * all-selected flag, which is separate from this adapter's isAllSelected.
 */
package com.prinomex.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.SelectPayVoiceListActivity;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectVoiceAdapter extends BaseAdapter {
	private List<Track> tracks;
	private Set<Track> selectedTracks;
	private SelectPayVoiceListActivity activity;
	/**
	 * Price text shown on locked rows.
	 */
	private String payPrice;

	private int selectedColor;

	private int normalColor;

	static class ViewHolder {
		TextView nameView;
		TextView checkView;
		TextView tipsView;
	}

	public SelectVoiceAdapter(SelectPayVoiceListActivity activity, String price) {
		this.activity = activity;
		this.payPrice = price;
		this.selectedTracks = new HashSet<Track>();
		this.selectedColor = activity.getResources().getColor(R.color.v2_color_1);
		this.normalColor = activity.getResources().getColor(R.color.v2_color_3);
	}

	private ViewHolder createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.checkView = (TextView) view.findViewById(R.id.check);
		holder.tipsView = (TextView) view.findViewById(R.id.tips);
		return holder;
	}

	/**
	 * Auto-selects the tracks that can play without a purchase.
	 */
	public void addPlayableTracks(List<Track> tracks) {
		if (tracks != null && !tracks.isEmpty()) {
			for (Track track : tracks)
				if (track.isFree() || track.isAuthorized() || track.isTrailer())
					selectedTracks.add(track);
		}
	}

	/**
	 * Keeps the first list itself and appends later ones to it; new tracks are all selected when
	 * the activity is in all-selected mode, otherwise only the playable ones are.
	 */
	public void addTracks(List<Track> tracks) {
		if (tracks == null)
			return;
		if (this.tracks == null)
			this.tracks = tracks;
		else
			this.tracks.addAll(tracks);

		if (activity.isAllSelected()) {
			selectedTracks.addAll(tracks);
		} else {
			addPlayableTracks(tracks);
		}

		refresh();
	}

	public void toggleSelection(Track track) {
		if (selectedTracks.contains(track))
			selectedTracks.remove(track);
		else
			selectedTracks.add(track);
		refresh();
	}

	public void selectTracks(List<Track> tracks) {
		if (tracks != null && !tracks.isEmpty()) {
			selectedTracks.addAll(tracks);
			refresh();
		}
	}

	@Override
	public int getCount() {
		return this.tracks == null ? 0 : this.tracks.size();
	}

	@Override
	public Track getItem(int position) {
		return this.tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return tracks.get(position).getDataId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_select_voice, parent, false);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
			// Hidden only when a row view is first created; recycled views are not touched again.
			holder.tipsView.setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Track track = this.tracks.get(position);

		holder.nameView.setText(track.getTrackTitle());

		boolean isPayTrack = track.isPayTrack();

		boolean isFree = track.isFree() || track.isTrailer();
		boolean isUnlocked = track.isAuthorized();
		// The activity's all-selected flag overrides the set, so in that mode every row draws as
		// selected.
		boolean isSelected = activity.isAllSelected() || this.selectedTracks.contains(track);

		// Three states: a locked pay track shows the price and a selection icon, a purchased track
		// shows 已购, and free or trailer tracks show 免费.
		if (isPayTrack && !isFree && !isUnlocked) {

			int redcolor = Color.parseColor("#e7653f");
			holder.nameView.setTextColor(isSelected ? redcolor : selectedColor);
			holder.checkView.setTextColor(isSelected ? redcolor : selectedColor);
			holder.checkView.setEnabled(true);
			holder.checkView.setText("￥" + payPrice);
			Drawable dr = activity.getResources().getDrawable(isSelected ? R.drawable.time_selected : R.drawable.time_unselected);
			holder.checkView.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
		} else if (isUnlocked) {
			int bluecolor = Color.parseColor("#3d9ae0");
			holder.nameView.setTextColor(bluecolor);
			holder.checkView.setTextColor(bluecolor);
			holder.checkView.setEnabled(false);
			holder.checkView.setText("已购");
			holder.checkView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			holder.nameView.setTextColor(normalColor);
			holder.checkView.setTextColor(normalColor);
			holder.checkView.setEnabled(false);
			holder.checkView.setText("免费");
			holder.checkView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		holder.checkView.setTag(position);
		return convertView;
	}

	public void clearTracks() {
		if (this.tracks != null) {
			this.tracks.clear();
		}
		refresh();
	}

	/**
	 * Each pass calls next() once, and a removal lowers both i and the set size, so the loop still
	 * runs once per original element; e.g. 3 items with the first removed still makes 3 passes.
	 */
	public void removeLockedSelection() {
		if (selectedTracks != null) {
			Iterator<Track> iterator = selectedTracks.iterator();
			for (int i = 0; i < selectedTracks.size(); i++) {
				Track track = iterator.next();
				if (!track.isTrailer() && !track.isFree() && !track.isAuthorized()) {
					iterator.remove();
					i--;
				}
			}
		}
		refresh();
	}

	public List<Track> getTracks() {
		return this.tracks;
	}

	/**
	 * Returns 0 both when the first track is locked and when no track is locked.
	 */
	public int getFirstLockedIndex() {
		if (this.tracks != null && !this.tracks.isEmpty()) {
			int size = this.tracks.size();
			for (int i = 0; i < size; i++) {
				Track track = this.tracks.get(i);
				if (!track.isFree() && !track.isTrailer()
						&& !track.isAuthorized()) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Joins the ids of selected locked tracks with commas, in the set's iteration order; e.g.
	 * locked ids 5 and 9 give 5,9.
	 */
	public String getSelectedIds() {
		String ids = "";
		if (this.selectedTracks != null && !this.selectedTracks.isEmpty()) {
			for (Track track : this.selectedTracks) {
				if (!track.isTrailer() && !track.isFree() && !track.isAuthorized()) {
					String id = String.valueOf(track.getDataId());
					if (TextUtils.isEmpty(ids))
						ids = id;
					else
						ids += "," + id;
				}
			}
		}
		return ids;
	}

	/**
	 * Counts the ids by splitting that string, so 5,9 gives 2 and an empty string gives 0.
	 */
	public int getSelectedCount() {
		String ids = getSelectedIds();
		if (TextUtils.isEmpty(ids))
			return 0;

		return ids.split(",").length;
	}

	/**
	 * Compares counts only, not which tracks are in each collection.
	 */
	public boolean isAllSelected() {
		return this.selectedTracks != null && this.tracks != null && this.selectedTracks.size() == this.tracks.size();
	}

	public boolean isSelected(Track track) {
		return this.selectedTracks.contains(track);
	}

	public void refresh() {
		notifyDataSetChanged();
		this.activity.updatePriceDisplay();
	}

	public void clearSelection() {
		this.selectedTracks.clear();
		refresh();
	}

	public void selectAll() {
		if (this.tracks == null)
			return;
		this.selectedTracks.addAll(this.tracks);
		refresh();
	}

	/**
	 * Only a single id is looked up, and only among selected locked tracks; anything else returns
	 * null.
	 */
	public String getTitleById(String id) {
		if (TextUtils.isEmpty(id) || id.contains(","))
			return null;
		for (Track track : selectedTracks) {
			if (!track.isTrailer() && !track.isFree() && !track.isAuthorized())
				if (String.valueOf(track.getDataId()).equals(id))
					return track.getTrackTitle();
		}
		return null;
	}
}
