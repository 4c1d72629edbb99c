/*
 * Feeds a list view with album rows from the Ximalaya SDK, inflating item_album rows and caching
 * their child views in a holder kept as the row's tag. Albums arrive in pages through addAlbums.
 * The first non-empty page may get an ad placeholder inserted at index 3: an Album whose id is -1.
 * getView turns any row with that id into a container holding the view from RadioAdManager instead
 * of album details. Removal and clearing edit the same list and refresh the view.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.manager.RadioAdManager;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.math.BigDecimal;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the same list object the first addAlbums call received; later pages are appended to
     * it.
     */
    private List<Album> albums;
    private RadioAdManager adManager;
    /**
     * Stored only for callers through the getter and setter; nothing in this adapter reads it.
     */
    private long selectedId;
    private long adSlotId;

    public AlbumAdapter(Context context, RadioAdManager adManager) {
        this.context = context;
        this.adManager = adManager;
    }

    /**
     * Looks up every child once per inflated row, so recycled rows skip findViewById. Both the ad
     * container and the album layout are kept because a recycled row may switch between the two
     * kinds.
     */
    private AlbumViewHolder createViewHolder(View convertView) {
        AlbumViewHolder viewHolder = new AlbumViewHolder();
        viewHolder.adLayout = (FrameLayout) convertView.findViewById(R.id.adLayout);
        viewHolder.albumLayout = convertView.findViewById(R.id.album_layout);
        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
        viewHolder.part = (TextView) convertView.findViewById(R.id.part);
        viewHolder.person = (TextView) convertView.findViewById(R.id.person);
        viewHolder.cover = (ImageView) convertView.findViewById(R.id.albumImage);
        viewHolder.description = (TextView) convertView.findViewById(R.id.description);
        viewHolder.completeTag = convertView.findViewById(R.id.complete_tag);
        viewHolder.payTag = convertView.findViewById(R.id.pay_tag);

        return viewHolder;
    }

    /**
     * Under 10000 the raw count is shown; otherwise the count is shown in units of ten thousand,
     * rounded half-up to one decimal. For example, 12345 gives 1.2345, then 1.2 and "1.2万次播放", and
     * 19999 gives 2.0. Going through String.valueOf makes BigDecimal round the printed decimal
     * rather than the exact binary double.
     */
    private String formatPlayCount(long count) {
        String result;
        if (count < 10000) {
            result = count + "次播放";
        } else {
            double format = (double) count / 10000;
            result = new BigDecimal(String.valueOf(format)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "万次播放";
        }
        return result;
    }

    public void addAlbums(List<Album> albums) {
        if (albums == null) {
            clearAlbums();
            return;
        }

        // A null or empty current list means a first page. The incoming list is kept by reference,
        // and this is the only path that can insert the ad row, so later pages never add a second
        // ad.
        if (this.albums == null || this.albums.isEmpty()) {
            this.albums = albums;
            //在喜马拉雅列表中插入广告item
            if (this.albums.size() > 3 && adManager != null && adManager.needShowAd()) {
                Album adAlbum = new Album();
                adAlbum.setId(-1);
                this.albums.add(3, adAlbum);
            }
        } else {
            this.albums.addAll(albums);
        }

        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a list handed to the first addAlbums is emptied too. The next
     * addAlbums call then takes the first-page path again and may insert a new ad row.
     */
    public void clearAlbums() {
        if (albums != null) {
            albums.clear();
        }

        notifyDataSetChanged();
    }

    public long getSelectedId() {
        return selectedId;
    }

    @Override
    public Album getItem(int position) {
        // Positions count the ad row, so callers get the placeholder Album with id -1 at that
        // index.
        return albums.get(position);
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }

        Album album = albums.get(position);
        long adId = album.getId();
        // Both layouts' visibility is set in each branch because the row view may have been
        // recycled from the other kind. Old children are removed before the ad view is added so
        // repeated binds do not stack ads.
        if (adId == -1) { // 显示广告
            viewHolder.adLayout.setVisibility(View.VISIBLE);
            viewHolder.albumLayout.setVisibility(View.GONE);
            viewHolder.adLayout.removeAllViews();
            viewHolder.adLayout.addView(adManager.getView(adSlotId));
            viewHolder.adLayout.setTag(R.id.tag_first, this);
            viewHolder.adLayout.setTag(R.id.tag_second, position);
        } else {
            viewHolder.adLayout.setVisibility(View.GONE);
            viewHolder.albumLayout.setVisibility(View.VISIBLE);
            viewHolder.name.setText(album.getAlbumTitle());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.prinomex);
            Glide.with(context)
                 .load(album.getCoverUrlSmall())
                 .apply(options)
                 .into(viewHolder.cover);
            viewHolder.person.setText(formatPlayCount(album.getPlayCount()));
            viewHolder.description.setText(album.getAlbumIntro());
            viewHolder.part.setText(album.getIncludeTrackCount() + "集");
            viewHolder.payTag.setVisibility(album.isPaid() ? View.VISIBLE : View.GONE);
            viewHolder.completeTag.setVisibility(album.getIsFinished() == 2 ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * Positions include the ad row, so albums after index 3 are offset by one when an ad is
     * present.
     */
    public void removeAlbum(int position) {
        if (albums != null) {
            albums.remove(position);
        }

        notifyDataSetChanged();
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class AlbumViewHolder {
        FrameLayout adLayout;
        View albumLayout;
        ImageView cover;
        TextView name;
        TextView description;
        TextView part;
        TextView person;
        View completeTag;
        View payTag;
    }
}
