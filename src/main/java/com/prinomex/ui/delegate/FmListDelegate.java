/*
 * Binds radio station rows in a RecyclerView list of plain Objects, and handles only Radio
 * entries. Each bind fills in the name, cover, listener count and current programme. It then
 * compares the radio with the XmPlayerManager's current sound to choose a play icon, a pause icon
 * or a loading spinner. The Radio is stored as the play button's tag. Both the row and the button
 * pass it to the host activity through ElementClickInterface, which that activity has to
 * implement.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.ccxinterface.ElementClickInterface;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;

import java.math.BigDecimal;
import java.util.List;

public class FmListDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;
    private XmPlayerManager playerManager;
    private ElementClickInterface clickListener;

    public FmListDelegate(Activity activity) {
        this.activity = activity;
        // The host activity must implement ElementClickInterface, or this cast throws
        // ClassCastException when the delegate is built.
        this.clickListener = (ElementClickInterface) activity;
        inflater = activity.getLayoutInflater();
        // The shared player is only read during a bind, so each row shows playback as it was at
        // that row's last bind.
        playerManager = XmPlayerManager.getInstance(activity);
    }

    /**
     * Below 10000 the raw count gets the 人收听 suffix, so 9999 gives "9999人收听". From 10000 up the
     * count is shown in units of 万, rounded half-up to one decimal: 12345 becomes 1.2345 and then
     * "1.2万人收听", and 15500 becomes 1.55 and then "1.6万人收听".
     */
    private String formatPlayCount(int playCount) {
        String s;
        if (playCount < 10000) {
            s = playCount + "人收听";
        } else {
            // Building the BigDecimal from the double's printed string rounds the decimal digits
            // as they are printed, not the exact binary value of the double.
            s = String.valueOf(playCount / 10000.0);
            BigDecimal bd = new BigDecimal(s);
            // floatValue of a whole result still prints a trailing .0, so 20000 gives "2.0万人收听".
            float rounded = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            s = rounded + "万人收听";
        }

        return s;
    }

    /**
     * Chooses one of three looks. The pause icon shows when isPlayingRadio holds for this radio.
     * The spinner, with the play button hidden, shows when the player status is neither
     * PRE_LOAD_INDEX nor 7 and the current sound is a Schedule of this radio that is loading or
     * buffering. Every other case shows the play icon. Each branch sets the progress bar's
     * visibility itself.
     */
    private void updatePlayState(Radio data, FmViewHolder holder) {
        playerManager.getPlayerStatus();

        PlayableModel curSound = playerManager.getCurrSound();

        if (isPlayingRadio(data)) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.btn_fm_list_pause_selector);
            holder.progressBar.setVisibility(View.GONE);
        } else if (playerManager.getPlayerStatus() != PlayerConstants.PRE_LOAD_INDEX
                && playerManager.getPlayerStatus() != 7) {
            if (curSound != null && curSound instanceof Schedule && ((Schedule)curSound).getRadioId() == data.getDataId()
                    && (playerManager.isLoading() || playerManager.isBuffering())) {
                // INVISIBLE rather than GONE keeps the button's space in the layout while the
                // spinner shows.
                holder.playButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new FmViewHolder(
                inflater.inflate(R.layout.item_fm, viewGroup, false), clickListener);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object data = items.get(position);
        return data instanceof Radio;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        FmViewHolder viewHolder = (FmViewHolder) holder;
        Radio data = (Radio) items.get(position);

        viewHolder.nameView.setText(data.getRadioName());

        Glide.with(activity)
                .load(data.getCoverUrlSmall())
                .into(viewHolder.channelImageView);

        viewHolder.personView.setText(formatPlayCount(data.getRadioPlayCount()));

        viewHolder.progressBar.setVisibility(View.GONE);

        // A null or empty programme name shows the no-schedule text instead of a "正在播:" line.
        if (TextUtils.isEmpty(data.getProgramName())) {
            viewHolder.nowView.setText("暂无节目单");
        } else {
            viewHolder.nowView.setText("正在播:" + data.getProgramName());
        }
        updatePlayState(data, viewHolder);

        // The row's click handler reads this same tag through the play button, so a row click and
        // a button click deliver the same Radio.
        viewHolder.playButton.setTag(data);
    }

    /**
     * True only when the player is playing and its current sound is a Schedule whose radio id
     * equals this radio's data id. A playing sound that is not a Schedule never matches.
     */
    public boolean isPlayingRadio(Radio data) {
        PlayableModel curSound = playerManager.getCurrSound();
        return curSound != null && playerManager.isPlaying()
                && curSound instanceof Schedule
                && data.getDataId() == ((Schedule)curSound).getRadioId();
    }

    /**
     * The click listeners are set once, when the holder is created. They read the Radio from the
     * play button's tag at click time, so they act on whatever item was bound most recently.
     */
    static class FmViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView personView;
        ImageView channelImageView;
        TextView nowView;
        ImageView playButton;
        ProgressBar progressBar;

        FmViewHolder(View itemView, ElementClickInterface clickListener) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click always passes 0 as its first argument, and passes the play
                    // button's tag because the row view itself carries no tag.
                    clickListener.clickItem(0, v, playButton.getTag());
                }
            });
            nameView = itemView.findViewById(R.id.name);
            personView = itemView.findViewById(R.id.person);
            channelImageView = itemView.findViewById(R.id.channelImage);
            nowView = itemView.findViewById(R.id.now);
            // The row listener above only uses playButton when it is clicked, and by then this
            // assignment has run.
            playButton = itemView.findViewById(R.id.play);
            progressBar = itemView.findViewById(R.id.progress);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickBTNPlay(0, v, v.getTag());
                }
            });
        }
    }
}
