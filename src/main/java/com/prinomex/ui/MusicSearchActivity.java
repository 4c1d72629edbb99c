/*
 * Background-music picker: without a keyword it loads a default track list, and with one it runs a
 * paged search. Both requests report through the activity's own onSuccess and onError, which fill
 * the adapter and decide whether scrolling to the end may load more. A shared player previews
 * tracks, and its status listener keeps the list and progress dialog in step with playback. A
 * confirmed choice is returned as the "data" extra, and nested search screens pass their result
 * back up the stack.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.FMManager;
import com.prinomex.ui.adapter.TrackAdapter;
import com.prinomex.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_music_search)
public class MusicSearchActivity extends BaseActivity implements IDataCallBack<List<Track>>, PullToRefreshView.OnFooterRefreshListener {

    @ViewById
    EditText searchInput;

    @ViewById
    ListView listView;

    @ViewById
    View emptyView;

    @ViewById
    PullToRefreshView refreshView;

    @Extra
    String keyword;

    @Extra
    Track selectedTrack;

    @Bean
    FMManager fmManager;
    private TrackAdapter adapter;
    private XmPlayerManager playerManager;

    /**
     * Player callbacks only redraw the list or toggle the progress dialog, so rows reflect the
     * current playback state.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            progressBar.dismiss();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayPause() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onBufferingStart() {
            progressBar.show();
        }

        @Override
        public void onBufferingStop() {
            progressBar.dismiss();
        }

        @Override
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            progressBar.dismiss();
            adapter.notifyDataSetChanged();
            return false;
        }
    };

    /**
     * Requires initPlayer first, since the adapter is built with the player manager. The footer
     * starts disabled and onSuccess decides when to enable it. A track passed in by the caller is
     * marked as playing.
     */
    private void initList() {
        adapter = new TrackAdapter(this, playerManager, TextUtils.isEmpty(keyword));
        listView.setAdapter(adapter);
        if (selectedTrack!=null) {
            adapter.setPlayingTrack(selectedTrack);
        }
        refreshView.setOnFooterRefreshListener(this);
        refreshView.isAllowDisplayHeader(false);
        refreshView.isAllowDisplayFooter(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (isLoadMoreNeeded()) {
                    refreshView.footerRefreshing();
                }
            }

            // true when the last row is visible and more results may be loaded
            public boolean isLoadMoreNeeded() {
                if (adapter.getCount() == 0) {
                    return false;
                }
                // Loading more needs the last visible row to be the adapter's last item and paging
                // to be enabled.
                if (listView.getLastVisiblePosition() == (adapter.getCount() - 1)
                        && refreshView.getIsAllowDisplayFooter()) {

                    // getChildAt takes an index among visible children, so the adapter position is
                    // offset by the first visible one: first 12 and last 19 give child 7. A top
                    // above the list's measured height means that row is on screen.
                    View lastVisibleItemView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                    if (lastVisibleItemView != null && lastVisibleItemView.getTop() < listView.getMeasuredHeight()) {
                        return true;
                    }
                }

                return false;
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Uses the shared player instance. The listener added here is removed in onDestroy.
     */
    private void initPlayer() {
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
        XmPlayerConfig.getInstance(this).setBreakpointResume(true);
    }

    /**
     * Progress shows until the first response. An empty keyword loads the default list; otherwise
     * the empty view is hidden and the search starts at offset 0.
     */
    @AfterViews
    public void initPage() {
        initCustomTitleBar("背景音乐设置", true, R.drawable.icon_text_complete, -1, -1, false);
        initPlayer();
        initList();
        progressBar.show();
        if (TextUtils.isEmpty(keyword)) {
            fmManager.getXMYLMusicFromServer(this);
        } else {
            emptyView.setVisibility(View.GONE);
            fmManager.getSearchTrack(keyword, this, 0);
        }
    }

    /**
     * Appends each page. Paging stays enabled only in search mode while the total is a multiple of
     * 20: 20 or 40 rows enable the footer, 35 disables it. With zero results the footer is still
     * enabled, but isLoadMoreNeeded returns false for an empty list.
     */
    @Override
    public void onSuccess(List<Track> tracks) {
        adapter.addTracks(tracks);
        listView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(keyword) && (adapter.getCount() % 20) == 0) {
            refreshView.isAllowDisplayFooter(true);
        } else {
            refreshView.isAllowDisplayFooter(false);
        }
        refreshView.onFooterRefreshComplete();
        progressBar.dismiss();
    }

    @Override
    public void clickRight(View view) {
        MobclickAgent.onEvent(this, "event_click_music_choose_complete");
        selectedTrack = adapter.getPlayingTrack();
        Intent intent = new Intent();
        intent.putExtra("data", selectedTrack);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A non-empty trimmed query opens a new instance in search mode for request 1000, and
     * onActivityResult relays its confirmed result.
     */
    public void searchFM(View view) {
        String query = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            showTipsToastLong("请先输入您要查询的音乐名称哦");
        } else {
            MobclickAgent.onEvent(this, "event_target_click_music_search");
            MusicSearchActivity_.intentBuilder(this).withKeyword(query).startForResult(1000);
        }
    }

    @Override
    protected boolean canGoBack() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        playerManager.removePlayerStatusListener(playerStatusListener);
        if (playerManager.isPlaying()) {
            playerManager.pause();
        }
        playerManager.stop();
        super.onDestroy();
    }

    @Override
    public void onError(int i, String errString) {
        progressBar.dismiss();
        refreshView.onFooterRefreshComplete();
        if (!TextUtils.isEmpty(errString)) {
            showTipsToastLong(errString);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        fmManager.getSearchTrack(keyword, this, adapter.getCount());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager.isPlaying()) {
            playerManager.pause();
        }
    }
}
