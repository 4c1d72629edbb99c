/*
 * Shows one audio track row per Track in a mixed RecyclerView list and reflects the shared
 * XmPlayerManager state in it. onBindViewHolder fills in the title, play count, duration and
 * update month. updatePlayState then picks the pause button, the loading spinner or the play
 * button by comparing the track with the player's current sound. The play button carries the track
 * and its position as tags. Both click listeners read the track back from it and pass it, in a
 * one-element list, to the hosting activity's ElementClickInterface.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.ccxinterface.ElementClickInterface;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.player.PlayerUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TrackDelegate extends AdapterDelegate<List<Object>> {

    private Activity activity;
    private LayoutInflater inflater;
    private XmPlayerManager playerManager;
    private ElementClickInterface clickListener;

    public TrackDelegate(Activity activity) {
        this.activity = activity;
        // The cast requires the activity to implement ElementClickInterface; otherwise
        // construction throws ClassCastException.
        this.clickListener = (ElementClickInterface) activity;
        this.inflater = activity.getLayoutInflater();
        playerManager = XmPlayerManager.getInstance(activity);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TrackViewHolder(inflater.inflate(R.layout.item_voice, parent, false),clickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof Track;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
        Track track = (Track)items.get(position);
        trackViewHolder.title.setText(track.getTrackTitle());
        trackViewHolder.listenCount.setText(formatCount(track.getPlayCount()));
        // The spinner is hidden first; updatePlayState may show it again.
        trackViewHolder.progressBar.setVisibility(View.GONE);
        trackViewHolder.duration.setText(PlayerUtil.formatDuring(track.getDuration()));
        try {
            // A ParseException only skips the date text; the rest of the bind continues.
            trackViewHolder.time.setText(CCXUtil.longToString(track.getUpdatedAt(), "yy-MM"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        updatePlayState(track,trackViewHolder);
        // The track tag is what the click listeners in TrackViewHolder read back when the row or
        // button is pressed.
        trackViewHolder.playButton.setTag(R.id.tag_first,track);
        trackViewHolder.playButton.setTag(R.id.tag_second,position);
        // A history position of zero or more selects v2_color_2, and a negative one selects
        // v2_color_1.
        if (playerManager.getHistoryPos(track.getDataId())>=0) {
            trackViewHolder.title.setTextColor(activity.getResources().getColor(R.color.v2_color_2));
        } else {
            trackViewHolder.title.setTextColor(activity.getResources().getColor(R.color.v2_color_1));
        }
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are shown in units of 10000 with one
     * decimal place, rounded half up. For example, 123456 gives 12.3456, which
     * rounds to "12.3万".
     */
    private String formatCount(long listenCount){
        if(listenCount<10000){
            return listenCount+"";
        }
        double d = listenCount/10000.0;
        // Building the BigDecimal from the string form keeps the decimal value of d rather than
        // its binary expansion. Rounding can carry: 99999 gives 9.9999, which rounds to 10.0 and
        // shows "10.0万".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(d));
        return bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue()+"万";
    }

    private void updatePlayState(Track track,TrackViewHolder holder) {
        int status = playerManager.getPlayerStatus();
        PlayableModel model = playerManager.getCurrSound();
        // Order matters: a playing track shows pause even when the status code would also match
        // the loading branch below.
        if (isCurrentlyPlaying(track)) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.btn_fm_list_pause_selector);
            holder.progressBar.setVisibility(View.GONE);
        } else if ((status == 9 || status == 3)
                && model != null && model.getDataId() == track.getDataId()) {
            // this track is still loading
            holder.playButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    public boolean isCurrentlyPlaying(Track audioItem) {
        PlayableModel playableModel = playerManager.getCurrSound();
        // True only when a sound is current, the player is playing, and that sound's data id
        // equals this track's.
        boolean isCurrentlyPlaying = playableModel != null && playerManager.isPlaying() &&
                playableModel.getDataId() == audioItem.getDataId();
        return isCurrentlyPlaying;
    }

    static class TrackViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView listenCount;
        TextView duration;
        TextView time;
        ImageView playButton;
        ProgressBar progressBar;

        /**
         * Each listener reads the track from the play button's tag at click time, so it sends the
         * item last bound to this holder. The fields it uses are assigned further down, but they
         * are set before any click can arrive.
         */
        public TrackViewHolder(View itemView, ElementClickInterface clickListener) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Track> article = new ArrayList<>();
                    Track audioData = (Track) playButton.getTag(R.id.tag_first);
                    article.add(audioData);
                    clickListener.clickItem(2,view,article);
                }
            });
            title = itemView.findViewById(R.id.name);
            listenCount = itemView.findViewById(R.id.listen_count);
            duration = itemView.findViewById(R.id.duration);
            time = itemView.findViewById(R.id.time);
            playButton = itemView.findViewById(R.id.play);
            progressBar = itemView.findViewById(R.id.progress);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Track> article = new ArrayList<>();
                    Track audioData = (Track) playButton.getTag(R.id.tag_first);
                    article.add(audioData);
                    clickListener.clickBTNPlay(2,view,article);
                }
            });
        }

    }
}
