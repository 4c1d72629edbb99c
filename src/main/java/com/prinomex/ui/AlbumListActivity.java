/*
 * Shows a paged list of audio albums, fetched from one of several sources picked by the intent
 * extras: bought albums, a paid ranking, a paid category, an announcer, a fixed id list, a keyword
 * search, or a category browsed by tag. initAfterViews builds the list and title and may load an
 * ad first; loadAlbums then sends control to one loader. Each loader calls the Ximalaya SDK or the
 * app backend asynchronously, and most results reach showAlbums, which filters, may insert an ad,
 * appends rows and switches load-more. The next page to request comes from shared paging fields
 * (currentPage, pageSize, pageIndex, hiddenAlbumCount, selectedTag) when the refresh layout asks
 * for more. Tags are picked from a grid inside a curtain view; picking one resets paging and
 * reloads.
 */
package com.prinomex.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.PaidAlbums;
import com.prinomex.bean.PaidAlbumsDesConfig;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQAd;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.FMDataManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.service.CCXService_;
import com.prinomex.ui.adapter.AlbumListV2Adapter;
import com.prinomex.ui.adapter.AlbumTagsAdapter;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.DataUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.RecyclerViewUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_fm_list)
public class AlbumListActivity extends BaseActivity {

    @Bean
    FMDataManager fmDataManager;

    /**
     * REST client for the app backend; its error handler is set in initAfterViews and its root URL
     * is reassigned in loadHostAlbums before each hot-album request.
     */
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    @ViewById
    CurtainView curtainView;

    @Extra
    String title;
    @Extra
    long categoryId;
    @Extra
    String searchKeyword;
    @Extra
    long announcerId;
    /**
     * The mode flags are checked in a fixed priority in loadAlbums (bought, pay rank, paid
     * category, announcer, then albumIds, then search or tags), so when several are set only the
     * first takes effect.
     */
    @Extra
    boolean isPaidCategory;
    @Extra
    boolean isBoughtAlbums;
    @Extra
    boolean isPayRank;
    @Extra
    boolean isAnnouncer;
    @Extra
    boolean isPaidSearch;
    /**
     * A non-empty value selects batch loading; the string is sent unchanged as the ids parameter.
     */
    @Extra
    String albumIds;

    /**
     * Comma-separated hot album ids from the backend, fetched once and then reused for later
     * first-page loads.
     */
    String hostAlbums;

    /**
     * Null until tags load or a tag is clicked; loadTagAlbums treats null as an empty tag name.
     */
    private Tag selectedTag;
    private AlbumTagsAdapter tagsAdapter;
    private AlbumListV2Adapter albumAdapter;

    private GridView tagGrid;
    /**
     * 10 for normal tags and 50 for the "推荐" tag; loadTagAlbums sets it after computing the page,
     * so each page number is derived from the previous size.
     */
    private int pageSize = 10;
    /**
     * Last page number the server reported for the "推荐" metadata list; reset to 0 when the tag
     * changes so the next request starts over.
     */
    private int currentPage = 0;
    /**
     * Page counter used only by the paid-category loader; starts at 1 and is incremented only when
     * the backend says more pages remain.
     */
    private int pageIndex = 1;
    /**
     * Albums dropped by the filter in showAlbums still count as received when the next page is
     * computed, e.g. 8 shown plus 2 hidden at page size 10 gives (8+2)/10+1 = page 2.
     */
    private int hiddenAlbumCount = 0;
    /**
     * Computed once in initAfterViews and read by showAlbums when deciding whether the first page
     * gets an ad row.
     */
    private boolean adEnabled;
    /**
     * Filled by PaidAlbums.initIndex, keyed by album id, and read through getPaidAlbumsDesConfig.
     */
    private Map<Long, PaidAlbumsDesConfig> paidAlbumsDesConfigs;
    /**
     * Ids from hostAlbums; showAlbumList uses them to drop hot albums from later metadata pages.
     */
    private List<String> hostAlbumIdList;

    private ListAdManager adManager;

