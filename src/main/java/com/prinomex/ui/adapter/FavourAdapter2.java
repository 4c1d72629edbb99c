/*
 * Shows FMFavour entries as list rows, each with a cover image, a name, a type label and a delete
 * button. The list grows through addFavour and addFavours, shrinks through removeFavour and is
 * dropped by clear, while getView binds each row through a cached ViewHolder. Album entries get
 * extra details from the host FMCollectionActivity via getAlbum, and the delete button passes the
 * entry to that activity's removeFavour rather than editing the list here.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.FMFavour;
import com.prinomex.ui.FMCollectionActivity;
import com.prinomex.util.CCXUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class FavourAdapter2 extends BaseAdapter {

	/**
	 * Used by getView for inflation, Glide, album lookup and deletion, so it must be set before
	 * any row is drawn.
	 */
	@RootContext
	FMCollectionActivity activity;
	/**
	 * Null until the first add. getCount treats null as empty, but getItem, removeFavour and
	 * getView need it non-null.
	 */
	private List<FMFavour> favours;

    /**
     * Does not call notifyDataSetChanged, so a visible list shows the new entry only after the
     * next notification, such as one from addFavours.
     */
    public void addFavour(FMFavour favour){
        if (favours == null) {
            this.favours = new ArrayList<>();
        }
        favours.add(favour);
    }

	public void addFavours(List<FMFavour> favours) {
        if(favours == null){
            return;
        }
		
		if (this.favours == null) {
			// Adopts the caller's list by reference, so any later change the caller makes to it
			// appears here too.
			this.favours = favours;
		} else {
			this.favours.addAll(favours);
		}
		
		notifyDataSetChanged();
	}
	
	public void clear() {
		// Dropping the reference leaves an adopted caller list untouched. getCount then reports 0.
		this.favours = null;
		notifyDataSetChanged();
	}
	
	@Override
	public FMFavour getItem(int position) {
		return this.favours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void removeFavour(FMFavour favour){
		this.favours.remove(favour);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.favours == null ? 0 : this.favours.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FMFavour favour = favours.get(position);
		ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_fm_favour, null, false);
			holder.icon = convertView.findViewById(R.id.icon);
			holder.nameView = convertView.findViewById(R.id.name);
			holder.rightView = convertView.findViewById(R.id.item_right);
			holder.countView = convertView.findViewById(R.id.count);
			holder.timeView = convertView.findViewById(R.id.time);
			holder.leftView = convertView.findViewById(R.id.item_left);
			holder.deleteView = convertView.findViewById(R.id.delete);
			holder.completeTagView = convertView.findViewById(R.id.complete_tag);
			holder.payTagView = convertView.findViewById(R.id.pay_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflate, so that a recycled row deletes the entry it now
		// shows.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	activity.removeFavour(favour);
            }
        });
		Glide.with(activity).load(favour.radioImg).into(holder.icon);
		holder.nameView.setText(favour.radioName);
		// Type "A" rows get album details. Any other type is labelled as an FM radio station.
		if("A".equals(favour.type)){
			// A null result means the activity has no album for this id, which leads to the plain
			// album label below.
			Album album = activity.getAlbum(favour.radioId);
			if(album != null){
				holder.countView.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.countView.setText("专辑 已更新" + album.getIncludeTrackCount() + "集");
				// getUpdatedAt is passed to Date as milliseconds since the epoch and shown as
				// year-month-day.
				holder.timeView.setText("最后更新:" + CCXUtil.getFormatDate("yyyy-MM-dd", new Date(album.getUpdatedAt())));
				// The completion tag shows only when getIsFinished() returns 2.
				holder.completeTagView.setVisibility(album.getIsFinished() == 2 ? View.VISIBLE : View.GONE);
				holder.payTagView.setVisibility(album.isPaid() ? View.VISIBLE : View.GONE);
			} else {
				// Each branch sets every view's visibility because a recycled row keeps whatever
				// state the previous entry left.
				holder.countView.setText("专辑");
				holder.countView.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.INVISIBLE);
				holder.completeTagView.setVisibility(View.GONE);
				holder.payTagView.setVisibility(View.GONE);
			}
		} else {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText("FM电台");
			holder.timeView.setVisibility(View.INVISIBLE);
			holder.completeTagView.setVisibility(View.GONE);
			holder.payTagView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView icon;
		TextView nameView;
		TextView countView;
		TextView timeView;
		View payTagView;
		View completeTagView;
		View rightView;
		View leftView;
		View deleteView;
	}

}
