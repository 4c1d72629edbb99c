/*
 * Shows either the user's saved radio and album favourites or, when showHistory is set, the
 * recently played albums, in a swipe list backed by FavourAdapter2. afterViews calls loadFavours,
 * which fetches the list from the server on a background thread and passes the response to
 * handleFavourResponse on the UI thread. Album ids from that response are fetched in pages of 200
 * through the player SDK's batch call, and each page reports to onAlbumsLoaded, which fills
 * albumCache and refreshes the list once every page has answered. Clicks play a live radio or open
 * an album, and a favourites-changed event received while away makes onRestart reload.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FMFavour;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.RadioFavorResult;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.FavourAdapter2;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.OSUtil;
import com.prinomex.util.SelfProtect;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_fm_favour_list)
public class FMCollectionActivity extends BaseActivity {
    /**
     * Shared player instance obtained in afterViews; used to start live radios and to tell whether
     * the clicked radio is already playing.
     */
    private XmPlayerManager playerManager;
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    SwipeListView listView;

    @ViewById
    TextView emptyView;

    @Extra
    boolean showHistory;

    /**
     * Album id to Album, filled by onAlbumsLoaded so that clicks and getAlbum can skip a network
     * fetch; Hashtable methods are synchronized.
     */
    private Hashtable<Long, Album> albumCache;
    /**
     * Counts album pages that have answered, upward from zero, and is compared with the page total
     * in onAlbumsLoaded; onRestart sets it back to zero before reloading.
     */
    private AtomicInteger pendingBatchCount;

    // Joins the ids of one page (up to 200 entries) with commas
    private String joinIdsPage(String[] idList, int pageIndex) {
        // Page 1 covers indices 200 to 399, so with 450 ids it joins ids 200..399 and page 2 joins
        // 400..449; a start index past the end returns an empty string.
        final int PAGE_SIZE = 200;
        int startIndex = pageIndex * PAGE_SIZE;
        int endIndex = startIndex + PAGE_SIZE;
        String result = "";
        for (int i = startIndex, size = idList.length; i < size && i < endIndex; i++) {
            if (TextUtils.isEmpty(result)) {
                result = idList[i];
            } else {
                result += "," + idList[i];
            }
        }
        return result;
    }

    /**
     * Looks the radio up by id through the SDK; a usable result is played and FMDetailActivity
     * opens, while an empty result or an error goes to onRadioLoadFailed.
     */
    private void openRadio(final FMFavour favour) {
        progressBar.show();
        final String radio_xmly_id = String.valueOf(favour.radioId);

        Map<String, String> map = new HashMap<>();
        map.put("ids", radio_xmly_id);
        CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {

            @Override
            public void onSuccess(final RadioListById result) {
                progressBar.dismiss();
                if (result == null || result.getRadios() == null || result.getRadios().isEmpty())
                    onRadioLoadFailed();
                else {
                    // On Wi-Fi, or when the player is already playing, the radio starts at once
                    // with no data-usage prompt.
                    if (CCXUtil.isWifi(FMCollectionActivity.this) || playerManager.isPlaying()) {//直接打开
                        playerManager.playLiveRadioForSDK(result.getRadios().get(0), -1, -1);
                        FMDetailActivity_.createIntentBuilder(FMCollectionActivity.this).withTitle(favour.radioName).withRadioId(favour.radioId).start();
                    } else //弱网提示
                    {
                        // Without Wi-Fi the dialog appears when the network is unavailable or
                        // mobile playback has not been allowed yet; confirming sets the static
                        // allowPlayWithoutWifi flag, so later plays in this process take the
                        // direct branch.
                        if (!CCXUtil.isNetworkAvailable(FMCollectionActivity.this) || !FMManager.allowPlayWithoutWifi) {
                            String content = getString(R.string.tips_no_wifi_tips);
                            CCXDialog dialog = new CCXDialog(FMCollectionActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    FMManager.allowPlayWithoutWifi = true;
                                    playerManager.playLiveRadioForSDK(result.getRadios().get(0), -1, -1);
                                    FMDetailActivity_.createIntentBuilder(FMCollectionActivity.this).withTitle(favour.radioName).withRadioId(favour.radioId).start();
                                }
                            }, content, false);
                            dialog.show();
                        } else {
                            playerManager.playLiveRadioForSDK(result.getRadios().get(0), -1, -1);
                            FMDetailActivity_.createIntentBuilder(FMCollectionActivity.this).withTitle(favour.radioName).withRadioId(favour.radioId).start();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                onRadioLoadFailed();
            }
        });
    }

    private void onRadioLoadFailed() {
        progressBar.dismiss();
        ToastMaster.makeText(this, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
    }

    /**
     * Synchronized because every page callback lands here. The counter is incremented first, even
     * for a failed page passed as null, so the total is still reached: 450 ids make 3 pages, and
     * the third answer dismisses the dialog and refreshes the list. In favourites mode the entries
     * were added earlier and only the cache fills here; in history mode each album also becomes a
     * list entry.
     */
    private synchronized void onAlbumsLoaded(BatchAlbumList batchAlbumList, int batchTotal) {
        int loadedCount = pendingBatchCount.incrementAndGet();
        if (batchAlbumList != null && batchAlbumList.getAlbums() != null && !batchAlbumList.getAlbums().isEmpty())
            for (Album a : batchAlbumList.getAlbums()) {
                if (showHistory) adapter.addFavour(toFavour(a));
                albumCache.put(a.getId(), a);
            }
        if (loadedCount == batchTotal) {
            dismissProgressDialog();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any exception during detection yields false, so clickRight falls back to the SelfProtect
     * path.
     */
    private boolean isMiuiAboveSix() {
        boolean isMIUI = false;
        try {
            isMIUI = OSUtil.isMIUI() && MIUIUtils.isMIUINumLater(6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMIUI;
    }

    private void loadAlbums(String[] ids) {
        final int PAGE_SIZE = 200;
        // Rounds up: 450 ids give 2 full pages plus 1 partial page, 3 in total; 400 ids give
        // exactly 2.
        int count = ids.length / PAGE_SIZE;
        if (ids.length % PAGE_SIZE != 0) {
            count++;
        }

        for (int i = 0; i < count; i++) {

            String id = joinIdsPage(ids, i);

            // Copied into a final local so the anonymous callbacks can capture it; error callbacks
            // pass null so that every page still counts toward the total.
            final int batchTotal = count;
            Map<String, String> map = new HashMap<>();
            map.put("ids", id);
            CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                @Override
                public void onSuccess(final BatchAlbumList result) {
                    onAlbumsLoaded(result, batchTotal);
                }

                @Override
                public void onError(int i, String s) {
                    onAlbumsLoaded(null, batchTotal);
                }
            });
        }
    }

    /**
     * Type "A" marks an album; onFavourClick sends every type other than "R" down the album path.
     */
    private FMFavour toFavour(Album a) {
        FMFavour favour = new FMFavour();
        favour.type = "A";
        favour.radioId = a.getId();
        favour.radioName = a.getAlbumTitle();
        favour.radioImg = a.getCoverUrlMiddle();
        return favour;
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Clears the swipe state, shows the spinner and sends the delete off the UI thread; the
     * outcome arrives in handleRemoveResponse.
     */
    public void removeFavour(FMFavour favour) {
        listView.clearCurrent();
        progressBar.show();
        removeFavourRequest(favour);
    }

    /**
     * Returns null for albums whose page has not answered yet or whose page failed.
     */
    public Album getAlbum(long albumId) {
        if (albumCache.containsKey(albumId))
            return albumCache.get(albumId);
        else return null;
    }

    @UiThread
    void handleFavourResponse(Response<RadioFavorResult> response) {
        // A favourites response with entries adds them to the adapter right away; their album ids
        // are then loaded only to fill the cache.
        if (!showHistory && response != null && response.Code == 0 && response.getData() != null && response.getData().Radio_favour != null && response.getData().Radio_favour.size() > 0) {
            emptyView.setVisibility(View.GONE);
            String ids = FMFavour.getAlbums(response.getData().Radio_favour);
            adapter.addFavours(response.getData().Radio_favour);
            // With no album ids there are no pages to wait for, so the spinner stops here;
            // otherwise onAlbumsLoaded stops it after the last page.
            if (TextUtils.isEmpty(ids))
                progressBar.dismiss();
            else {
                String[] idList = ids.split(",");
                loadAlbums(idList);
            }
        } else if (showHistory && response != null && response.Code == 0 && response.getData() != null && !TextUtils.isEmpty(response.getData().Albums)) {
            emptyView.setVisibility(View.GONE);

            String ids = response.getData().Albums;
            String[] idList = ids.split(",");
            loadAlbums(idList);
        } else if (response != null && response.Code == 0 && response.getData() != null && (response.getData().Radio_favour == null || response.getData().Radio_favour.isEmpty())) {
            progressBar.dismiss();
            emptyView.setVisibility(View.VISIBLE);
            adapter.clear();
        } else if (response != null && response.Code != 0) {
            progressBar.dismiss();
            ExceptionUtil.handleExceptionCode(response);
        } else if (response == null) {
            progressBar.dismiss();
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
        }

    }

    @UiThread
    void handleRemoveResponse(Response<Object> response, FMFavour favour) {
        progressBar.dismiss();
        if (response != null && response.Code == 0) {
            adapter.removeFavour(favour);

            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Bean
    FavourAdapter2 adapter;

    @AfterViews
    void afterViews() {
        // The player, cache and counter must exist before loadFavours, because its callbacks use
        // them; the error handler is attached before the first REST call.
        playerManager = XmPlayerManager.getInstance(this);
        albumCache = new Hashtable<>();
        pendingBatchCount = new AtomicInteger(0);
        userMethod.setRestErrorHandler(restErrorHandler);

        String title = showHistory ? "历史播放" : "已收藏节目";
        // History mode passes -1 for both right-side icons; otherwise the two icons lead to the
        // actions in clickRight.
        int right2Src = showHistory ? -1 : R.drawable.icon_action_text_bg_setting;
        int right1Src = showHistory ? -1 : R.drawable.action_history_play;
        initCustomTitleBar(title, true, right2Src, right1Src, -1, false);

        listView.setAdapter(adapter);
        progressBar.show();
        loadFavours();

        SelfProtect.getDefault().init(this);

        // History entries cannot be swiped away and use their own empty-list text.
        if (showHistory) {
            listView.setSwipeDisabled();
            emptyView.setText("最近收听过的专辑都会出现在这里哦");
        }
    }

    @ItemClick
    void onFavourClick(final FMFavour favour) {

        // Every branch below needs the network, so the click stops here with a toast when none is
        // available.
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
            return;
        }

        // "R" marks a live radio. If that radio is the one already playing, the detail page opens
        // without restarting playback; otherwise openRadio loads it.
        if (favour.type.equals("R")) {
            MobclickAgent.onEvent(this,"event_target_to_fm_detail_from_favor");
            // The track at the current index can be null when nothing is queued, so it is checked
            // before its radio id is compared.
            Track currentTrack = playerManager.getTrack(playerManager.getCurrentIndex());
            if (null != currentTrack && playerManager.isPlaying() && (favour.radioId == currentTrack.getRadioId()))
                FMDetailActivity_.createIntentBuilder(this).withTitle(favour.radioName).withRadioId(favour.radioId).start();
            else {
                openRadio(favour);
            }
        } else {
            final long albumId = favour.radioId;
            // A cached album opens its track list at once; otherwise a one-id batch request
            // fetches it, and an empty result or an error ends in a toast.
            if (albumCache.containsKey(albumId)) {
                Album a = albumCache.get(albumId);
                MobclickAgent.onEvent(this,"event_target_to_album_detail_from_favor");
                VoiceListActivity_.intentBuilder(FMCollectionActivity.this).id(a.getId()).albumCategory(a.getCategoryId()).album(a).start();
            } else {
                progressBar.show();

                final String id = String.valueOf(favour.radioId);
                Map<String, String> map = new HashMap<>();
                map.put("ids", id);
                CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                    @Override
                    public void onSuccess(final BatchAlbumList result) {
                        progressBar.dismiss();
                        if (result == null || result.getAlbums() == null || result.getAlbums().isEmpty()) {
                            ToastMaster.makeText(FMCollectionActivity.this, "该专辑由于版权或内容的原因已下架，去听听别的节目吧!", Toast.LENGTH_LONG, 1);
                        } else {
                            Album a = result.getAlbums().get(0);
                            MobclickAgent.onEvent(FMCollectionActivity.this,"event_target_to_album_detail_from_favor");
                            VoiceListActivity_.intentBuilder(FMCollectionActivity.this).id(a.getId()).albumCategory(a.getCategoryId()).album(a).start();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        progressBar.dismiss();
                        ToastMaster.makeText(FMCollectionActivity.this, "暂无法获取专辑信息，请稍后再试", Toast.LENGTH_LONG, 1);
                    }
                });
            }
        }
    }

    @Background
    void loadFavours() {
        // userMethod keeps one root URL at a time, so each call sets it just before the request;
        // the key depends on the mode.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(showHistory ? "Get_history_listen" : "Get_radio_favour"));
        handleFavourResponse(userMethod.getFMFavour(UserUtil.getCurrentUserID()));
    }

    @Background
    void removeFavourRequest(FMFavour favour) {

        // Delete request: action "D" with the current user's id and the favour's own id and type.
        RadioFavorRequest request = new RadioFavorRequest();
        request.action = "D";
        request.radioId = favour.radioId;
        request.ID = UserUtil.getCurrentUserID();
        request.type = favour.type;

        MobclickAgent.onEvent(this,"event_target_fm_remove_favor");
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_radio_favour"));

        handleRemoveResponse(userMethod.postFMFavour(request), favour);
    }

    @Override
    public void clickRight(View v) {
        // btn2 opens a new instance of this screen in history mode. Any other right button goes to
        // the MIUI permission screen on MIUI 6 or later, and otherwise to the SelfProtect reminder
        // or a toast saying no setup is needed.
        if (v.getId() == R.id.btn2) {
            MobclickAgent.onEvent(this,"event_to_history_fm_play");
            FMCollectionActivity_.intentBuilder(this).showHistory(true).start();
        } else {
            MobclickAgent.onEvent(this,"event_click_protect_from_fm_collection");
            boolean MIUIAboveSix = this.isMiuiAboveSix();
            if (MIUIAboveSix) {
                MIUIUtils.openGodMode(this);
                return;
            } else {
                SelfProtect protect = SelfProtect.getDefault();
                if (protect.hasProtect(this)) {
                    protect.remindProtect(this);
                } else {
                    showTipsToastLong("您的手机不需要做此项设置！");
                }
                return;
            }
        }

    }

    // Set when favourites change elsewhere; the list reloads on restart
    private boolean needsRefresh;

    public void onEvent(CCXEvent event) {
        // Only the favourites list reacts to this event; history mode ignores it.
        if ((event == CCXEvent.GeneralEvent.EVENT_FM_FAVOUR_CHANGED) && !showHistory)
            needsRefresh = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here means only changes that arrive after the screen leaves the
        // foreground trigger a reload on return.
        needsRefresh = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needsRefresh) {
            // The counter goes back to zero so the new page answers are counted against the new
            // total, and the adapter is cleared so the reloaded entries do not duplicate the old
            // ones.
            pendingBatchCount.set(0);
            adapter.clear();
            progressBar.show();
            loadFavours();
            needsRefresh = false;
        }
    }

    @Override
    protected void initViews() {
        // Registration pairs with the unregister call in onPreDestroy.
        eventBus.register(this);
    }
}
