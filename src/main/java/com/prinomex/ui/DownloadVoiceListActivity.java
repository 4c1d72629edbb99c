/*
 * Screen that lists the downloaded tracks of one album and lets the user play them, pause, resume
 * or delete single downloads, or wipe the whole album. afterViews registers this activity with the
 * shared player and download managers, loads the cover and titles and builds the adapter; after
 * that, player and download callbacks mostly just redraw the list. Deleting the whole album runs
 * as a chain of steps. It pauses playback if a track from this list is playing, then pauses the
 * album's downloads; either pause outcome cancels them. A successful cancel, or a failure with one
 * fixed message, then clears the downloaded files and empties the list. onDestroy removes both
 * listeners registered in afterViews.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.DownloadVoiceManager_;
import com.prinomex.manager.FMManager;
import com.prinomex.ui.adapter.DownloadedTrackAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_downloaded_track)
public class DownloadVoiceListActivity extends BaseActivity implements AdapterView.OnItemClickListener, IXmDownloadTrackCallBack {
    @ViewById
    SwipeListView trackList;
    /**
     * Created in setupTrackList, so it is null until afterViews has run, although every player and
     * download callback dereferences it.
     */
    private DownloadedTrackAdapter adapter;
    private XmDownloadManager downloadManager;
    private XmPlayerManager playerManager;

    @ViewById
    TextView tipText;

    @ViewById
    TextView titleText;

    @ViewById
    ImageView coverImage;

    /**
     * albumId is filled from the intent extras and keys every album-wide download call as well as
     * the adapter.
     */
    @Extra
    long albumId;

    @Extra
    String coverUrl;

    @Extra
    String albumName;



    /**
     * Second step of the delete-all chain; cancelAlbumCallback decides whether clearing follows.
     */
    private void cancelAlbumTracks() {
        XmDownloadManager.getInstance().cancelDownloadTracksInAlbum(albumId, cancelAlbumCallback());
    }


    private void clearDownloadedAlbum() {
        XmDownloadManager.getInstance().clearDownloadedAlbum(albumId,
                clearAlbumCallback());
    }

    /**
     * begin shows the progress bar, and clearAlbumCallback dismisses it on its outcome. A failure
     * whose message equals the fixed text compared here is treated like success, and clearing goes
     * ahead after the bar is dismissed. Any other failure ends the chain with a toast.
     */
    private IDoSomethingProgress cancelAlbumCallback() {
        return new IDoSomethingProgress() {
            @Override
            public void begin() {
                progressBar.show();
            }

            @Override
            public void fail(BaseRuntimeException e) {
                progressBar.dismiss();
                if (!e.getMessage().equals("参数不能为null")) {
                    ToastMaster.makeText(DownloadVoiceListActivity.this, "结束下载任务失败" + e.getMessage(), Toast.LENGTH_LONG, 1);
                } else {
                    clearDownloadedAlbum();
                }
            }

            @Override
            public void success() {
                clearDownloadedAlbum();
            }
        };
    }


    /**
     * Last step of the chain; begin leaves the progress bar as the earlier steps set it. On
     * success, or on a failure with the same fixed message, the adapter is emptied and the
     * delete-all button is hidden.
     */
    private IDoSomethingProgress clearAlbumCallback() {
        return new IDoSomethingProgress() {

            @Override
            public void begin() {
            }

            @Override
            public void fail(BaseRuntimeException e) {
                progressBar.dismiss();
               if(e.getMessage().equals("参数不能为null")){
                   adapter.clearItems();
                   updateTitleBarButton();
               }else{
                   ToastMaster.makeText(DownloadVoiceListActivity.this, "删除失败 " + e.getMessage(), Toast.LENGTH_LONG, 1);
               }
            }

            @Override
            public void success() {
                progressBar.dismiss();
                adapter.clearItems();
                updateTitleBarButton();
            }
        };
    }

    /**
     * First step of the chain: both outcomes of the pause move on to cancelling, so a failed pause
     * does not stop the wipe.
     */
    private IDoSomethingProgress pauseTracksCallback() {
        return new IDoSomethingProgress() {

            @Override
            public void begin() {
                progressBar.show();
            }

            @Override
            public void fail(BaseRuntimeException e) {
                cancelAlbumTracks();
            }

            @Override
            public void success() {
                cancelAlbumTracks();
            }
        };
    }


    /**
     * Each callback that can change a row's play state redraws the adapter; buffering, progress,
     * completion and stop do nothing.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onSoundPrepared() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int position) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {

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
            PlayableModel playableModel = playerManager.getCurrSound();
            // When the current sound is a live-radio Schedule, its radio id and name are saved
            // under the FM_LAST_RADIO keys before the list is redrawn.
            if(playableModel!=null && playableModel instanceof Schedule){
                CCXUtil.savePara(DownloadVoiceListActivity.this, "FM_LAST_RADIO_ID", String.valueOf(((Schedule)playableModel).getRadioId()));
                CCXUtil.savePara(DownloadVoiceListActivity.this, "FM_LAST_RADIO_NAME", ((Schedule)playableModel).getRadioName());
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStop() {

        }
    };

    /**
     * The adapter needs playerManager, so initPlayerAndDownloader must run first.
     */
    private void setupTrackList() {
        adapter = new DownloadedTrackAdapter(this, playerManager, albumId);
        trackList.setAdapter(adapter);
        trackList.setOnItemClickListener(this);

        // A stored value of 3 selects and scrolls to row index 2, with a toast; 0 or less restores
        // nothing and shows no toast.
        int position = adapter.getLastPlayedPosition();
        if (position > 0) {
            showToastLong("已经自动帮您加载到上次播放的位置", 2);
            trackList.setSelection(position - 1);
            trackList.smoothScrollToPosition(position - 1);
        }
    }

    /**
     * Both managers are shared instances, so every listener added here must be removed in
     * onDestroy to stop callbacks into a destroyed activity.
     */
    private void initPlayerAndDownloader() {
        downloadManager = XmDownloadManager.getInstance();
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
        downloadManager.addDownloadStatueListener(this);

    }

    /**
     * Queues the adapter's whole track list starting at the clicked item's index, switches
     * FMManager to track-list mode and opens the player screen.
     */
    private void playTrackAt(int position, long trackId) {
        List<Track> updatedTrackList = adapter.getTracks();
        int startIndex = adapter.getStartIndex(adapter.getItem(position), updatedTrackList);
        playerManager.playList(updatedTrackList, startIndex);
        FMManager.playMode = FMManager.MODE_TRACK_LIST;
        VoiceDetailActivity_.intentBuilder(this).start();
    }


    private void updateTitleBarButton() {
        // An empty list passes -1 in place of the icon, so delete-all is offered only while rows
        // remain.
        if(trackList.getAdapter().getCount()==0){
            setTitleBarImageBtnRes(R.id.btn1,-1);
        }else{
            setTitleBarImageBtnRes(R.id.btn1,R.drawable.v2_delete_all_notice);
        }
    }

    // Pauses the album's downloads, then cancels them, then clears the downloaded album
    public void pauseAlbumDownload() {
        // Playback is paused only when the playing sound is a Track held by this list, so audio
        // from another album keeps playing.
        PlayableModel playableModel = playerManager.getCurrSound();
        if (playerManager.isPlaying() && playableModel!=null &&
                playableModel instanceof Track &&
                adapter.containsTrack(playableModel.getDataId())) {
            playerManager.pause();
        }
        XmDownloadManager.getInstance().pauseDownloadTracksInAlbum(albumId, pauseTracksCallback());
    }

    @AfterViews
    void afterViews(){
        // Runs after the views are bound; the managers are set up before setupTrackList, which
        // depends on playerManager.
        initPlayerAndDownloader();
        initCustomTitleBar("下载列表", true, R.drawable.v2_delete_all_notice, -1, -1, false);

        Glide.with(this).load(coverUrl)
                .apply(new RequestOptions()
                                .transform(new GlideCircleTransform(this))
                                .placeholder(R.drawable.prinomex)
                )
                .into(coverImage);
        titleText.setText(albumName);
        tipText.setText("点击可以去看看该专辑的其他声音哦");
        setupTrackList();
    }

    /**
     * Pauses playback first if this exact track is playing. A finished download has its file
     * cleared and any other state is cancelled; then the row is removed and the delete-all button
     * refreshed.
     */
    public void deleteTrack(Track track) {
        PlayableModel playableModel = playerManager.getCurrSound();
        if (playableModel !=null && playerManager.isPlaying() &&
                playableModel instanceof Track && ((Track) playableModel).getDataId() == track.getDataId()) {
            playerManager.pause();
        }
        if (downloadManager.getSingleTrackDownloadStatus(track.getDataId()) == DownloadState.FINISHED) {
            downloadManager.clearDownloadedTrack(track.getDataId());
        } else {
            downloadManager.cancelDownloadSingleTrack(track.getDataId());
        }
        adapter.removeTrack(track);
        trackList.clearCurrent();
        updateTitleBarButton();
    }

    public void pauseTrackDownload(Track track) {
        downloadManager.pauseDownloadSingleTrack(track.getDataId());
    }

    public void resumeTrackDownload(Track track) {
        downloadManager.resumeDownloadSingleTrack(track.getDataId());
    }


    @Override
    public void clickRight(View v) {
        // The analytics event is logged for any right-button click, before the id check; only btn1
        // opens the confirmation dialog, whose confirm starts pauseAlbumDownload.
        MobclickAgent.onEvent(this, "event_target_fm_delete_all_downloaded_voice");

        if (v.getId() == R.id.btn1) {
            CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    pauseAlbumDownload();
                }
            }, R.string.tips_video_clear_one_item_confirm_tips, false);
            dialog.show();
        }
    }


    /**
     * Start, cancel, error, success and each progress tick only redraw the list; waiting and
     * removed do nothing.
     */
    @Override
    public void onStarted(Track track) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(Track track, com.ximalaya.ting.android.sdkdownloader.task.Callback.CancelledException cancelledException) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Track track, Throwable throwable) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoved() {

    }

    @Override
    public void onWaiting(Track track) {

    }

    @Override
    public void onSuccess(Track track) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(Track track, long l, long l1) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        playerManager.removePlayerStatusListener(playerStatusListener);
        downloadManager.removeDownloadStatueListener(this);
        super.onDestroy();
    }

    /**
     * A row counts as playable only when its play view is visible, and a playable track that fails
     * validPath shows a tip instead of playing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Track track = adapter.getItem(position);

        boolean canPlay = view.findViewById(R.id.play).getVisibility() == View.VISIBLE;
        if(canPlay && !DownloadVoiceManager_.getInstance_(this).validPath(track)){
            adapter.showInvalidPathTip();
            return;
        }

        if (!canPlay) {
            return;
        }
        long trackId = track.getDataId();
        boolean isPlaying = playerManager.isPlaying();

        PlayableModel playableModel = playerManager.getCurrSound();

        // If a Track from the same album is playing, tapping that same track opens the player
        // without restarting it. Tapping another track restarts the list at the tapped track and
        // passes the row position as voiceIndex. Any other case replaces the queue through
        // playTrackAt.
        if (playableModel != null && isPlaying && playableModel instanceof Track) {
            long currentPlayingAlbumId = ((Track) playableModel).getAlbum().getAlbumId();
            long targetAlbumId = track.getAlbum().getAlbumId();
            long currentTrackId = ((Track) playableModel).getDataId();
            boolean inSameAlbum = currentPlayingAlbumId == targetAlbumId;
            boolean sameTrack = currentTrackId == trackId;
            if (inSameAlbum && sameTrack) {
                VoiceDetailActivity_.intentBuilder(this).start();
            } else if (inSameAlbum) {
                List<Track> updatedTrackList = adapter.getTracks();
                int startIndex = adapter.getStartIndex(track, updatedTrackList);
                playerManager.playList(updatedTrackList, startIndex);
                FMManager.playMode = FMManager.MODE_TRACK_LIST;
                VoiceDetailActivity_.intentBuilder(this).voiceIndex(position).start();
            } else {
                playTrackAt(position, trackId);
            }
        } else {
            playTrackAt(position, adapter.getItem(position).getDataId());
        }
    }


    /**
     * Requests this album by its id as the "ids" batch parameter; the first album returned opens
     * its full track list, and an empty or null result shows a toast.
     */
    public void toIntro(View view) {
        MobclickAgent.onEvent(this, "event_target_fm_to_album_detail");

        progressBar.show();
        String albumId = String.valueOf(this.albumId);
        Map<String, String> params = new HashMap<>();
        params.put("ids", albumId);
        CommonRequest.getBatch(params, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                progressBar.dismiss();
                if (batchAlbumList != null && batchAlbumList.getAlbums() != null
                        && !batchAlbumList.getAlbums().isEmpty()) {
                    Album album = (Album) batchAlbumList.getAlbums().get(0);
                    VoiceListActivity_.intentBuilder(DownloadVoiceListActivity.this).album(album).id(album.getId()).start();
                } else {
                    ToastMaster.makeText(DownloadVoiceListActivity.this, "暂无法获取专辑信息，请稍后再试", Toast.LENGTH_LONG, 1);
                }
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                // The error message depends on whether the network is available at the time of the
                // failure.
                if (CCXUtil.isNetworkAvailable(DownloadVoiceListActivity.this)) {
                    ToastMaster.makeText(DownloadVoiceListActivity.this, "暂无法获取专辑信息，请稍后再试", Toast.LENGTH_LONG, 1);
                } else {
                    showToastById(R.string.network_no, 1);
                }
            }
        });
    }


}
