/*
 * Lists an album's audio tracks from the Ximalaya SDK, showing each track's title, play count,
 * duration, date, a play or pause button and a purchase or listened label. appendTracks loads
 * pages into both tracks and the SDK CommonTrackList, so a row position is also a valid index for
 * playerManager.playList. A tap on a row's button either pauses the current track or runs
 * download, network and Wi-Fi checks before playTrack, which may pass the tap to the list's item
 * click listener or to a payment flow instead of playing. Purchase state lives on the Track
 * objects and is changed by authorizeAll and authorizeTracks, while listened rows are collected
 * into listenedIds for hasEnoughListened.
 */
package com.prinomex.ui.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.VoiceListActivity;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.PayAlbumUtil;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoiceListAdapter extends BaseAdapter {
    private VoiceListActivity activity;
    private List<Track> tracks;
    private Album album;
    private XmPlayerManager playerManager;
    /**
     * Filled by getView as listened rows are bound, so it only holds tracks whose rows have been
     * displayed.
     */
    private Set<Long> listenedIds;
    /**
     * When true, a tap plays only the tapped track as a one-item list instead of the whole loaded
     * list.
     */
    private boolean singlePlay;
    /**
     * SDK list passed to the player; appendTracks keeps its tracks in the same order as tracks.
     */
    private CommonTrackList<Track> trackList;
    private ListView listView;


    public VoiceListAdapter(VoiceListActivity activity, XmPlayerManager playerManager) {
        this.activity = activity;
        this.playerManager = playerManager;
        listenedIds = new HashSet<>();
    }

    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.titleView = view.findViewById(R.id.name);
        holder.listenCountView = view.findViewById(R.id.listen_count);
        holder.durationView = view.findViewById(R.id.duration);
        holder.timeView = view.findViewById(R.id.time);
        holder.playButton = view.findViewById(R.id.play);
        holder.progressBar = view.findViewById(R.id.progress);
        holder.readView = view.findViewById(R.id.read);
        // There is one listener per holder, and holders are recycled, so it reads the track and
        // position from the button's tags, which each getView sets fresh.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Track track = (Track) v1.getTag(R.id.tag_first);
                final int position = (int) v1.getTag(R.id.tag_second);
                if (isTrackPlaying(track)) {
                    playerManager.pause();
                } else {
                    // A fully downloaded track plays at once, with no network or Wi-Fi checks.
                    boolean hasDownloaded = (XmDownloadManager.getInstance().getSingleTrackDownloadStatus(track.getDataId()) == DownloadState.FINISHED);
                    if (hasDownloaded) {
                        playTrack(position, v1);
                    } else {
                        if (!CCXUtil.isNetworkAvailable(activity)) {
                            ToastMaster.makeText(activity, R.string.network_no, Toast.LENGTH_LONG, 1);
                            return;
                        }
                        // 如果没有Wi-Fi，使用GPRS
                        if (!CCXUtil.isWifi(activity) && !FMManager.allowPlayWithoutWifi) {
                            // If audio is already playing, switching tracks over mobile data needs
                            // no new confirmation.
                            if (playerManager.isPlaying()) {
                                playTrack(position, v1);
                            } else {
                                String tips = activity.getString(R.string.tips_no_wifi_tips);
                                new CCXDialog(activity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Consent is stored in a static flag, so the dialog does
                                        // not show again while that flag stays set.
                                        FMManager.allowPlayWithoutWifi = true;
                                        playTrack(position, v);
                                    }
                                }, tips, false).show();
                            }
                        } else {
                            playTrack(position, v1);
                        }
                    }

                }
            }
        });

        return holder;
    }

    /**
     * Counts under 10000 are printed as is, 999999 and above as a capped string, and others are
     * divided by 10000 and rounded half up to one decimal; e.g. 12345 gives 1.2345, rounded to
     * 1.2, shown as "1.2万".
     */
    private String formatPlayCount(int count) {
        if (count < 10000) {
            return count + "";
        }
        if (count >= 999999) {
            return "99万+";
        }
        double d = count / 10000.0;
        String s = String.valueOf(d);
        // The BigDecimal is built from the double's string form, so the printed decimal is what
        // gets rounded: 15650 gives "1.565", which rounds up to 1.6.
        BigDecimal bigDecimal = new BigDecimal(s);
        // 设置保留1位小数，四舍五入roundingMode
        BigDecimal newBigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        float f = newBigDecimal.floatValue();
        return f + "万";
    }

    private void playTrack(int position, View view) {
        try {

            // When a radio detail URL is configured, the tap goes to the ListView's item click
            // listener instead; the position is shifted by one if the list has any header view, to
            // match that listener's indexing.
            if (isRadioDetailEnabled() && listView != null) {
                if (listView.getHeaderViewsCount() != 0) {
                    position += 1;
                }
                listView.getOnItemClickListener().onItemClick(null, view, position, 0);
                return;
            }
            Track track = getItem(position);
            // A track that needs a purchase opens the album or track payment flow and does not
            // start playback.
            if (PayAlbumUtil.needShowPayDialog(track)) {
                PayAlbumUtil.buyAlbumOrVoice(activity, album, track, activity.getWindow().getDecorView());
                return;
            }
            if (singlePlay) {
                List<Track> subList = new ArrayList<>();
                subList.add(track);
                playerManager.playList(subList, 0);
            } else {
                // Depends on trackList holding the same tracks in the same order as tracks, so
                // position picks the tapped track.
                playerManager.playList(trackList, position);
            }

            // Redraws rows so the play buttons show the new current track; any exception in this
            // method ends in a failure toast rather than a crash.
            FMManager.playMode = FMManager.MODE_TRACK_LIST;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            CCXApplication.getInstance().getCurrentContext().showWarnToastLong("播放失败");
        }
    }


    private void updatePlayButton(Track track, ViewHolder holder) {
        int playerStatus = playerManager.getPlayerStatus();
        PlayableModel currSound = playerManager.getCurrSound();

        // The pause icon shows only while the player is playing and the current sound has this
        // track's data id.
        if (isTrackPlaying(track)) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.btn_fm_list_pause_selector);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // player status 9 or 3 on the current track shows the loading progress
            boolean progress = (playerStatus == 9 || playerStatus == 3)
                    && currSound != null && currSound.getDataId() == track.getDataId();
            if (progress) {
                holder.playButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
                holder.progressBar.setVisibility(View.GONE);
            }

        }
    }

    public boolean isTrackPlaying(Track track) {
        PlayableModel currSound = playerManager.getCurrSound();
        // Compares by data id, so a different Track object for the same audio still counts as
        // playing.
        return currSound != null && playerManager.isPlaying() && currSound.getDataId() == track.getDataId();
    }

    public void appendTracks(CommonTrackList<Track> trackList) {
        if (trackList == null) {
            return;
        }
        List<Track> newTracks = trackList.getTracks();
        // The first page becomes trackList itself and tracks starts as a new list; later pages are
        // appended to both, so their indices stay aligned.
        if (tracks == null) {
            this.trackList = trackList;
            tracks = new ArrayList<>();
        } else {
            this.trackList.getTracks().addAll(newTracks);
        }
        tracks.addAll(newTracks);
        notifyDataSetChanged();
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
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_voice, parent, false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Track track = tracks.get(position);
        // Hides the spinner first because a recycled row may still show it; updatePlayButton then
        // sets the final state.
        holder.progressBar.setVisibility(View.GONE);
        // A ParseException while setting these texts leaves the rest of this block unset for the
        // row, but binding of the button and label continues.
        try {
            holder.titleView.setText(track.getTrackTitle());
            holder.listenCountView.setText(formatPlayCount(track.getPlayCount()));
            holder.durationView.setText(PlayerUtil.formatDuring(track.getDuration()));
            holder.timeView.setText(CCXUtil.longToString(track.getUpdatedAt(), "yy-MM"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        updatePlayButton(track, holder);

        // These tags tell the shared click listener which track and position this row shows now.
        holder.playButton.setTag(R.id.tag_first, track);
        holder.playButton.setTag(R.id.tag_second, position);
        boolean isPaidTrack = track.isPayTrack();
        boolean isPaidAlbum = album != null && album.isPaid();
        boolean isFreeOrTrailer = track.isFree() || track.isTrailer();
        boolean isAuthorized = track.isAuthorized();
        // A track counts as listened when the player has a history position for it and it is
        // playable: authorized, free or a trailer, or not a paid track.
        boolean hasListen = playerManager.getHistoryPos(track.getDataId()) >= 0 && (isAuthorized || isFreeOrTrailer || !isPaidTrack);
        if (hasListen) {
            holder.readView.setVisibility(View.VISIBLE);
            holder.readView.setText("听过");
            listenedIds.add(track.getDataId());
            // Paid tracks that are also authorized get a different label text.
            if (isPaidTrack && isAuthorized) {
                holder.readView.setText("已购 听过");
            }
            holder.readView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_has_listen, 0, 0, 0);
            Resources resources = activity.getResources();
            holder.titleView.setTextColor(resources.getColor(R.color.v2_color_2));
            holder.readView.setTextColor(resources.getColor(R.color.v2_color_4));
        } else {
            // An unlistened, authorized track gets the sale icon label; otherwise a non-paid album
            // shows no label, free-to-play tracks in a paid album get the free icon, and locked
            // tracks in a paid album fall to the price-type branch.
            if (isAuthorized) {
                holder.readView.setVisibility(View.VISIBLE);
                holder.readView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_has_sale_voice, 0, 0, 0);
                holder.readView.setTextColor(Color.parseColor("#1296db"));
                holder.readView.setText("已购买");
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.v2_color_1));
            } else {
                if (!isPaidAlbum || (!isPaidTrack || isFreeOrTrailer)) {
                    if (!isPaidAlbum) {
                        holder.titleView.setTextColor(activity.getResources().getColor(R.color.v2_color_1));
                        holder.readView.setVisibility(View.GONE);
                    } else {
                        holder.readView.setVisibility(View.VISIBLE);
                        holder.readView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_free_voice, 0, 0, 0);
                        holder.readView.setTextColor(Color.parseColor("#0e932e"));
                        holder.readView.setText("免费收听");
                        holder.titleView.setTextColor(activity.getResources().getColor(R.color.v2_color_1));
                    }
                } else {
                    int composedPriceType = album.getComposedPriceType();
                    // A composed price type of 2 shows a not-for-sale status label; any other type
                    // shows the album price from PayAlbumUtil.
                    if (composedPriceType == 2) {
                        holder.readView.setVisibility(View.VISIBLE);
                        holder.readView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_not_sale, 0, 0, 0);
                        holder.readView.setTextColor(Color.parseColor("#ea9518"));
                        holder.titleView.setTextColor(activity.getResources().getColor(R.color.v2_color_1));
                        holder.readView.setText("未购买");
                    } else {
                        holder.readView.setVisibility(View.VISIBLE);
                        holder.readView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_price, 0, 0, 0);
                        holder.readView.setTextColor(Color.parseColor("#d4237a"));
                        holder.titleView.setTextColor(activity.getResources().getColor(R.color.v2_color_1));
                        holder.readView.setText("￥" + PayAlbumUtil.getAlbumPrice(album));
                    }
                }
            }
        }

        return view;
    }

    public void clearTracks() {
        if (tracks != null) {
            tracks.clear();
        }
        // Setting tracks to null makes the next appendTracks start over and replace trackList with
        // the new page.
        tracks = null;
        notifyDataSetChanged();
    }

    public CommonTrackList getTrackList() {
        return trackList;
    }


    public List<Track> getTracks() {
        return tracks;
    }

    @Override
    public Track getItem(int position) {
        if (tracks == null || tracks.isEmpty()) {
            return null;
        }
        return tracks.get(position);
    }

    /**
     * Returns true once three distinct listened tracks are known from displayed rows; otherwise
     * scans the first twenty loaded tracks and returns true as soon as three have a positive
     * history position.
     */
    public boolean hasEnoughListened() {
        if (listenedIds.size() >= 3) {
            return true;
        }
        int listened = 0;
        int count = getCount();
        if (count > 20) {
            count = 20;
        }
        for (int i = 0; i < count; i++) {
            Track track = tracks.get(i);
            if (playerManager.getHistoryPos(track.getDataId()) > 0) {
                listened++;
                if (listened >= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRadioDetailEnabled() {
        // Radio detail mode is on whenever the setting for this key holds a non-empty URL.
        return !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Radio_detail"));
    }

    static class ViewHolder {
        TextView titleView;
        TextView listenCountView;
        TextView durationView;
        TextView timeView;
        TextView readView;
        ImageView playButton;
        ProgressBar progressBar;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Marks every loaded track that is neither free nor a trailer as authorized, then redraws;
     * free and trailer tracks keep their flag.
     */
    public void authorizeAll() {
        if (tracks != null && !tracks.isEmpty()) {
            for (Track track :
                    tracks) {
                if (!track.isFree() && !track.isTrailer()) {
                    track.setAuthorized(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSinglePlay(boolean singlePlay) {
        this.singlePlay = singlePlay;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void authorizeTracks(String trackIds) {
        if (TextUtils.isEmpty(trackIds)) {
            return;
        }

        // Splits a comma-separated id list and matches each track by the string form of its data
        // id, e.g. "101,205" authorizes tracks 101 and 205 unless they are free or trailers.
        List<String> list = new ArrayList<>(Arrays.asList(trackIds.split(",")));
        if (tracks != null && !tracks.isEmpty()) {
            for (Track track :
                    tracks) {
                if (!track.isFree() && !track.isTrailer() && list.contains(String.valueOf(track.getDataId()))) {
                    track.setAuthorized(true);
                }
            }
        }
        notifyDataSetChanged();
    }
}