    /**
     * The error handler is set and the config map created before any loader runs, because loaders
     * use both. The list and title are built before loading starts, since every loader writes into
     * albumAdapter and may reach the tag grid.
     */
    @AfterViews
    void initAfterViews() {

        userMethod.setRestErrorHandler(restErrorHandler);
        paidAlbumsDesConfigs = new HashMap<>();
        adManager = new ListAdManager(this, "albumList");

        setupRecyclerView();
        setupTitle();

        progressBar.show();
        // Ads are shown only for tag, search, announcer and id-list modes, and only when the ad
        // manager has an ad configuration.
        adEnabled =
                adManager.hasConfigAd()
                        && !isPayRank
                        && !isPaidCategory
                        && !isBoughtAlbums;
        // Albums load only after the ad request ends, on success or error, so showAlbums can check
        // hasLoadedAd on the first page.
        if (adEnabled) {
            adManager.setLoadAdCountEveryTime(1);
            adManager.loadAd(new IDataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    loadAlbums();
                }

                @Override
                public void onError(int i, String s) {
                    loadAlbums();
                }
            });
        } else {
            loadAlbums();
        }
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews so onEvent stops receiving events once this
        // hook has run.
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // adManager is created in initAfterViews, so it may still be null if the activity is
        // destroyed before that runs.
        if (adManager != null) {
            adManager.recycle();
        }
        super.onDestroy();
    }

    /**
     * When an album's price changes elsewhere, the Album carried in the event message replaces the
     * matching row in the adapter.
     */
    public void onEvent(CCXEvent ccxEvent) {
        if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ALBUM_PRICE_CHANGE) {
            Album album = (Album) ccxEvent.getMessage().obj;
            albumAdapter.updateAlbum(album);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the tag curtain so it is not left open when the user returns.
        closeCurtain();
    }

    public boolean isBoughtAlbumsMode() {
        return isBoughtAlbums;
    }

    public boolean isPayRankMode() {
        return isPayRank;
    }

    public AlbumListV2Adapter getAlbumAdapter() {
        return albumAdapter;
    }

    /**
     * Returns null both when no config is stored for that id and when the map has not been created
     * yet.
     */
    public PaidAlbumsDesConfig getPaidAlbumsDesConfig(long albumId) {
        if (paidAlbumsDesConfigs != null && paidAlbumsDesConfigs.containsKey(albumId)) {
            return paidAlbumsDesConfigs.get(albumId);
        } else {
            return null;
        }
    }

    public ListAdManager getAdManager() {
        return adManager;
    }

    /**
     * The first branch whose flag is set wins; without a keyword or id list, tags are loaded first
     * and the albums follow from loadTags.
     */
    private void loadAlbums() {
        if (isBoughtAlbums) {
            loadBoughtAlbums();
        } else if (isPayRank) {
            loadPayRankAlbums();
        } else if (isPaidCategory) {
            loadPaidCategoryAlbums();
        } else if (isAnnouncer) {
            loadTagAlbums();
        } else if (!TextUtils.isEmpty(albumIds))
            loadBatchAlbums();
        else {
            if (TextUtils.isEmpty(searchKeyword)) {
                loadTags();
            } else {
                loadTagAlbums();
            }
        }
    }

    /**
     * The SDK's bought list is tried first. If it is empty, the backend's record of purchases
     * decides which empty message appears: when the backend lists albums the SDK did not return, a
     * button offers to restart the app; otherwise a plain "nothing bought" row is shown.
     */
    private void loadBoughtAlbums() {
        Map<String, String> params = new HashMap<>();
        CommonRequest.getBoughtAlbums(params, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(@Nullable AlbumList albumList) {
                // Clears existing rows before adding the result or the empty message.
                albumAdapter.clear2();
                if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() == 0) {
                    fmDataManager.getBoughtAlbum(new IDataCallBack<PaidAlbums>() {
                        @Override
                        public void onSuccess(@Nullable PaidAlbums paidAlbums) {
                            dismissLoading();
                            if (paidAlbums != null && !TextUtils.isEmpty(paidAlbums.Albums)) {
                                EmptyBean emptyBean = new EmptyBean(
                                        "如果您已经购买了精品专辑，但无法在本页面显示出来，" +
                                                "您可以点击下方的“重启寸草心”按钮，寸草心将会自动重新启动，" +
                                                "然后您再次进入已购页面，即可看到您成功购买的专辑啦。",
                                        "重启寸草心", R.drawable.v2_btn_red_selector, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        restartApp();
                                    }
                                });
                                albumAdapter.addItem(emptyBean);
                            } else {
                                albumAdapter.addItem(new EmptyBean("您还没购买过任何专辑哦"));
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            dismissLoading();
                            albumAdapter.addItem(new EmptyBean("您还没购买过任何专辑哦"));
                        }
                    });
                    // The bought list is a single page, so load-more stays off in the empty case.
                    refreshLayout.setLoadmoreEnable(false);
                } else {
                    dismissLoading();
                    showAlbums(albumList.getAlbums(), false);
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissLoading();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        });
    }

    /**
     * A two-step fetch: the backend returns the ids for page pageIndex of the paid category, then
     * the SDK's batchGetPaidAlbum returns the album details for those ids.
     */
    private void loadPaidCategoryAlbums() {
        if (pageIndex == 1) {
            // Load-more is switched off on the first page until the backend reply turns it back
            // on.
            refreshLayout.setLoadmoreEnable(false);
        }
        fmDataManager.getAlbumsByPaidCategoryId(new IDataCallBack<PaidAlbums>() {
            @Override
            public void onSuccess(@Nullable final PaidAlbums paidAlbums) {
                if (paidAlbums != null && !TextUtils.isEmpty(paidAlbums.Albums)) {
                    Map<String, String> params = new HashMap<>();
                    // Stores each album's description config before the details arrive, so rows
                    // can read it through getPaidAlbumsDesConfig.
                    paidAlbums.initIndex(paidAlbumsDesConfigs);
                    params.put("ids", paidAlbums.Albums);
                    CommonRequest.batchGetPaidAlbum(params, new IDataCallBack<BatchAlbumList>() {
                        @Override
                        public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                            dismissLoading();
                            boolean hasNext = PaidAlbums.hasNext(paidAlbums);
                            showBatchAlbums(batchAlbumList, hasNext);
                            // The page counter moves forward only after a page is shown, so the
                            // next load-more call asks for the following page.
                            if (hasNext) pageIndex++;
                        }

                        @Override
                        public void onError(int i, String s) {
                            dismissLoading();
                            if (!TextUtils.isEmpty(s))
                                showWarnToastLong(s);
                        }
                    });
                } else {
                    dismissLoading();
                }
                // This runs as soon as the backend reply arrives, before the batch detail request
                // returns.
                refreshLayout.setLoadmoreEnable(PaidAlbums.hasNext(paidAlbums));
            }

            @Override
            public void onError(int i, String s) {
                dismissLoading();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        }, categoryId, pageIndex);
    }

    @Background
    void loadHostAlbums(final Map<String, String> params) {
        if (albumAdapter.getAlbumCount() == 0) {
            if (TextUtils.isEmpty(hostAlbums)) {
                // The backend endpoint comes from a system setting, so the root URL is set
                // immediately before the call.
                userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_hot_album"));
                Response response = userMethod.getHostAlbums(UserUtil.getCurrentUserID(), categoryId);
                // The reply is accepted only when Code is 0 and the data map has a non-empty
                // "Albums" entry.
                if (response != null && response.Code == 0 && response.getData() != null &&
                        !((Map<String, String>) response.getData()).isEmpty() &&
                        !TextUtils.isEmpty(((Map<String, String>) response.getData()).get("Albums"))) {

                    hostAlbums = ((Map<String, String>) response.getData()).get("Albums");
                    hostAlbumIdList = Arrays.asList(hostAlbums.split(","));
                    runHostAlbums(params);
                } else loadMetadataAlbums(params);
            } else runHostAlbums(params);
        } else {
            loadMetadataAlbums(params);
        }
    }

    /**
     * Posted to the UI thread because the caller, loadHostAlbums, runs in the background.
     */
    private void runHostAlbums(Map<String, String> params) {
        runOnUiThread(new AlbumBatchLoader(this, params));
    }

    /**
     * Can be called from the background thread, so the SDK request is started on the UI thread.
     */
    final void loadMetadataAlbums(final Map<String, String> params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonRequest.getMetadataAlbumList(params, new IDataCallBack<AlbumList>() {
                    @Override
                    public void onSuccess(AlbumList albumList) {
                        dismissLoading();
                        // Keeps the server's page number so the next "推荐" request asks for
                        // currentPage + 1.
                        if (albumList != null) currentPage = albumList.getCurrentPage();
                        // Hot albums already shown on the first page are removed from this
                        // metadata page so they are not listed twice.
                        showAlbumList(albumList, true);
                    }

                    @Override
                    public void onError(int i, String s) {
                        showError(i, s);
                    }
                });
            }
        });
    }

    /**
     * Backend ranking ids are resolved into album details through batchGetPaidAlbum and shown as a
     * single page with no load-more.
     */
    private void loadPayRankAlbums() {
        fmDataManager.getPayAlbumsRank(new IDataCallBack<PaidAlbums>() {
            @Override
            public void onSuccess(@Nullable PaidAlbums paidAlbums) {
                if (paidAlbums == null) {
                    showWarnToastLong("数据异常，请稍后再试！");
                } else {
                    paidAlbums.initIndex(paidAlbumsDesConfigs);
                    Map<String, String> params = new HashMap<>();
                    params.put("ids", paidAlbums.Albums);
                    CommonRequest.batchGetPaidAlbum(params, new IDataCallBack<BatchAlbumList>() {
                        @Override
                        public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                            dismissLoading();
                            showBatchAlbums(batchAlbumList, false);
                        }

                        @Override
                        public void onError(int i, String s) {
                            dismissLoading();
                            if (!TextUtils.isEmpty(s))
                                showWarnToastLong(s);
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissLoading();
                if (!TextUtils.isEmpty(s))
                    showWarnToastLong(s);
            }
        });
    }

    /**
     * Special modes use the passed title with no right-hand action. The id list and search use
     * fixed titles. Only tag browsing gets the category action icon and the tag grid, so
     * tagsAdapter and tagGrid exist only in that mode.
     */
    private void setupTitle() {
        if (isPaidCategory || isBoughtAlbums || isAnnouncer || isPayRank) {
            initCustomTitleBar(title, true, -1,
                    -1, -1, false);
        } else {
            if (!TextUtils.isEmpty(albumIds))
                initCustomTitleBar("专辑列表", true, -1,
                        -1, -1, false);
            else if (TextUtils.isEmpty(searchKeyword)) {
                initCustomTitleBar(title, true, R.drawable.action_album_category,
                        -1, -1, false);
                setupTagGrid();
            } else {
                initCustomTitleBar("专辑搜索结果", true, -1,
                        -1, -1, false);
            }
        }
    }

    @Override
    public void clickRight(final View view) {
        MobclickAgent.onEvent(this, "event_target_click_album_top_action_more");
        curtainView.onRopeClick();
    }

    /**
     * Clearing rows, currentPage and hiddenAlbumCount makes loadTagAlbums request page 1 for the
     * new tag; the ad is reloaded first so the new first page can get an ad row.
     */
    private void reloadForTag() {
        tagsAdapter.setSelectedTag(selectedTag);
        albumAdapter.clear2();
        currentPage = 0;
        hiddenAlbumCount = 0;
        adManager.loadAd(new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                loadTagAlbums();
            }

            @Override
            public void onError(int i, String s) {
                loadTagAlbums();
            }
        });
    }

    /**
     * Builds the page, count and filter parameters shared by every branch. The request then
     * depends on the mode: announcer albums; the "推荐" tag through the hot-album path; other tags
     * by category, or by tag alone when categoryId is 0 or less; or a paid or general keyword
     * search.
     */
    void loadTagAlbums() {
        Map<String, String> params = new HashMap<>();
        String tagName = selectedTag == null ? "" : selectedTag.getTagName();
        boolean isRecom = TextUtils.equals(tagName, "推荐");
        // Paid albums are included for every tag except "推荐" and only when not searching.
        if (!isRecom && TextUtils.isEmpty(searchKeyword))
            params.put("contains_paid", "true");
        int adapterCount = albumAdapter.getAlbumCount();
        // Page numbers start at 1 and an empty list always asks for page 1. For "推荐" the page
        // follows the server's last currentPage; for other tags it is derived from the count
        // already received, e.g. 23 albums at pageSize 10 gives 23/10 + 1 = 3. This is computed
        // before pageSize is reassigned, so it divides by the previous page size.
        int pageIndex = adapterCount == 0 ? 1 : ((isRecom ? currentPage : (adapterCount + hiddenAlbumCount) / pageSize) + 1);
        pageSize = isRecom ? 50 : 10;
        params.put("page", String.valueOf(pageIndex));
        params.put("count", String.valueOf(pageSize));
        if (isAnnouncer) {
            params.put("aid", String.valueOf(announcerId));
            CommonRequest.getAlbumsByAnnouncer(params, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(@Nullable AlbumList albumList) {
                    dismissLoading();
                    showAlbumList(albumList, false);
                }

                @Override
                public void onError(int i, String s) {
                    showError(i, s);
                }
            });
        } else {
            if (TextUtils.isEmpty(searchKeyword)) {
                params.put("calc_dimension", "1");
                params.put("category_id", String.valueOf(categoryId));
                if (isRecom) {
                    params.put("metadata_attributes", "");
                    loadHostAlbums(params);
                } else {
                    params.put("tag_name", tagName);
                    if (categoryId > 0) {
                        CommonRequest.getAlbumList(params, new IDataCallBack<AlbumList>() {
                            @Override
                            public void onSuccess(AlbumList albumList) {
                                dismissLoading();
                                showAlbumList(albumList, false);
                            }

                            @Override
                            public void onError(int i, String s) {
                                showError(i, s);
                            }
                        });
                    } else {
                        // The category id is dropped because the paid-by-tag request is made
                        // without a category.
                        params.remove("category_id");
                        CommonRequest.getPaidAlbumByTag(params, new IDataCallBack<AlbumList>() {
                            @Override
                            public void onSuccess(AlbumList albumList) {
                                dismissLoading();
                                showAlbumList(albumList, false);
                            }

                            @Override
                            public void onError(int i, String s) {
                                showError(i, s);
                            }
                        });
                    }
                }
            } else {
                params.put("q", searchKeyword);
                if (isPaidSearch) {
                    CommonRequest.searchPaidAlbums(params, new IDataCallBack<AlbumList>() {
                        @Override
                        public void onSuccess(AlbumList albumList) {
                            dismissLoading();
                            if (albumList != null) {
                                // There is another page only while the current page differs from
                                // the total page count.
                                showAlbums(albumList.getAlbums(), albumList.getCurrentPage() != albumList.getTotalPage());
                            } else {
                                // A null list produces no rows; it is passed to ExceptionUtil as a
                                // response carrying a set error code.
                                Response<Map<String, Object>> response =
                                        new Response<Map<String, Object>>();
                                response.Code = 999;
                                ExceptionUtil.handleExceptionCode(response);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            showError(i, s);
                        }
                    });
                } else
                    CommonRequest.getSearchedAlbums(params, new IDataCallBack<SearchAlbumList>() {
                        @Override
                        public void onSuccess(SearchAlbumList searchAlbumList) {
                            dismissLoading();
                            showSearchAlbums(searchAlbumList);
                        }

                        @Override
                        public void onError(int i, String s) {
                            showError(i, s);
                        }
                    });
            }
        }
    }

    /**
     * The id list is fetched in one batch and shown with load-more off.
     */
    void loadBatchAlbums() {
        Map<String, String> params = new HashMap<>();
        params.put("ids", albumIds);
        CommonRequest.getBatch(params, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                dismissLoading();
                showBatchAlbums(batchAlbumList, false);
            }

            @Override
            public void onError(int i, String s) {
                showError(i, s);
            }
        });
    }

    /**
     * Fetches the category's tags, including paid ones. The first tag becomes selected and its
     * albums load at once. When the tag list itself is null, a local "推荐" tag is used instead so
     * albums still load.
     */
    void loadTags() {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(categoryId));
        params.put("type", "0");
        params.put("contains_paid", "true");
        CommonRequest.getTags(params, new IDataCallBack<TagList>() {
            @Override
            public void onSuccess(TagList tagList) {
                if (tagList != null) {
                    List<Tag> tags = tagList.getTagList();
                    tagsAdapter.addTags(tags);
                    if (tags != null && !tags.isEmpty()) {
                        // Posted so the height is computed after the grid has its new tags; e.g. 7
                        // tags need ceil(7/3) = 3 rows, 3×48+8 = 152 dp, which at density 3.0 is
                        // 456 px.
                        tagGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                // Three tags per row, 48dp per row plus 8dp padding
                                curtainView.refresh((int) (((int) Math.ceil(tagsAdapter.getCount() / 3d) * 48 + 8) *
                                        CCXUtil.getDensity(AlbumListActivity.this)));
                            }
                        });
                        selectedTag = tagsAdapter.getItem(0);
                        tagsAdapter.setSelectedTag(selectedTag);
                        setTitleBarTitle(selectedTag.getTagName());
                        loadTagAlbums();
                    }
                } else {
                    selectedTag = new Tag();
                    selectedTag.setTagName("推荐");
                    tagsAdapter.setSelectedTag(selectedTag);
                    setTitleBarTitle(selectedTag.getTagName());
                    loadTagAlbums();
                }
            }

            @Override
            public void onError(int i, String s) {
                showError(i, s);
            }
        });
    }

    /**
     * Every album page ends up here. The list passed in is changed in place by the filter, so
     * hidden albums are missing from both the rows and the browse records.
     */
    private void showAlbums(List<Album> albums, boolean hasNext) {
        // Hide the listed albums for users with an id above 50
        if (UserUtil.getCurrentUserID() > 50 && albums != null && !albums.isEmpty()) {
            int size = albums.size();
            // Walks backwards so removing an item does not shift the indices still to be visited.
            for (int i = size - 1; i >= 0; i--) {
                String s = "," + albums.get(i).getId() + ",";
                if (",6922889,6921109,6255313,8139811,6255099,5203901,5203899,5203860,13536168,6022071,19512388,5107301,".contains(s)) {
                    albums.remove(i);
                    hiddenAlbumCount++;
                }
            }
        }
        // A null list counts as 0 albums, which also rules out the ad branch.
        int albumSize = albums == null ? 0 : albums.size();
        int adCount = getAdCount(albumSize);
        // An ad row is added only to the first page (adapter empty), only when a loaded ad exists,
        // and only when the page has more albums than getAdCount returns.
        if (adEnabled && albumAdapter.getAlbumCount() == 0 && albums != null &&
                albumSize > adCount &&
                adManager.hasLoadedAd()) {
            XYQAd ad = new XYQAd(albums.get(0).getId(), null);
            albumAdapter.addItems(DataUtil.getUIData(albums, 10, adCount, ad));
        } else {
            albumAdapter.addItems(DataUtil.getUIData(albums, 10));
        }
        // The raw albums are stored apart from the display rows, and the paging maths uses that
        // count (getAlbumCount).
        albumAdapter.addAlbums(albums);
        refreshLayout.setLoadmoreEnable(hasNext);
        uploadBrowseRecords(albums);
    }

    /**
     * The result depends only on whether the "Useless" setting has a URL: 2 if it does, 3 if not.
     */
    private int getAdCount(int albumSize) {
        return !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Useless")) ? 2 : 3;
    }

    /**
     * Also ends the loading state. Without a network a fixed network message is shown; otherwise
     * the server's message.
     */
    final void showError(int code, String message) {
        dismissLoading();
        if (!CCXUtil.isNetworkAvailable(AlbumListActivity.this)) {
            ToastMaster.makeText(AlbumListActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
        } else {
            ToastMaster.makeText(AlbumListActivity.this, message, Toast.LENGTH_LONG, 2);
        }
    }

    /**
     * Guarded by isOpen because onRopeClick is also the call that opens the curtain.
     */
    private void closeCurtain() {
        if (curtainView != null && curtainView.isOpen) {
            curtainView.onRopeClick();
        }
    }

    final void dismissLoading() {
        progressBar.dismiss();
        refreshLayout.m();
    }

    /**
     * Puts the tag grid inside the curtain. A tap closes the curtain, shows the new tag name and
     * the progress bar at once, and starts the reload 500 ms later on the grid's handler.
     */
    private void setupTagGrid() {
        View channelView = LayoutInflater.from(this).inflate(R.layout.item_my_channel, null);
        tagsAdapter = new AlbumTagsAdapter(this);
        tagGrid = channelView.findViewById(R.id.gridView);
        tagGrid.setAdapter(tagsAdapter);
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curtainView.onRopeClick();
                Tag clickTag = tagsAdapter.getItem(position);
                selectedTag = clickTag;
                setTitleBarTitle(clickTag.getTagName());
                progressBar.show();
                tagGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadForTag();
                    }
                }, 500);
            }
        });
        curtainView.setView(channelView);
    }

    /**
     * Only load-more is used; pull-to-refresh is turned off at the end.
     */
    private void setupRecyclerView() {
        albumAdapter = new AlbumListV2Adapter(this);
        RecyclerViewUtil.initRecycler(this, recyclerView, refreshLayout, false);
        recyclerView.setAdapter(albumAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the list for scrolling after the
                // curtain closes.
                closeCurtain();
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.k() {
            @Override
            public void onLoading() {
                // Paid categories page through pageIndex; every other mode goes through
                // loadTagAlbums, which works out the page from the adapter count.
                if (isPaidCategory) {
                    loadPaidCategoryAlbums();
                } else {
                    loadTagAlbums();
                }
            }
        });
        refreshLayout.setRefreshEnable(false);
    }

    /**
     * Stops the background service, then after 2 s schedules the app's launch intent with
     * AlarmManager for 500 ms later, finishes all activities and ends the process. If the launch
     * intent or the alarm service is missing, it shows a failure toast and the process keeps
     * running.
     */
    private void restartApp() {
        showTipsToastLong("即将重新打开寸草心...");
        stopService(new Intent(this, CCXService_.class));
        MobclickAgent.onEvent(this, "event_reopen_prinomex");

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = AlbumListActivity.this.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(AlbumListActivity.this.getPackageName());
                if (intent == null) {
                    showWarnToastLong("重新打开寸草心失败...");
                    return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent restartIntent = PendingIntent.getActivity(AlbumListActivity.this, 123456, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    showWarnToastLong("重新打开寸草心失败...");
                    return;
                }
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500L, restartIntent);
                ActivityManager.getSXActivityManager().finishAllActivity();
                System.exit(0);
            }
        }, 2000);
    }

    /**
     * Sends one record per album, all stamped with the same time and tagged with the device id;
     * the reply is ignored.
     */
    private void uploadBrowseRecords(List<Album> albums) {
        if (albums == null || albums.isEmpty()) return;
        JsonArray array = new JsonArray();
        long time = System.currentTimeMillis();
        for (int i = 0; i < albums.size(); i++) {
            JsonObject object = new JsonObject();
            object.addProperty("browsed_at", time);
            object.addProperty("album_id", albums.get(i).getId());
            array.add(object);
        }
        Map<String, String> params = new HashMap<>();
        params.put("browse_records", array.toString());
        params.put("device_id", CCXUtil.getDeviceId(this));
        CommonRequest.albumBrowseRecords(params, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(@Nullable PostResponse postResponse) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * The clicked row's view tag holds its Album; when this list has no category (0), the album's
     * own category is passed on.
     */
    public void clickAlbum(View view) {
        Album album = (Album) view.getTag();
        VoiceListActivity_.intentBuilder(this)
                .id(album.getId())
                .albumCategory(categoryId == 0 ? album.getCategoryId() : categoryId)
                .album(album)
                .start();
    }

    /**
     * A null batch produces no rows and is reported to ExceptionUtil with a set error code.
     */
    final synchronized void showBatchAlbums(BatchAlbumList data, boolean hasNext) {
        if (data != null) {
            showAlbums(data.getAlbums(), hasNext);
        } else {
            Response<Map<String, Object>> response = new Response<Map<String, Object>>();
            response.Code = 999;
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * The local currentPage shadows the field and only decides hasNext; loadMetadataAlbums updates
     * the field. Hot albums are removed only when needRemoveHostAlbums is set and hot ids have
     * been loaded.
     */
    private synchronized void showAlbumList(AlbumList albumList, boolean needRemoveHostAlbums) {
        if (albumList != null) {
            int totalPage = albumList.getTotalPage();
            int currentPage = albumList.getCurrentPage();
            List<Album> list = albumList.getAlbums();
            if (needRemoveHostAlbums && hostAlbumIdList != null && !hostAlbumIdList.isEmpty()) {
                Album album;
                for (int i = list.size() - 1; i >= 0; i--) {
                    album = list.get(i);
                    if (hostAlbumIdList.contains(String.valueOf(album.getId()))) {
                        list.remove(i);
                    }
                }
            }
            showAlbums(list, totalPage != currentPage);
        } else {
            Response<Map<String, Object>> response = new Response<Map<String, Object>>();
            response.Code = 999;
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * Search results page like album lists: more pages remain while the current page differs from
     * the total.
     */
    private synchronized void showSearchAlbums(SearchAlbumList albumList) {
        if (albumList != null) {
            showAlbums(albumList.getAlbums(), albumList.getTotalPage() != albumList.getCurrentPage());
        } else {
            Response<Map<String, Object>> response = new Response<Map<String, Object>>();
            response.Code = 999;
            ExceptionUtil.handleExceptionCode(response);
        }
    }
}
