/*
 * Lists Ximalaya tracks with a cover, a title and a playing marker, and lets a tap on a row play
 * or pause it through the shared XmPlayerManager. playingTrack is the highlighted row, set by taps
 * and by setPlayingTrack. getView compares it with the player's current sound to choose between
 * the animated marker and a blank one. In fmMode the adapter works as a growing play queue:
 * setPlayingTrack appends the track, and addTracks drops one copy of it from incoming pages.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.manager.FMManager;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class TrackAdapter extends BaseAdapter {

    private Context context;
    private boolean fmMode;
    private List<Track> tracks;
    private XmPlayerManager player;
    /**
     * The highlighted row; it can stay set while the player is paused, so it is not the same as
     * what is playing.
     */
    private Track playingTrack;

    public TrackAdapter(Context context, XmPlayerManager player, boolean fmMode) {
        this.context = context;
        this.player = player;
        this.tracks = new ArrayList<>();
        this.fmMode = fmMode;
    }

    private TrackViewHolder createViewHolder(View convertView) {
        TrackViewHolder viewHolder = new TrackViewHolder();
        viewHolder.icon = convertView.findViewById(R.id.icon);
        viewHolder.name = convertView.findViewById(R.id.name);
        viewHolder.right = convertView.findViewById(R.id.right);
        viewHolder.gif = convertView.findViewById(R.id.gif);
        viewHolder.select = convertView.findViewById(R.id.select);
        // The listener is attached once per inflated view and reads the track from tag_second,
        // which getView refreshes on each bind, so a recycled row acts on its current track.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Track track = (Track) v.getTag(R.id.tag_second);
                if (isTrackPlaying(track)) {
                    playingTrack = null;
                    player.pause();
                    notifyDataSetChanged();
                } else {
                    // A tap on the highlighted track while the player is stopped only clears the
                    // highlight instead of resuming. Any other tap highlights the track and starts
                    // it.
                    if (!player.isPlaying() && playingTrack != null && playingTrack.getDataId() == track.getDataId()) {
                        playingTrack = null;
                        notifyDataSetChanged();
                    } else {
                        playingTrack = track;
                        playTrack(track);
                    }
                }
            }
        });

        return viewHolder;
    }

    /**
     * Plays the track as a one-item list at index 0 and switches FMManager to track-list mode. Any
     * exception from the player is caught and reported with a toast through the application's
     * current context.
     */
    private void playTrack(Track playTrack) {
        try {
            List<Track> tracks = new ArrayList<>();
            tracks.add(playTrack);
            player.playList(tracks, 0);
            FMManager.playMode = FMManager.MODE_TRACK_LIST;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            CCXApplication.getInstance().getCurrentContext().showWarnToastLong("播放失败");
        }
    }

    public boolean isTrackPlaying(Track track) {
        PlayableModel playableModel = player.getCurrSound();
        // Tracks are matched by data id, so two Track objects for the same sound count as the same
        // track.
        return playableModel != null && player.isPlaying() && playableModel.getDataId() == track.getDataId();
    }

    @Override
    public int getCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public Track getItem(int position) {
        return tracks == null ? null : tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
            viewHolder = createViewHolder(convertView);
            // The holder goes under tag_first because tag_second holds the bound track.
            convertView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (TrackViewHolder) convertView.getTag(R.id.tag_first);
        }

        Track track = tracks.get(position);
        convertView.setTag(R.id.tag_second, track);
        viewHolder.name.setText(track.getTrackTitle());
        String coverUrl = track.getCoverUrlMiddle();
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(context).load(coverUrl).into(viewHolder.icon);
        } else {
            viewHolder.icon.setImageResource(R.drawable.icon_music);
        }

        // On other rows the marker column stays laid out (INVISIBLE, not GONE) so titles line up.
        // The GIF is loaded only while the player is actually playing this track, and cleared when
        // it is paused.
        if (playingTrack != null && playingTrack.getDataId() == track.getDataId()) {
            viewHolder.right.setVisibility(View.VISIBLE);
            if (isTrackPlaying(playingTrack)) {
                Glide.with(context)
                        .asGif()
                        .load("file:///android_asset/images/music_playing.gif")
                        .into(viewHolder.gif);
            } else {
                viewHolder.gif.setImageDrawable(null);
            }
        } else {
            viewHolder.right.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void addTracks(List<Track> data) {
        if (data == null) { // 没数据也不能清空以前的内容
            return;
        }

        if (fmMode && playingTrack != null && !data.isEmpty()) { // 过滤掉重复的数据
            for (Track track : data) {
                if (track.getDataId() == playingTrack.getDataId()) {
                    // At most one match is removed, and the caller's list is changed. The break
                    // also ends the for-each right after the removal, which would otherwise throw
                    // ConcurrentModificationException on the next step.
                    data.remove(track);
                    break;
                }
            }
        }

        tracks.addAll(data);
        notifyDataSetChanged();
    }

    public Track getPlayingTrack() {
        return playingTrack;
    }

    /**
     * In fmMode the track is appended to the end with no duplicate check, and addTracks later
     * skips one copy of it from each incoming page.
     */
    public void setPlayingTrack(Track track) {
        playingTrack = track;
        if (fmMode) {
            tracks.add(track);
        }
        notifyDataSetChanged();
    }

    private static class TrackViewHolder {
        private ImageView icon;
        private TextView name;
        private ImageView gif;
        private ImageView select;
        private LinearLayout right;
    }
}
