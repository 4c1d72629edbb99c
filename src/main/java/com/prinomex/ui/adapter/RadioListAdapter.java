/*
 * Lists live radio stations with cover, name, current program and listener count, plus a play
 * button that controls a shared XmPlayerManager. addRadios appends batches and may insert a
 * nameless placeholder Radio, which getView turns into an ad view from ListAdManager using
 * weikeLessonId as the key. bindPlayState picks a pause icon, a play icon or a loading spinner
 * from the player's current sound and status. Play clicks call notifyDataSetChanged so that rows
 * redraw, and the play button finds its Radio in the view tag that getView sets on each bind.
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

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;

import java.math.BigDecimal;
import java.util.List;

public class RadioListAdapter extends BaseAdapter {

    class ViewHolder {
        TextView nameView;
        TextView programView;
        TextView countView;
        ImageView cover;
        ImageView playView;
        ProgressBar progressView;
    }

    /**
     * May be null before the first addRadios; getCount treats null as empty.
     */
    private List<Radio> radios;

    private Context context;
    private XmPlayerManager playerManager;

    private ListAdManager adManager;

    public RadioListAdapter(Context context, XmPlayerManager playerManager, ListAdManager adManager) {
        this.context = context;
        this.playerManager = playerManager;
        this.adManager = adManager;
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.nameView = convertView.findViewById(R.id.name);
        holder.countView = convertView.findViewById(R.id.person);
        holder.cover = convertView.findViewById(R.id.channelImage);
        holder.programView = convertView.findViewById(R.id.now);
        holder.playView = convertView.findViewById(R.id.play);
        holder.progressView = convertView.findViewById(R.id.progress);
        // Attached once per inflated row. The Radio comes from the view tag, so a recycled row
        // acts on whatever station it currently shows.
        holder.playView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Radio radio = (Radio) v.getTag();
                // Tapping the station that is already playing pauses it instead of restarting it.
                if (isPlayingRadio(radio)) {
                    playerManager.pause();
                } else {
                    if(!CCXUtil.isNetworkAvailable(context)){
                        ToastMaster.makeText(context, R.string.network_no, Toast.LENGTH_LONG, 1);
                    }else if (CCXUtil.isWifi(context)) {
                        playerManager.playLiveRadioForSDK(radio, -1, -1);
                        notifyDataSetChanged();
                    } else {
                        if (playerManager.isPlaying()) {
                            playerManager.playLiveRadioForSDK(radio, -1, -1);
                            notifyDataSetChanged();
                        } else {
                            if (FMManager.allowPlayWithoutWifi) {
                                playerManager.playLiveRadioForSDK(radio, -1, -1);
                                notifyDataSetChanged();
                            } else {
                                String message = context.getString(R.string.tips_no_wifi_tips);
                                // Asks before playing over a non-Wi-Fi network. Confirming sets
                                // the static allowPlayWithoutWifi flag, so later taps in the same
                                // process play without the dialog.
                                CCXDialog dialog = new CCXDialog(context, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        FMManager.allowPlayWithoutWifi = true;
                                        playerManager.playLiveRadioForSDK(radio, -1, -1);
                                        notifyDataSetChanged();
                                    }
                                }, message, false);
                                dialog.show();
                            }
                        }
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Counts under 10000 are printed as they are. Larger counts are shown in units of 10000,
     * rounded half up to one decimal: 12345 gives 1.2345, which rounds to 1.2, and 20000 gives
     * "2.0".
     */
    private String formatPlayCount(int count) {
        if (count < 10000) {
            return count + "人收听";
        }

        // Building the BigDecimal from the double's string form makes it round the printed decimal
        // rather than the double's exact binary value.
        String str = String.valueOf((double) count / 10000);
        BigDecimal bigDecimal = new BigDecimal(str);
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue() + "万人收听";
    }

    private void bindPlayState(Radio radio, ViewHolder holder){
        PlayableModel playableModel = playerManager.getCurrSound();
        // There are three outcomes: a pause icon for the playing station, a spinner while this
        // station loads, and a play icon otherwise.
        if (isPlayingRadio(radio)) {
            holder.playView.setVisibility(View.VISIBLE);
            holder.playView.setImageResource(R.drawable.btn_fm_list_pause_selector);
            holder.progressView.setVisibility(View.GONE);
        } else if (!(playerManager.getPlayerStatus() != PlayerConstants.PRE_LOAD_INDEX
                && playerManager.getPlayerStatus() != 7)
                || playableModel == null || !(playableModel instanceof Schedule)
                || ((Schedule) playableModel).getRadioId() != radio.getDataId()
                || !(playerManager.isLoading() || playerManager.isBuffering())) {
            // Reached when the status is PRE_LOAD_INDEX or 7, when the current sound is not a
            // Schedule of this station, or when the player is neither loading nor buffering.
            holder.playView.setVisibility(View.VISIBLE);
            holder.playView.setImageResource(R.drawable.btn_fm_list_play_selector);
            holder.progressView.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row while the spinner
            // shows.
            holder.playView.setVisibility(View.INVISIBLE);
            holder.progressView.setVisibility(View.VISIBLE);
        }
    }

    public void addRadios(List<Radio> radios) {
        if (radios == null) {
            return;
        }

        // Only batches of more than two radios get an ad, and only once an ad has loaded.
        if(radios.size() > 2 && this.adManager.hasLoadedAd()) {
            // placeholder entry without a radio name, rendered as an ad
            Radio adRadio = new Radio();
            adRadio.weikeLessonId = System.currentTimeMillis();
            // Inserted at index 2 of the incoming batch, so it becomes that batch's third entry.
            // The caller's list changes as well. The timestamp id is the key later passed to
            // adManager.getView.
            radios.add(2, adRadio);
        }

        if (this.radios == null) {
            // Adopts the caller's list by reference, and clear later empties that same list.
            this.radios = radios;
        } else {
            this.radios.addAll(radios);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        if(this.radios != null) {
            this.radios.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return radios == null ? 0 : radios.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A radio name marks a real station (type 1). The nameless placeholder from addRadios is
        // type 0.
        if (!TextUtils.isEmpty(radios.get(position).getRadioName())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep ad views and station rows in separate recycling pools, so a station row
        // is never handed an ad view as convertView.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Radio radio = radios.get(position);
        int type = getItemViewType(position);
        if (type == 0) {
            // Ad rows skip the holder logic and use whatever view ListAdManager returns for the
            // placeholder's key.
            return adManager.getView(radio.weikeLessonId);
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fm, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(radio.getRadioName());
        Glide.with(context).load(radio.getCoverUrlSmall()).into(holder.cover);
        holder.countView.setText(formatPlayCount(radio.getRadioPlayCount()));
        holder.progressView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(radio.getProgramName())) {
            holder.programView.setText("暂无节目单");
        } else {
            holder.programView.setText("正在播:" + radio.getProgramName());
        }

        bindPlayState(radio, holder);

        // Set after binding so that the listener attached in createViewHolder reads the station
        // this row now shows.
        holder.playView.setTag(radio);
        return convertView;
    }

    @Override
    public Radio getItem(int position) {
        return this.radios.get(position);
    }

    /**
     * <p>判断当前播放的电台是否和参数相同
     *
     * @param radioTemp 待判断的电台
     * @return true 表示当前播放的电台和参数相同
     */
    public boolean isPlayingRadio(Radio radioTemp) {
        PlayableModel playableModel = playerManager.getCurrSound();
        // Matches only while the player is actually playing and its current sound is a Schedule.
        // It compares the station's data id with the schedule's radio id.
        if (playableModel != null && playerManager.isPlaying() && playableModel instanceof Schedule) {
            final Schedule schedule = (Schedule) playableModel;
            if (radioTemp.getDataId() == schedule.getRadioId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
