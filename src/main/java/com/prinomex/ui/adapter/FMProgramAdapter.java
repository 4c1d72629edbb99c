/*
 * Shows a schedule of audio tracks whose play state is read from the shared player manager on
 * every bind. getView fills title, start-end time and host, then updateStatus picks a pause
 * button, play button or spinner. Rows whose start time is later than the current clock are
 * recolored and get a tips label instead of a play button. Clicking the button pauses the playing
 * row or starts another, after a network check and, off Wi-Fi, a one-time consent kept in a static
 * flag on FMManager. Every click that starts playback calls notifyDataSetChanged so all rows
 * re-read the player state.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.manager.FMManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;

import java.util.List;

public class FMProgramAdapter extends BaseAdapter {

    private Context context;
    private XmPlayerManager playerManager;
    private List<Track> tracks;
    private int playingColor;
    private int normalColor;

    public FMProgramAdapter(Context context, XmPlayerManager xmPlayerManager) {
        this.context = context;
        this.playerManager = xmPlayerManager;
        // Upcoming rows use playingColor; all other rows use normalColor.
        playingColor = context.getResources().getColor(R.color.v2_color_3);
        normalColor = this.context.getResources().getColor(R.color.v2_color_1);
    }

    @Override
    public Track getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public int getCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ProgramViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_fm_program, null);
            holder = createHolder(v);
            v.setTag(holder);
        } else {
            holder = (ProgramViewHolder) v.getTag();
        }
        Track track = tracks.get(position);
        holder.titleView.setText(track.getTrackTitle());
        String startTime = formatTime(track.getStartTime());
        String endTime = formatTime(track.getEndTime());
        holder.timeView.setText(startTime + "-" + endTime);
        String name = track.getAnnouncer().getNickname();
        // Hides the host line when the nickname is empty or the literal text "null".
        boolean hideName = TextUtils.isEmpty(name) || name.equals("null");
        holder.hostView.setVisibility(hideName ? View.GONE : View.VISIBLE);
        holder.hostView.setText("主播:" + name);
        // The position is stored on the button so the click listener, attached once per inflated
        // view, knows which track to act on after the view is rebound.
        holder.playButton.setTag(position);
        // Runs before the upcoming check, so for an upcoming row the play button is forced to GONE
        // afterwards, overriding what updateStatus set.
        updateStatus(position, holder);
        if (isUpcoming(track)) {
            holder.titleView.setTextColor(playingColor);
            holder.timeView.setTextColor(playingColor);
            holder.hostView.setTextColor(playingColor);
            holder.playButton.setVisibility(View.GONE);
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(normalColor);
            holder.timeView.setTextColor(normalColor);
            holder.hostView.setTextColor(normalColor);
            holder.tipsView.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Compares zero-padded "HH:mm" strings lexically, which orders them like clock times: start
     * "21:00" against now "20:15" is upcoming. A missing start time becomes "--", which sorts
     * before digits and so never counts as upcoming.
     */
    public boolean isUpcoming(Track track) {
        String timeStart = formatTime(track.getStartTime());
        String now = CCXUtil.getFormatDate("HH:mm");
        return timeStart.compareTo(now) > 0;
    }

    /**
     * Three states: the playing row shows pause; rows that are not current, or any row while the
     * status is PRE_LOAD_INDEX, 7 or paused, show play; the current row in any other state shows a
     * spinner.
     */
    private void updateStatus(final int position, ProgramViewHolder holder) {
        int status = playerManager.getPlayerStatus();
        int currentIndex = playerManager.getCurrentIndex();
        if (isPlayingIndex(position)) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.btn_fm_list_pause_selector);
            holder.progressBar.setVisibility(View.GONE);
        } else if (status == PlayerConstants.PRE_LOAD_INDEX || status == 7
                || status == PlayerConstants.STATE_PAUSED || currentIndex != position) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // the current track is still loading
            holder.playButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only while the player reports playing and its current index equals this row's position.
     */
    public boolean isPlayingIndex(int position) {
        int currentIndex = playerManager.getCurrentIndex();
        return playerManager.isPlaying() && currentIndex == position;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    class ProgramViewHolder {
        TextView titleView;
        TextView timeView;
        TextView hostView;
        TextView tipsView;
        ImageView playButton;
        ProgressBar progressBar;
    }

    private ProgramViewHolder createHolder(View v) {
        ProgramViewHolder holder = new ProgramViewHolder();
        holder.titleView = (TextView) v.findViewById(R.id.name);
        holder.timeView = (TextView) v.findViewById(R.id.time);
        holder.hostView = (TextView) v.findViewById(R.id.host);
        holder.tipsView = (TextView) v.findViewById(R.id.tips);
        holder.playButton = (ImageView) v.findViewById(R.id.play);
        holder.progressBar = (ProgressBar) v.findViewById(R.id.progress);
        // Reads the position from the tag at click time instead of capturing it, because this view
        // is reused for other positions.
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();
                if (isPlayingIndex(position)) {
                    playerManager.pause();
                } else {
                    // With no network, a toast is shown and nothing plays.
                    if (!CCXUtil.isNetworkAvailable(context)) {
                        ToastMaster.makeText(context, R.string.network_no,
                                Toast.LENGTH_LONG, 1);
                        return;
                    }
                    MobclickAgent.onEvent(context, "event_target_fm_play_program_times");
                    if (CCXUtil.isWifi(context)) {
                        playerManager.play(position);
                        notifyDataSetChanged();
                    } else {
                        // Off Wi-Fi, playback starts without asking if something is already
                        // playing or consent was given earlier.
                        if (playerManager.isPlaying() || FMManager.allowPlayWithoutWifi) {
                            playerManager.play(position);
                            notifyDataSetChanged();
                            return;
                        }
                        String tips = context.getString(R.string.tips_no_wifi_tips);
                        // Confirming the dialog sets the static flag, so later clicks off Wi-Fi
                        // skip this dialog.
                        new CCXDialog(context, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                FMManager.allowPlayWithoutWifi = true;
                                playerManager.play(position);
                                notifyDataSetChanged();
                            }
                        }, tips, false).show();
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Keeps the last five characters of longer values, so a value ending in "08:30" becomes
     * "08:30"; shorter values pass through unchanged, and null or empty gives "--".
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "--";
        }
        int length = time.length();
        String format = time;
        if (length > 5) {
            format = format.substring(length - 5);
        }
        return format;
    }

}
