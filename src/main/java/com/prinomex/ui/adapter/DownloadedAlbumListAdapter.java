/*
 * Lists albums downloaded through the XmDownloadManager SDK, showing title, cover, a formatted
 * download size, track count and per-album progress. The album list is fetched from
 * DownloadVoiceManager_ in the constructor and again in update; clear and removeAlbum edit the
 * list held at that time. Progress is worked out again on every bind by asking the download
 * manager for each track's state in the album. Delete taps go to the host activity, so the context
 * has to be a DownloadedAlbumActivity.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.manager.DownloadVoiceManager_;
import com.prinomex.ui.DownloadedAlbumActivity;
import com.prinomex.util.CCXUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbumHaveTracks;

import java.util.List;
import java.util.Map;

public class DownloadedAlbumListAdapter extends BaseAdapter {
    private List<XmDownloadAlbumHaveTracks> albums;
    private Context context;
    /**
     * The SDK's shared download manager, fetched once and used for progress lookups.
     */
    private XmDownloadManager downloadManager;

    public DownloadedAlbumListAdapter(Context context) {
        this.context = context;
        downloadManager = XmDownloadManager.getInstance();
        albums = DownloadVoiceManager_.getInstance_(context).getDownloadedAlbum();
    }

    private DownloadedAlbumViewHolder createViewHolder(View view) {
        DownloadedAlbumViewHolder holder = new DownloadedAlbumViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.trackCountView = (TextView) view.findViewById(R.id.trackCount);
        holder.albumImageView = (ImageView) view.findViewById(R.id.albumImage);
        holder.needDownloadView = (TextView) view.findViewById(R.id.need_download);
		holder.downloadTrackSizeView = (TextView) view.findViewById(R.id.downloadTrackSize);
        holder.deleteView = (View) view.findViewById(R.id.delete);
        holder.tagView = (View) view.findViewWithTag(R.id.tag);
        return holder;
    }

    private void updateDownloadProgress(long albumId, DownloadedAlbumViewHolder holder) {
        // One entry per track in the album, each with its current download state.
        Map<Long, DownloadState> tracksInAlbumDownloadStatus = downloadManager.getTracksInAlbumDownloadStatus(albumId);
        int size = tracksInAlbumDownloadStatus.size();
        int finished = 0;
        for (DownloadState downloadState : tracksInAlbumDownloadStatus.values()) {
            if (downloadState == DownloadState.FINISHED) {
                finished++;
            }
        }
        // With 3 of 5 finished this shows "已下载:3/5". When all are finished it shows "已完成", and an
        // empty map also shows that because 0 equals 0.
        holder.needDownloadView.setText(finished == size ? "已完成" : "已下载:" + finished + "/" + size);
    }

    public void clear() {
        albums.clear();
        notifyDataSetChanged();
    }

    @Override
    public XmDownloadAlbumHaveTracks getItem(int i) {
        return albums.get(i);
    }

    /**
     * Removes the album from the list held at that time and redraws.
     */
    public void removeAlbum(XmDownloadAlbumHaveTracks xmDownloadAlbumHaveTracks) {
        if(albums.contains(xmDownloadAlbumHaveTracks)){
            albums.remove(xmDownloadAlbumHaveTracks);
        }
        albums.remove(xmDownloadAlbumHaveTracks);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the album id as the row id instead of the position.
        return albums.get(i).getAlbum().getAlbumId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final XmDownloadAlbumHaveTracks tracks = albums.get(i);
        XmDownloadAlbum album = tracks.getAlbum();

        final DownloadedAlbumViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dowload_album, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DownloadedAlbumViewHolder) view.getTag();
        }

        // Set again on every bind, so a recycled row deletes the album it shows now.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DownloadedAlbumActivity) context).confirmDeleteAlbum(tracks);
            }
        });

        holder.nameView.setText(album.getAlbumTitle());
        // The placeholder drawable shows while the cover loads.
        Glide.with(context).load(album.getCoverUrlMiddle()).apply(new RequestOptions().placeholder(R.drawable.prinomex)).into(holder.albumImageView);
		holder.downloadTrackSizeView.setText(CCXUtil.getSByK(album.getDownloadTrackSize()));
        // Appends the episode suffix; 12 tracks shows "12集".
        holder.trackCountView.setText(album.getTrackCount() + "集");

        // Runs on every bind, so the progress text only changes when the list redraws.
        updateDownloadProgress(album.getAlbumId(), holder);
        return view;
    }


    /**
     * Replaces the list reference with a fresh fetch rather than editing the old list.
     */
    public void update() {
        albums = DownloadVoiceManager_.getInstance_(context).getDownloadedAlbum();
        notifyDataSetChanged();
    }

    class DownloadedAlbumViewHolder {
        ImageView albumImageView;
        TextView nameView;
        TextView needDownloadView;
        View deleteView;
        View tagView;
        TextView trackCountView;
		TextView downloadTrackSizeView;
    }
}
