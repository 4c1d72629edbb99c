/*
 * Shows search results for a keyword passed in as an extra, and starts playback from them through
 * the Ximalaya player SDK. After the views are bound, four search requests run one after another:
 * paid albums, albums, tracks, then radios. Each appends a header, its items and divider lines to
 * one shared adapter, and the next request starts from both the success and the error callback of
 * the one before. The progress dialog opened before the first request is dismissed only when the
 * radio search ends. Row and button clicks toggle playback, start a track list or radio schedule,
 * or open a detail screen, gated by network checks and FMManager's static mobile-data flag.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ElementDividerLine;
import com.prinomex.bean.TingElementGroup;
import com.prinomex.ccxinterface.ElementClickInterface;
import com.prinomex.manager.FMKeywordManager;
import com.prinomex.manager.FMManager;
import com.prinomex.ui.adapter.FMSearchResultAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fm_search_result)
public class SearchFMResultActivity extends BaseActivity implements ElementClickInterface {

    /**
     * Injected by AndroidAnnotations; used here only to store the keyword in search history when
     * playback first starts.
     */
    @Bean
    FMKeywordManager keywordManager;

    /**
     * Search text from the launching intent, sent as the q parameter of all four searches and
     * copied into each section header. onPlayStart saves it once and then sets it to an empty
     * string, so later playback starts do not save it again.
     */
    @Extra
    String keyword;
    @ViewById
    RecyclerView recyclerView;
    /**
     * Hidden as soon as the paid album, album or track search adds items; made visible again by
     * showEmptyIfNoResults only if the adapter is still empty after the radio search.
     */
    @ViewById
    TextView emptyView;

    private LinearLayoutManager layoutManager;
    /**
     * Single adapter that receives every search section in arrival order and is refreshed by the
     * player listener and the play buttons; it is created in afterViews, which the listener and
     * click handlers rely on having run.
     */
    private FMSearchResultAdapter adapter;

    private boolean keywordSaved = false;
    /**
     * Shared player obtained in bindPlayer; every other method dereferences it, so bindPlayer must
     * run before any click or callback.
     */
    private XmPlayerManager playerManager;

    /**
     * Registers the listener on the shared instance returned by getInstance; onDestroy removes the
     * same listener object, since the player can outlive this activity and would otherwise keep
     * calling into its adapter.
     */
    private void bindPlayer() {
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
    }

    /**
     * Loads a radio's program schedule, hands it to the player and then opens the radio's detail
     * screen. A weekDay of -1 means today, and playIndex is passed straight to playSchedule; every
     * caller in this class passes -1 for both. If the service is not connected or radio is null,
     * the method does nothing and shows no message.
     */
    private void playRadioSchedules(final Radio radio, final int weekDay, final int playIndex) {
        // Nothing is requested while the player service is not connected. The progress bar shown
        // below is dismissed only from the request callbacks.
        if (playerManager.isConnected()) {
            if (radio != null) {
                progressBar.show();
                Map<String, String> params = new HashMap<>();
                params.put("radio_id", radio.getDataId() + "");
                if (weekDay >= 0) {
                    params.put("weekday", weekDay + "");
                }
                // Calendar.DAY_OF_WEEK counts Sunday as 1, so weekDay is zero-based with Sunday as
                // 0. For example, weekDay 3 is Wednesday and is sent as "weekday=3". When weekDay
                // is -1, no weekday parameter is sent, today's schedules are returned, and isToday
                // is true.
                final boolean isToday = weekDay < 0 || (weekDay == (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
                SimpleDateFormat formatter = new SimpleDateFormat("yy:MM:dd");
                Calendar calendar = Calendar.getInstance();
                if (weekDay >= 0) {
                    calendar.set(Calendar.DAY_OF_WEEK, weekDay + 1);
                }
                // The request is asynchronous; the rest of the work happens in the callbacks
                // below.
                CommonRequest.getSchedules(params, new IDataCallBack<ScheduleList>() {
                    @Override
                    public void onSuccess(ScheduleList scheduleList) {
                        // Dismissed first, so that every success path closes the dialog opened
                        // above, including a disconnected player or a null list.
                        progressBar.dismiss();
                        // The connection is checked again because it may have dropped while the
                        // request was in flight; when this check fails nothing is played, but the
                        // detail screen still opens below.
                        if (playerManager.isConnected() && scheduleList != null) {
                            List<Schedule> schedules = new ArrayList<>();
                            if (scheduleList.getmScheduleList() == null ||
                                    scheduleList.getmScheduleList().isEmpty()) {
                                // With no schedule from the server, the radio itself is converted
                                // into a single schedule so its live stream can still play, and -1
                                // is passed as the index.
                                Schedule schedule = ModelUtil.radioToSchedule(radio);
                                schedules.add(schedule);
                                playerManager.playSchedule(schedules, -1);
                            } else {
                                schedules = scheduleList.getmScheduleList();
                                // Each schedule is stamped with the radio's id, name, play count
                                // and cover, so onPlayStart and isRadioPlaying can identify the
                                // radio from the current sound. A missing Program is created so
                                // the cover URL has somewhere to go.
                                for (Schedule schedule : schedules) {
                                    schedule.setStartTime(schedule.getStartTime());
                                    schedule.setEndTime(schedule.getEndTime());
                                    Program program = schedule.getRelatedProgram();
                                    if (program == null) {
                                        program = new Program();
                                        schedule.setRelatedProgram(program);
                                    }
                                    program.setBackPicUrl(radio.getCoverUrlLarge());
                                    schedule.setRadioId(radio.getDataId());
                                    schedule.setRadioName(radio.getRadioName());
                                    schedule.setRadioPlayCount(radio.getRadioPlayCount());
                                    // For today's list, the schedule whose time range contains the
                                    // current time (isInTime returns 0) gets the radio's live
                                    // stream URLs, and the loop stops there, so schedules after it
                                    // keep their server values. For any other day no live URLs are
                                    // set.
                                    if (isToday && BaseUtil.isInTime(schedule.getStartTime() + "-" + schedule.getEndTime()) == 0) {
                                        program.setRate24AacUrl(radio.getRate24AacUrl());
                                        program.setRate24TsUrl(radio.getRate24TsUrl());
                                        program.setRate64AacUrl(radio.getRate64AacUrl());
                                        program.setRate64TsUrl(radio.getRate64TsUrl());
                                        break;
                                    }
                                }
                                // playIndex is passed unchanged; with -1 the starting schedule is
                                // left to the SDK's handling of that value.
                                playerManager.playSchedule(schedules, playIndex);
                            }
                        }
                        // Runs on every successful response, whether or not anything was played.
                        FMDetailActivity_.createIntentBuilder(SearchFMResultActivity.this)
                                .withRadioId(radio.getDataId())
                                .withTitle(radio.getRadioName())
                                .start();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On failure only the dialog is closed: nothing plays and no screen opens.
                        progressBar.dismiss();
                    }
                });
            }
        }
    }

    /**
     * True only while the player is actively playing and the current sound is a Schedule whose
     * radio id equals this radio's data id. A paused radio or a playing track gives false, so
     * clickBTNPlay then starts playback instead of pausing.
     */
    private boolean isRadioPlaying(Radio radio) {
        PlayableModel model = playerManager.getCurrSound();
        if (model != null && playerManager.isPlaying() && model instanceof Schedule) {
            Schedule schedule = (Schedule) model;
            if (radio.getDataId() == schedule.getRadioId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Most callbacks only redraw the list so that rows can reflect the player's new state; the
     * buffering, progress, stop and completion events are ignored.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onSoundPrepared() {

            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onError(XmPlayerException exception) {

            adapter.notifyDataSetChanged();
            return false;
        }

        @Override
        public void onPlayPause() {

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStart() {
            // When the current sound is a radio schedule, its radio id and name are saved as the
            // last radio. This works because playRadioSchedules stamped those fields onto each
            // schedule.
            PlayableModel model = playerManager.getCurrSound();
            if (model != null) {
                if (model instanceof Schedule) {
                    playerManager.getCurrentIndex();
                    Schedule schedule = (Schedule) model;
                    CCXUtil.savePara(SearchFMResultActivity.this, "FM_LAST_RADIO_ID",
                            String.valueOf(schedule.getRadioId()));
                    CCXUtil.savePara(SearchFMResultActivity.this, "FM_LAST_RADIO_NAME",
                            schedule.getRadioName());
                    adapter.notifyDataSetChanged();
                }
            }
            // The keyword is saved on the first playback start of any kind, including a track, and
            // is then cleared; the TextUtils.isEmpty check makes later calls skip it.
            if (!keywordSaved) {
                if (!TextUtils.isEmpty(keyword)) {
                    keywordManager.saveKeyword(keyword);
                    keyword = "";
                }
            }
        }
    };

    /**
     * First step of the search chain, and the only one that checks the network: with no connection
     * it shows a toast and returns before the progress dialog, so no request runs. Otherwise it
     * asks for page 1 with 20 paid albums, of which buildPaidAlbumItems keeps at most 2.
     */
    private void searchPaidAlbums() {
        boolean isNetworkAvailable = CCXUtil.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            showToastById(R.string.network_no, 1);
            return;
        }
        progressBar.show();

        Map<String, String> params = new HashMap<>();
        int pageIndex = 1;
        params.put("page", String.valueOf(pageIndex));
        int pageItemCount = 20;
        params.put("count", String.valueOf(pageItemCount));

        params.put("q", keyword);
        CommonRequest.searchPaidAlbums(params, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                // A null list means no results; the empty view is then left as it is and the chain
                // continues.
                List<Object> list = buildPaidAlbumItems(albumList);
                if (list != null) {
                    emptyView.setVisibility(View.GONE);
                    adapter.addItems(list);
                }
                // Both callbacks continue to searchAlbums, so a failure here only drops this
                // section.
                searchAlbums();
            }

            @Override
            public void onError(int i, String s) {
                searchAlbums();
            }
        });
    }

    /**
     * Second step of the chain; requests the first 3 matching albums and always moves on to
     * searchTracks, on error as well.
     */
    private void searchAlbums() {
        Map<String, String> params = new HashMap<>();
        int pageIndex = 1;
        params.put("page", String.valueOf(pageIndex));
        int pageItemCount = 3;
        params.put("count", String.valueOf(pageItemCount));

        params.put("q", keyword);
        IDataCallBack<SearchAlbumList> callback = new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList searchAlbumList) {
                List<Object> list = buildAlbumItems(searchAlbumList);
                if (list != null) {
                    emptyView.setVisibility(View.GONE);
                    adapter.addItems(list);
                }
                searchTracks();
            }

            @Override
            public void onError(int code, String msg) {
                searchTracks();
            }
        };
        CommonRequest.getSearchedAlbums(params, callback);
    }

    /**
     * Last step of the chain. It is the only step that closes the progress dialog and decides
     * whether to show the empty view, on success and failure alike. Only this step reports an
     * error to the user, as a long toast with the server's message appended.
     */
    private void searchRadios() {
        Map<String, String> params = new HashMap<>();
        int pageIndex = 1;
        params.put("page", String.valueOf(pageIndex));
        int pageItemCount = 3;
        params.put("count", String.valueOf(pageItemCount));

        params.put("q", keyword);
        CommonRequest.getSearchedRadios(params, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(RadioList radioList) {
                List<Object> list = buildRadioItems(radioList);
                if (list != null) {
                    adapter.addItems(list);
                }
                showEmptyIfNoResults();
                dismissProgressDialog();
            }

            @Override
            public void onError(int i, String s) {
                showEmptyIfNoResults();
                dismissProgressDialog();
                showToastLong("搜索失败" + s, 1);
            }
        });
    }


    /**
     * Third step; requests 3 tracks and then calls searchRadios from either callback, which keeps
     * the on-screen order of paid albums, albums, tracks, radios.
     */
    private void searchTracks() {
        Map<String, String> params = new HashMap<>();
        int pageIndex = 1;
        params.put("page", String.valueOf(pageIndex));
        int pageItemCount = 3;
        params.put("count", String.valueOf(pageItemCount));
        params.put("q", keyword);
        CommonRequest.getSearchedTracks(params, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                List<Object> list = buildTrackItems(searchTrackList);
                if (list != null) {
                    emptyView.setVisibility(View.GONE);
                    adapter.addItems(list);
                }
                searchRadios();
            }

            @Override
            public void onError(int i, String s) {
                searchRadios();
            }
        });
    }

    /**
     * Turns a response into one adapter section: a TingElementGroup header with type 1, the
     * server's total count and the keyword, then each album with an ElementDividerLine between
     * neighbours, none before the first or after the last. Returns null for a null response or a
     * total of 0. Example: albums A, B and C give header, A, line, B, line, C.
     */
    private List<Object> buildAlbumItems(SearchAlbumList albumList) {
        List<Object> list = null;
        if (albumList != null && albumList.getTotalCount() > 0) {
            list = new ArrayList<>();
            List<Album> items = albumList.getAlbums();
            int i = 0;
            TingElementGroup group = new TingElementGroup(1, albumList.getTotalCount(), keyword);
            list.add(group);
            for (Album item : items) {
                if (i != 0) {
                    ElementDividerLine line = new ElementDividerLine();
                    list.add(line);
                }
                i++;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Uses the same section layout with type 3, but albums whose id is in the list below are
     * skipped and at most 2 are kept. The header is added before filtering and carries the
     * server's total, so it stays even when every album is skipped.
     */
    private List<Object> buildPaidAlbumItems(AlbumList albumList) {
        List<Object> list = null;
        if (albumList != null && albumList.getTotalCount() > 0) {
            list = new ArrayList<>();
            List<Album> items = albumList.getAlbums();
            int i = 0;
            TingElementGroup group = new TingElementGroup(3, albumList.getTotalCount(), keyword);
            list.add(group);
            for (Album item : items) {
                String PAID_ALBUM_IDS = ",6922889,6921109,6255313,8139811,6255099,5203901,5203899,5203860,13536168,6022071,19512388,5107301,";
                // Ids are wrapped in commas before the lookup so that only a whole id matches:
                // 6922889 finds ",6922889,", while 692288 does not match inside it.
                if (PAID_ALBUM_IDS.contains("," + item.getId() + ",")) {
                    continue;
                }
                // i counts kept albums only, so skipped albums add no divider, and the loop stops
                // once i reaches 2. Example: ids X, 6922889, Y, Z give header, X, line, Y.
                if (i != 0) {
                    ElementDividerLine line = new ElementDividerLine();
                    list.add(line);
                }
                i++;
                list.add(item);
                if (i == 2) {
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Radio section with header type 0, the same code that clickItem and clickBTNPlay treat as a
     * radio; it follows the same null and divider rules as buildAlbumItems.
     */
    private List<Object> buildRadioItems(RadioList radioList) {
        List<Object> list = null;
        if (radioList != null && radioList.getTotalCount() > 0) {
            list = new ArrayList<>();
            List<Radio> items = radioList.getRadios();
            int i = 0;
            TingElementGroup group = new TingElementGroup(0, radioList.getTotalCount(), keyword);
            list.add(group);
            for (Radio item : items) {
                if (i != 0) {
                    ElementDividerLine line = new ElementDividerLine();
                    list.add(line);
                }
                i++;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Track section with header type 2, the same code the click handlers treat as a track list; it
     * follows the same null and divider rules.
     */
    private List<Object> buildTrackItems(SearchTrackList trackList) {
        List<Object> list = null;
        if (trackList != null && trackList.getTotalCount() > 0) {
            list = new ArrayList<>();
            List<Track> items = trackList.getTracks();
            int i = 0;
            TingElementGroup group = new TingElementGroup(2, trackList.getTotalCount(), keyword);
            list.add(group);
            for (Track item : items) {
                if (i != 0) {
                    ElementDividerLine line = new ElementDividerLine();
                    list.add(line);
                }
                i++;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Only ever makes the empty view visible, relying on the earlier steps to hide it when they
     * add items. It is called after the radio search, when the adapter already holds every
     * section.
     */
    private void showEmptyIfNoResults() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares only the data ids of the current sound and the track, with no type check, so any
     * playing sound with the same id counts; a paused player gives false.
     */
    public boolean isTrackPlaying(Track track) {
        PlayableModel sound = playerManager.getCurrSound();
        if (sound != null && playerManager.isPlaying() &&
                sound.getDataId() == track.getDataId()) {
            return true;
        }
        return false;
    }

    /**
     * Binds the player and creates the adapter before starting the search chain, because the
     * search callbacks add to the adapter and the click handlers use the player.
     */
    @AfterViews
    void afterViews() {
        initCustomTitleBar("搜索结果", true, -1, -1, -1, false);
        bindPlayer();
        adapter = new FMSearchResultAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        searchPaidAlbums();
    }

    /**
     * The view's tag must hold the Album. An analytics event is logged before the album's track
     * list opens.
     */
    public void clickAlbum(View view) {
        MobclickAgent.onEvent(this, "event_click_pay_album_in_search_ui");
        Album album = (Album) view.getTag();
        VoiceListActivity_.intentBuilder(this).id(album.getId())
                .albumCategory(album.getCategoryId()).album(album).start();
    }

    @Override
    public void clickBTNPlay(int tag, View v, final Object obj) {
        if (tag == 0) {
            final Radio radio = (Radio) obj;
            if (isRadioPlaying(radio)) {
                playerManager.pause();
            } else {
                boolean isNetworkAvailable = CCXUtil.isNetworkAvailable(this);
                if (!isNetworkAvailable) {
                    ToastMaster.makeText(SearchFMResultActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                }
                // On Wi-Fi the radio plays at once. Off Wi-Fi it still plays without asking when
                // something is already playing or when FMManager.allowPlayWithoutWifi is already
                // set.
                boolean isNetworkWifi = CCXUtil.isWifi(this);
                if (isNetworkWifi) {
                    playerManager.playLiveRadioForSDK(radio, -1, -1);
                    adapter.notifyDataSetChanged();
                } else {
                    boolean isPlaying = playerManager.isPlaying();
                    if (isPlaying) {
                        playerManager.playLiveRadioForSDK(radio, -1, -1);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (FMManager.allowPlayWithoutWifi) {
                        playerManager.playLiveRadioForSDK(radio, -1, -1);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Otherwise a dialog asks first. Confirming sets the static flag, so later
                    // checks of it skip the prompt, and then plays the radio.
                    String msg = getString(R.string.tips_no_wifi_tips);
                    CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FMManager.allowPlayWithoutWifi = true;
                            playerManager.playLiveRadioForSDK(radio, -1, -1);
                            adapter.notifyDataSetChanged();
                        }
                    }, msg, false);
                    dialog.show();
                }
            }
        } else if (tag == 2) {
            Track track = (Track) v.getTag(R.id.tag_first);
            final List<Track> trackList = (List<Track>) obj;
            boolean isPlaying = isTrackPlaying(track);
            if (isPlaying) {
                playerManager.pause();
            } else {
                // When the download of the tapped track has finished, every network check is
                // skipped; the whole list is played from index 0 rather than from the tapped
                // track's position.
                boolean isDown = XmDownloadManager.getInstance()
                        .getSingleTrackDownloadStatus(track.getDataId()) == DownloadState.FINISHED;
                if (isDown) {
                    playerManager.playList(trackList, 0);
                    adapter.notifyDataSetChanged();
                    // playMode is set to MODE_TRACK_LIST each time a track list is started from
                    // this screen.
                    FMManager.playMode = FMManager.MODE_TRACK_LIST;
                    return;
                }

                boolean isNetworkAvailable = CCXUtil.isNetworkAvailable(this);
                if (!isNetworkAvailable) {
                    ToastMaster.makeText(SearchFMResultActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                }
                boolean isNetworkWifi = CCXUtil.isWifi(this);
                if (isNetworkWifi) {
                    playerManager.playList(trackList, 0);
                    adapter.notifyDataSetChanged();
                    FMManager.playMode = FMManager.MODE_TRACK_LIST;
                } else {
                    // Off Wi-Fi the same shortcuts as for radios apply: something already playing,
                    // or the static flag, lets the list play without the dialog.
                    boolean isPlayerPlaying = playerManager.isPlaying();
                    if (isPlayerPlaying) {
                        playerManager.playList(trackList, 0);
                        adapter.notifyDataSetChanged();
                        FMManager.playMode = FMManager.MODE_TRACK_LIST;
                        return;
                    }
                    if (FMManager.allowPlayWithoutWifi) {
                        playerManager.playList(trackList, 0);
                        FMManager.playMode = FMManager.MODE_TRACK_LIST;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    String msg = getString(R.string.tips_no_wifi_tips);
                    CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FMManager.allowPlayWithoutWifi = true;
                            playerManager.playList(trackList, 0);
                            FMManager.playMode = FMManager.MODE_TRACK_LIST;
                            adapter.notifyDataSetChanged();
                        }
                    }, msg, false);
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void clickItem(int tag, View v, final Object obj) {
        if (tag == 0) {
            final Radio radio = (Radio) obj;
            // The item at the player's current index is read as a Track and compared by radio id.
            // If the playing item belongs to this radio, only the detail screen opens; otherwise
            // the radio's schedule is loaded and played, which opens the detail screen from its
            // callback.
            Track track = playerManager.getTrack(playerManager.getCurrentIndex());
            boolean isPlaying = this.playerManager.isPlaying();
            if (isPlaying) {
                if (track.getRadioId() == radio.getDataId()) {
                    FMDetailActivity_.createIntentBuilder(this)
                            .withRadioId(radio.getDataId())
                            .withTitle(radio.getRadioName())
                            .start();
                } else {
                    boolean isNetworkAvailable = CCXUtil.isNetworkAvailable(this);
                    if (!isNetworkAvailable) {
                        ToastMaster.makeText(SearchFMResultActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
                        return;
                    }
                    //starting playback radio
                    playRadioSchedules(radio, -1, -1);
                }
            } else {
                // When nothing is playing there is no already-playing shortcut: Wi-Fi, the static
                // flag or the confirmation dialog decides.
                boolean isNetworkAvailable = CCXUtil.isNetworkAvailable(this);
                if (!isNetworkAvailable) {
                    ToastMaster.makeText(SearchFMResultActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                }
                boolean isNetworkWifi = CCXUtil.isWifi(this);
                if (isNetworkWifi) {
                    //playing directly by wifi
                    playRadioSchedules(radio, -1, -1);
                } else {
                    boolean allowPlayWithoutWifi = FMManager.allowPlayWithoutWifi;
                    if (allowPlayWithoutWifi) {
                        playRadioSchedules(radio, -1, -1);
                    } else {
                        String msg = getString(R.string.tips_no_wifi_tips);
                        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FMManager.allowPlayWithoutWifi = true;
                                playRadioSchedules(radio, -1, -1);
                            }
                        }, msg, false);
                        dialog.show();
                    }
                }
            }
        } else if (tag == 2) {
            final List<Track> trackList = (List<Track>) obj;
            // Only the first track of the list is checked for download state and compared with the
            // current sound.
            final Track track = trackList.get(0);
            final boolean isDown = XmDownloadManager.getInstance()
                    .getSingleTrackDownloadStatus(track.getDataId()) == DownloadState.FINISHED;
            if (!isDown) {
                boolean isNetworkAvailable = CCXUtil.isNetworkAvailable(this);
                if (!isNetworkAvailable) {
                    ToastMaster.makeText(SearchFMResultActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                }
            }
            long dataId = track.getDataId();
            boolean isPlaing = playerManager.isPlaying();
            PlayableModel sound = playerManager.getCurrSound();
            // If a track is playing and it is this same track of the same album, the detail screen
            // opens without restarting playback; any other playing track is replaced by this list
            // from index 0.
            boolean isPlayingTrack = isPlaing && sound != null && sound instanceof Track;
            if (isPlayingTrack) {
                Track current = (Track) sound;
                long currentAlbumId = current.getAlbum().getAlbumId();
                long albumId = track.getAlbum().getAlbumId();
                long currentTrackId = current.getDataId();
                boolean isTheEqualAlbum = currentAlbumId == albumId;
                boolean isTheEqualTrack = currentTrackId == dataId;
                if (isTheEqualAlbum && isTheEqualTrack) {
                    VoiceDetailActivity_.intentBuilder(this).albumCategory(track.getCategoryId()).start();
                } else {
                    playerManager.playList(trackList, 0);
                    FMManager.playMode = FMManager.MODE_TRACK_LIST;
                    VoiceDetailActivity_.intentBuilder(this).albumCategory(track.getCategoryId()).voiceIndex(0).start();
                }
            } else {
                // When no track is playing, a downloaded track plays at once; otherwise Wi-Fi, the
                // static flag or the confirmation dialog gates playback, and the detail screen
                // opens only after playback has started.
                if (isDown) {
                    playerManager.playList(trackList, 0);
                    FMManager.playMode = FMManager.MODE_TRACK_LIST;
                    VoiceDetailActivity_.intentBuilder(this).albumCategory(track.getCategoryId()).voiceIndex(0).start();
                    return;
                }
                boolean isNetworkWifi = CCXUtil.isWifi(this);
                if (isNetworkWifi) {
                    playerManager.playList(trackList, 0);
                    FMManager.playMode = FMManager.MODE_TRACK_LIST;
                    VoiceDetailActivity_.intentBuilder(this).albumCategory(track.getCategoryId()).voiceIndex(0).start();
                } else {
                    boolean allowPlayWithoutWifi = FMManager.allowPlayWithoutWifi;
                    if (allowPlayWithoutWifi) {
                        playerManager.playList(trackList, 0);
                        FMManager.playMode = FMManager.MODE_TRACK_LIST;
                        VoiceDetailActivity_.intentBuilder(this).albumCategory(track.getCategoryId()).voiceIndex(0).start();
                    } else {
                        String msg = getString(R.string.tips_no_wifi_tips);
                        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FMManager.allowPlayWithoutWifi = true;
                                playerManager.playList(trackList, 0);
                                FMManager.playMode = FMManager.MODE_TRACK_LIST;
                                VoiceDetailActivity_.intentBuilder(SearchFMResultActivity.this).albumCategory(track.getCategoryId()).voiceIndex(0).start();
                            }
                        }, msg, false);
                        dialog.show();
                    }
                }
            }
        } else {
            // Album rows open the album's track list directly, with no network check.
            Album album = (Album) obj;
            VoiceListActivity_.intentBuilder(this).id(album.getId())
                    .album(album).albumCategory(album.getCategoryId()).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that the shared player stops calling into this
        // activity's adapter.
        playerManager.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }
}
