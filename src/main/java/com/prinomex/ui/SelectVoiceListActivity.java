/*
 * Shows an album's tracks from the remote track API in a paged list where the user ticks tracks
 * and then queues them for download. init builds the list and requests the first page, and every
 * loadTracks response lands in onTracksLoaded. That method appends the tracks and, while the
 * select-all box is ticked, requests the next page until the last one arrives. The pull-to-refresh
 * footer flag also serves as the "more pages exist" state read by hasNoMore, updateCheckAll and
 * the scroll listener. showDownloadInfoDialog checks the album limit, the selection and free space
 * before passing the selected ids to the download manager.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.manager.DownloadVoiceManager_;
import com.prinomex.ui.adapter.SelectVoiceAdapter2;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_voice_list)
public class SelectVoiceListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    @ViewById
    ListView listView;
    @ViewById
    CheckBox check;
    @ViewById
    View checkLayout;
    @ViewById
    View refreshBg;
    @Extra
    long albumCategory;
    @Extra
    boolean payAlbum;
    @Extra
    long albumId;
    @Extra
    String sort;
    @ViewById
    PullToRefreshView pullToRefresh;
    private SelectVoiceAdapter2 adapter;
    /**
     * Page size used while select-all is off; loadTracks switches to 200 per request while the box
     * is ticked.
     */
    private int pageSize = 20;

    /**
     * Ends both loading indicators; called on errors, on a null result, and once paging stops.
     */
    private void stopLoading() {
        progressBar.dismiss();
        pullToRefresh.onFooterRefreshComplete();
    }

    /**
     * Starts from the default voice directory and switches to the PrinoMex/voice folder on the
     * second card only when there are exactly two external dirs, that storage exists and the
     * folder already exists. The result is used only to measure free space.
     */
    private String getDownloadDir() {
        int externalDirCount = CCXUtil.getExternalDirCount(this);
        String voiceDir = Constants.DirPaths.voiceDir;
        if (externalDirCount == 2) {
            String secondSdcard = CCXUtil.getSecondSdcard(this);
            if (FileUtil.storageExist(secondSdcard)) {
                String topDir = secondSdcard + File.separator + "PrinoMex" + File.separator + "voice" + File.separator;
                if (new File(topDir).exists()) {
                    voiceDir = topDir;
                }
            }
        }

        return voiceDir;
    }

    /**
     * Picks between the no-network toast and the generic error toast depending on whether a
     * network is currently available.
     */
    private void onLoadError(int code, String message) {
        stopLoading();
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(SelectVoiceListActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
        } else {
            ToastMaster.makeText(SelectVoiceListActivity.this, "系统异常，请稍后再试！", Toast.LENGTH_LONG, 2);
        }
    }

    /**
     * Runs once per page response and may start the next request itself, so with select-all ticked
     * it forms a chain of requests that ends on the last page.
     */
    private synchronized void onTracksLoaded(TrackList model) {
        boolean isCheckAll = isCheckAllChecked();
        if (model != null) {
            // 是否还有更多音频
            boolean hasMore = model.getTotalPage() != model.getCurrentPage();
            pullToRefresh.isAllowDisplayFooter(hasMore);
            adapter.addTracks(model.getTracks());// 显示
            // Chains the next page immediately while select-all is ticked, so the whole album
            // loads without scrolling.
            if (isCheckAll && hasMore) {
                loadTracks();
            }
        } else {
            // A null list stops loading and is reported through ExceptionUtil as a response with
            // code 999.
            stopLoading();
            Response response = new Response();
            response.Code = 999;
            ExceptionUtil.handleExceptionCode(response);
        }
        // While a select-all chain is still running the progress bar is left up; it is dismissed
        // only when select-all is off or the last page has arrived.
        if (!isCheckAll || hasNoMore()) {
            stopLoading();
        }
    }

    private void initListView() {
        adapter = new SelectVoiceAdapter2(this, payAlbum);
        listView.setAdapter(adapter);
        pullToRefresh.setOnHeaderRefreshListener(this);
        pullToRefresh.setOnFooterRefreshListener(this);
        // The header is never shown; the footer stays off until the first response reports more
        // pages.
        pullToRefresh.isAllowDisplayHeader(false);
        pullToRefresh.isAllowDisplayFooter(false);
        pullToRefresh.setRefreshLogoBg(refreshBg);
        listView.setOnItemClickListener(this);

        // Loading more is driven by scroll-state changes rather than onScroll, so a check happens
        // each time the user starts or stops scrolling.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (shouldLoadMore()) {
                    pullToRefresh.footerRefreshing();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            // True only when the adapter's last item is the last visible row, the footer is
            // allowed, and that row's top lies inside the list's measured height. For example,
            // with 20 items, row 19 visible and its top at 900 in a 1000-pixel list, more is
            // loaded.
            public boolean shouldLoadMore() {
                if (adapter.getCount() == 0) {
                    return false;
                }
                if (listView.getLastVisiblePosition() == adapter.getCount() - 1
                        && pullToRefresh.getIsAllowDisplayFooter()
                        && listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) != null
                        && listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()).getTop() < listView.getMeasuredHeight()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Derives the page number from the item count, so the count must have been loaded with the
     * same page size. With 40 items at 20 per page it asks for page 3; with select-all, 0 items
     * give page 1 and 200 give page 2.
     */
    private void loadTracks() {
        int currentCount = adapter.getCount();
        int realPageSize = 0;
        if (isCheckAllChecked()) {
            realPageSize = 200;
        } else {
            realPageSize = pageSize;
        }
        // Integer division means a partial last page repeats: 45 items at 20 per page request page
        // 3 again.
        int currentPage = currentCount == 0 ? 1 : 1 + currentCount / realPageSize;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("count", String.valueOf(realPageSize));
        // Default sort is "asc"; categories 3 and 0 use "time_asc", and a non-empty sort extra
        // overrides both.
        params.put("sort", "asc");
        if (albumCategory == 3L || albumCategory == 0L) {
            params.put("sort", "time_asc");
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        params.put("album_id", String.valueOf(albumId));
        // Both callbacks only forward, so all list and progress handling stays in onTracksLoaded
        // and onLoadError.
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                onTracksLoaded(trackList);
            }

            @Override
            public void onError(int id, String s) {
                onLoadError(id, s);
            }
        });

    }

    /**
     * 全选
     */
    @Click
    void onSelectAllClick() {
        // The box is toggled here by hand. Ticking while pages remain clears the list and reloads
        // from page 1 at 200 per page, since page numbers computed from the old 20-item count
        // would be wrong; ticking with everything loaded selects all; unticking clears the
        // selection.
        boolean checked = !check.isChecked();
        check.setChecked(checked);
        if (checked && !hasNoMore()) {
            adapter.clearTracks();
            progressBar.show();
            loadTracks();
        } else if (!checked) {
            adapter.clearSelection();
        } else {
            adapter.selectAll();
        }
    }

    /**
     * Runs once the views are bound, then shows the progress bar and requests the first page.
     */
    @AfterViews
    void init() {
        initCustomTitleBar("批量下载", true, -1, -1, -1, false);
        initListView();
        progressBar.show();
        loadTracks();
    }

    /**
     * True whenever the footer is disabled, which is also the case before the first response
     * arrives.
     */
    public boolean hasNoMore() {
        return !pullToRefresh.getIsAllowDisplayFooter();
    }

    public boolean isCheckAllChecked() {
        return check.isChecked();
    }

    /**
     * The box shows ticked only when every loaded track is selected and no pages remain.
     */
    public void updateCheckAll() {
        check.setChecked(adapter.isAllSelected() && hasNoMore());
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTracks();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Completes the pull at once and shows a tip instead of reloading.
        view.onHeaderRefreshComplete();
        ToastMaster.makeText(SelectVoiceListActivity.this, R.string.album_tips_more_need_scroll, Toast.LENGTH_LONG, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows whose check view is disabled cannot be toggled.
        View checkableLayout = view.findViewById(R.id.check);
        if (!checkableLayout.isEnabled()) {
            return;
        }
        // Deselecting a track unticks select-all before the toggle; updateCheckAll then recomputes
        // the box from the new selection.
        if (adapter.isSelected(adapter.getItemId(position))) {
            check.setChecked(false);
        }
        adapter.toggleSelect(adapter.getItem(position));
        updateCheckAll();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the rows when the user comes back to this screen, so their state is read again
        // from the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks run in order: the album limit dialog first, then an empty selection, then free space;
     * only when all pass is the confirmation dialog shown.
     */
    public void showDownloadInfoDialog(View view) {
        MobclickAgent.onEvent(this, "event_target_fm_click_btn_start_download");
        final long downloadSizeTotal = adapter.getDownloadSizeTotal();
        final long availableSize = FileUtil.getDiskAvailableSize(getDownloadDir());
        final int downloadableCount = adapter.getDownloadableCount();
        String template = getString(R.string.fm_download_album_max_items);
        // Puts the manager's maximum album count in place of the "max" placeholder in the
        // template.
        String str = template.replace("max", "" + DownloadVoiceManager_.getInstance_(this).getMaxAlbumSize());
        if (!DownloadVoiceManager_.getInstance_(this).isAllowDownload(albumId)) {
            CCXDialog ccxDialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadedAlbumActivity_.intent(SelectVoiceListActivity.this)
                            .start();
                }
            }, str, false);
            ccxDialog.show();
            MobclickAgent.onEvent(this, "event_target_fm_out_of_max_download_items");
            return;
        }
        if (downloadableCount == 0) {
            ToastMaster.makeText(this, "请先选中一个需要下载的音频哦~", Toast.LENGTH_LONG, 1);
            return;
        }

        if (downloadSizeTotal > availableSize) {
            MobclickAgent.onEvent(this, "event_target_fm_download_size_out_of_memory");
            CCXDialog ccxDialog = new CCXDialog(this, null, R.string.album_download_not_enough_space, true);
            ccxDialog.show();
        } else {
            String tips = getString(R.string.album_download_tips);
            String downloadSize = CCXUtil.getSByK(downloadSizeTotal);
            String shengyuSize = CCXUtil.getSByK(availableSize);
            // Fills the size, length and unused placeholders with the track count, the total
            // download size and the free space.
            tips = tips.replace("size", downloadableCount + "")
                    .replace("length", downloadSize)
                    .replace("unused", shengyuSize);
            // Adds a note when the device has two external dirs but the second storage is missing,
            // in which case getDownloadDir fell back to the default directory.
            if (CCXUtil.getExternalDirCount(this) == 2 && !FileUtil.storageExist(CCXUtil.getSecondSdcard(this))) {
                tips += "\n寸草心检测到手机系统设置中默认存储位置为内置存储卡，所选音频文件将下载到手机自身内部存储";
            }
            CCXDialog ccxDialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadVoiceManager_.getInstance_(SelectVoiceListActivity.this)
                            .addTracks(adapter.getDownloadableIds(), new IDoSomethingProgress<AddDownloadException>() {
                                @Override
                                public void begin() {
                                    progressBar.show();
                                }

                                @Override
                                public void fail(AddDownloadException e) {
                                    progressBar.dismiss();
                                    // Code 100 exits the same way as success: the selection is
                                    // cleared, the downloaded-album screen opens and this activity
                                    // finishes.
                                    if (e.getCode() == 100) {
                                        adapter.clearSelection();
                                        DownloadedAlbumActivity_.intent(SelectVoiceListActivity.this)
                                                .start();
                                        SelectVoiceListActivity.this.finish();
                                    } else {
                                        MobclickAgent.onEvent(SelectVoiceListActivity.this, "event_target_fm_add_download_list_fail");
                                        ToastMaster.makeText(SelectVoiceListActivity.this, "系统异常，请稍后再试！", Toast.LENGTH_LONG, 1);
                                    }
                                }

                                @Override
                                public void success() {
                                    MobclickAgent.onEvent(SelectVoiceListActivity.this, "event_target_fm_add_download_list_success");
                                    progressBar.dismiss();
                                    adapter.clearSelection();
                                    DownloadedAlbumActivity_.intent(SelectVoiceListActivity.this)
                                            .start();
                                    SelectVoiceListActivity.this.finish();
                                }
                            }, payAlbum);
                }
            }, tips, false);
            ccxDialog.show();
        }
    }
}
