/*
 * Builds the listening home screen. On start it shows a progress dialog and fires three
 * asynchronous loads: album categories from the audio SDK, radio categories, and paid categories
 * from FMDataManager. Each load's callbacks bump a shared counter, and the dialog closes once all
 * three have reported. Category grids open list screens on tap; album categories first appear as a
 * short list whose "more" entry expands the grid in place. A floating bar mirrors the player's
 * current sound, hides while the page scrolls and comes back once scrolling stops, and is
 * refreshed by player events from the event bus. Local-radio and hot-album lookups run on
 * background threads through the REST client and switch back to the UI thread to open the next
 * screen.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.HotAlbums;
import com.prinomex.bean.LastListenTrackInfo;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.PaidCategory;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ClientLogManager_;
import com.prinomex.manager.DownloadVoiceManager;
import com.prinomex.manager.DownloadVoiceManager_;
import com.prinomex.manager.FMCacheManager;
import com.prinomex.manager.FMDataManager;
import com.prinomex.manager.LastAlbumListenManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.adapter.RadioCategoryAdapter;
import com.prinomex.ui.adapter.CategoryAdapter2;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.widget.OtherGridView;
import com.prinomex.ui.custom.OnScrollListenerScrollView;
import com.prinomex.ui.custom.RecommendAlbumDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbumHaveTracks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_ting)
public class TingActivity extends BaseActivity {
    @Bean
    FMCacheManager fmCacheManager;
    @ViewById
    View floatingView;
    @ViewById
    ImageView coverImage;
    @ViewById
    ImageView playButton;
    @ViewById
    TextView titleView;
    @ViewById
    TextView fmTitleView;
    @ViewById
    View paidContainer;
    @ViewById
    TextView subtitleView;
    @ViewById(R.id.tag)
    View paidTagView;
    @ViewById
    OnScrollListenerScrollView scrollView;
    @ViewById
    OtherGridView radioGrid;
    @ViewById
    OtherGridView categoryGrid;
    @ViewById
    OtherGridView paidGrid;
    @Bean
    FMDataManager fmDataManager;
    @Bean
    LastAlbumListenManager lastAlbumListenManager;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    private XmPlayerManager player;
    /**
     * Full ordered album category list, kept so the "more" entry can expand the grid. It is set
     * from a fresh load, or from the cached copy on error, and stays null if both fail.
     */
    private List<Category> allAlbumCategories;
    /**
     * Short list shown on entry and restored by onResume; it is built from the same source as the
     * full list.
     */
    private List<Category> shortAlbumCategories;
    /**
     * Position of the last album category tap, or -1 after expanding via "more". onResume
     * collapses back to the short list only when this is below 14, then resets it to 0.
     */
    private int lastClickedPosition;
    /**
     * Province and city found by IP. They are held in memory after fetchLocalRadioCity, or read
     * back from stored preferences by openLocalRadio.
     */
    private String province;
    private String city;
    /**
     * Counts callbacks from the startup loaders; success and error paths both add one.
     */
    private AtomicInteger finishedRequests = new AtomicInteger();
    /**
     * Posted 1.5 s after the last scroll to bring the floating player bar back. It is removed in
     * onDestroy so it can't run on a destroyed screen.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPlayerState(false);
        }
    };

    /**
     * Orders categories by a fixed list of ids. Input is first keyed by id in a LinkedHashMap,
     * where a later duplicate id replaces the earlier one. Entries are then picked off in the
     * order of the chosen id array, and each found id is removed from the map so it can't be added
     * twice. The short version stops at the -1 sentinel and appends a synthetic "更多" entry with id
     * -1; ids missing from the input are simply skipped.
     */
    private List<Category> buildCategoryList(List<Category> categories, boolean shortVersion) {
        long[] categoryIndexes = {16, 12, 2, 3, 9, 10, 7, 40, 4, 34, 39, 22, 46, 6, 23, 31, 15, 28, 1, 29, 21, 30, 18, 13, 8};
        // -1 marks the "more" entry that expands to the full list
        long[] shortIndex = {16, 12, 2, 3, 9, 10, 7, 40, 4, 34, 39, 22, 46, 6, -1};
        long[] indexArr;
        indexArr = shortVersion ? shortIndex : categoryIndexes;
        LinkedHashMap<Long, Category> tempMap = new LinkedHashMap<>();
        if (categories != null) {
            for (Category category : categories) {
                tempMap.put(category.getId(), category);
            }
        }
        List<Category> resultCategory = new ArrayList<Category>();
        for (long key : indexArr) {
            if (key == -1) {
                Category moreCategory = new Category();
                moreCategory.setId(-1);
                moreCategory.setCategoryName("更多");
                resultCategory.add(moreCategory);
                break;
            } else {
                Category collection = tempMap.get(key);
                if (collection != null) {
                    resultCategory.add(collection);
                    tempMap.remove(key);
                }
            }
        }
        // The full version appends every category whose id isn't listed, in original order.
        // Example: input ids [1, 16, 99] gives full [16, 1, 99] and short [16, more]. Null input
        // gives an empty full list, and a short list holding only the "more" entry.
        if (!shortVersion) {
            resultCategory.addAll(tempMap.values());
        }
        return resultCategory;
    }

    // album, radio and paid categories are loaded on start
    private void checkLoadingComplete() {
        // Equality matters: only the third callback dismisses the dialog, whichever loader it
        // comes from. A later paid reload from the settings event pushes the count past 3, so that
        // reload never dismisses the dialog again.
        if (finishedRequests.get() == 3) {
            progressBar.dismiss();
        }
    }

    /**
     * Maps each paid category onto the SDK Category type (Class_name as name, Class as id) so
     * CategoryAdapter2 can render paid and free grids alike. The ids later go to AlbumListActivity
     * with isPayCategory set.
     */
    private List<Category> convertPaidCategories(List<PaidCategory> categories) {
        List<Category> resultCategories = new ArrayList<Category>();
        for (PaidCategory category : categories) {
            Category ting = new Category();
            ting.setCategoryName(category.Class_name);
            ting.setId(category.Class);
            resultCategories.add(ting);
        }
        return resultCategories;
    }

    private void loadAlbumCategories() {
        Map<String, String> map = new HashMap<String, String>();
        // Requests all album categories with no filter parameters. Success filters out unwanted
        // names, builds both lists, caches the full one for error fallback, and shows the short
        // one. A null list still counts toward the progress counter.
        CommonRequest.getCategories(map, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                finishedRequests.getAndAdd(1);
                if (categoryList != null) {
                    List<Category> resultCategory = categoryList.getCategories();
                    if (resultCategory != null) {
                        filterAlbumCategories(resultCategory);
                        allAlbumCategories = buildCategoryList(resultCategory, false);
                        shortAlbumCategories = buildCategoryList(resultCategory, true);
                        fmCacheManager.updateAlbumCategories(allAlbumCategories);
                        categoryGrid.setAdapter(new CategoryAdapter2(TingActivity.this, shortAlbumCategories));
                    }
                }
                checkLoadingComplete();
            }

            @Override
            public void onError(int i, String s) {
                // On failure the error is logged to the server and the cached full list is reused,
                // rebuilding only the short list from it. With no cache the grid stays empty and a
                // toast explains why.
                finishedRequests.getAndAdd(1);
                checkLoadingComplete();
                StringBuffer buffer = new StringBuffer("code=" + i + "<br>message = " + s);
                ClientLogManager_.getInstance_(TingActivity.this).addLogToServer(buffer, TingActivity.this, "R", true);
                List<Category> categories = fmCacheManager.getAlbumCategories();
                if (categories != null) {
                    allAlbumCategories = categories;
                    shortAlbumCategories = buildCategoryList(allAlbumCategories, true);
                    categoryGrid.setAdapter(new CategoryAdapter2(TingActivity.this, shortAlbumCategories));
                } else {
                    ToastMaster.makeText(TingActivity.this, R.string.fm_system_load_album_fail, Toast.LENGTH_LONG, 1);
                }
            }
        });
        // The listener is attached before data arrives and reads the item from whichever adapter
        // the grid holds at click time.
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryAdapter2 adapter = (CategoryAdapter2) parent.getAdapter();
                Category category = adapter.getItem(position);
                MobclickAgent.onEvent(TingActivity.this, "event_target_click_album_category_" + category.getId());
                lastClickedPosition = position;
                // The synthetic "more" entry swaps the adapter's contents to the full list instead
                // of opening a screen. Setting -1 lets onResume collapse the grid again later.
                if (category.getId() == -1) {
                    lastClickedPosition = -1;
                    adapter.setCategories(allAlbumCategories);
                    return;
                }
                AlbumListActivity_.intent(TingActivity.this).id(category.getId()).start();
            }
        });
    }

    private void loadRadioCategories() {
        // The adapter is created and attached before the request so the click listener below can
        // capture it; onSuccess fills it in.
        final RadioCategoryAdapter adapter = new RadioCategoryAdapter(this);
        radioGrid.setAdapter(adapter);
        Map<String, String> requestParams = new HashMap<String, String>();
        CommonRequest.getRadioCategory(requestParams, new IDataCallBack<RadioCategoryList>() {
            @Override
            public void onSuccess(RadioCategoryList radioListObject) {
                // When the list is null this still calls checkLoadingComplete before returning, so
                // the progress bar can be dismissed.
                finishedRequests.getAndAdd(1);
                if (radioListObject != null) {
                    List<RadioCategory> list = radioListObject.getRadioCategories();
                    // Filtering happens in place on the SDK's list before the list reaches the
                    // adapter.
                    filterRadioCategories(list);
                    if (list == null) {
                        checkLoadingComplete();
                        return;
                    }
                    adapter.addCategories(list);
                }
                checkLoadingComplete();
            }

            @Override
            public void onError(int code, String message) {
                finishedRequests.getAndAdd(1);
                StringBuffer buffer = new StringBuffer("code=" + code + "<br>message = " + message);
                ClientLogManager_.getInstance_(TingActivity.this).addLogToServer(buffer, TingActivity.this, "R", true);
                ToastMaster.makeText(TingActivity.this, R.string.fm_system_load_fail, Toast.LENGTH_LONG, 1);
                checkLoadingComplete();
            }
        });
        radioGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RadioCategory radioCategory = adapter.getItem(position);
                String categoryName = radioCategory.getRadioCategoryName();
                // Three categories are recognised by display name: one opens FMListActivity type
                // 3, one goes through openLocalRadio (type 1), and one opens type 2. Any other
                // category opens type 4 with its id.
                if ("热门台".equals(categoryName)) {
                    MobclickAgent.onEvent(TingActivity.this, "event_target_click_fm_host_type");
                    FMListActivity_.intentBuilder(TingActivity.this).type(3).title("热门台").start();
                } else if ("本地台".equals(categoryName)) {
                    MobclickAgent.onEvent(TingActivity.this, "event_target_click_fm_current_city_type");
                    openLocalRadio();
                } else if ("省市台".equals(categoryName)) {
                    MobclickAgent.onEvent(TingActivity.this, "event_target_click_fm_province_type");
                    FMListActivity_.intentBuilder(TingActivity.this).type(2).title("省市台").start();
                } else {
                    // The analytics suffix comes from position. Positions of 11 and above are
                    // shifted by 2, then 3 is subtracted: position 5 logs "_2" and position 11
                    // logs "_10".
                    if (position >= 11) {
                        position += 2;
                    }
                    String desc = "event_target_click_fm_interesting_" + (position - 3);
                    MobclickAgent.onEvent(TingActivity.this, desc);
                    FMListActivity_.intentBuilder(TingActivity.this).type(4).id(radioCategory.getId()).title(radioCategory.getRadioCategoryName()).start();
                }
            }
        });
    }

    /**
     * Shows the plain title when either the last track name or the last radio name is stored. The
     * "(点击进入)" hint is added only when both are empty.
     */
    private void updateFmTitle() {
        String content = CCXUtil.getPara("FM_LAST_TRACK_NAME", this);
        content += CCXUtil.getPara("FM_LAST_RADIO_NAME", this);
        if (!TextUtils.isEmpty(content)) {
            fmTitleView.setText("FM电台");
        } else {
            fmTitleView.setText("FM电台(点击进入)");
        }
    }

    private void loadPaidCategories(final boolean fromSettingChange) {
        // fromSettingChange is true only for the reload triggered by the display-setting event,
        // which skips the recommendation dialog. The last argument is "" when the last-listen
        // dialog is due or no server recommendation is needed, and "X" otherwise.
        fmDataManager.getPaidCategory(new IDataCallBack<PaidCategories>() {
            @Override
            public void onSuccess(@Nullable PaidCategories categories) {
                finishedRequests.getAndAdd(1);
                showPaidCategories(categories);
                checkLoadingComplete();
                if (!fromSettingChange) {
                    showRecommendAlbum(categories);
                }
            }

            @Override
            public void onError(int i, String s) {
                finishedRequests.getAndAdd(1);
                showPaidCategories(null);
                checkLoadingComplete();
                // The server's message is shown only when one was given; the paid area is hidden
                // either way.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, lastAlbumListenManager.needShowLastFmDialog() || !lastAlbumListenManager.needLoadServerRecommendAlbum() ? "" : "X");
    }

    private void showPaidCategories(PaidCategories categories) {
        // The hide-paid setting is stored per user ID, and any non-empty value hides the paid
        // section.
        String paidSettingValue = CCXUtil.getPara("FM_NOT_DISPLAY_PAY_ALBUM" + UserUtil.getCurrentUserID(), this);
        boolean showPaid = TextUtils.isEmpty(paidSettingValue) && categories != null;
        // These && steps short-circuit, so Boutique_class is only read after categories is known
        // to be non-null.
        showPaid = showPaid && categories.Boutique_class != null;
        showPaid = showPaid && !categories.Boutique_class.isEmpty();
        if (showPaid) {
            // Container and grid are toggled together. Each call attaches a new adapter and
            // listener, replacing those from any earlier load.
            paidContainer.setVisibility(View.VISIBLE);
            paidGrid.setVisibility(View.VISIBLE);
            CategoryAdapter2 adapter = new CategoryAdapter2(this, convertPaidCategories(categories.Boutique_class));
            paidGrid.setAdapter(adapter);
            paidGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CategoryAdapter2 adapter2 = (CategoryAdapter2) parent.getAdapter();
                    Category category = adapter2.getItem(position);
                    MobclickAgent.onEvent(TingActivity.this, "event_target_click_pay_category_" + category.getId());
                    AlbumListActivity_.intent(TingActivity.this)
                            .id(category.getId())
                            .title(category.getCategoryName())
                            .isPayCategory(true)
                            .start();
                }
            });
        } else {
            paidContainer.setVisibility(View.GONE);
            paidGrid.setVisibility(View.GONE);
        }
    }

    private void setupScrollListener() {
        scrollView.setScrollViewListener(new OnScrollListenerScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(OnScrollListenerScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Only vertical movement counts. Each scroll hides the bar and reschedules the
                // runnable, so the bar returns 1.5 s after the last movement rather than the
                // first.
                if (y != oldy) {
                    setFloatingViewVisible(false);
                    floatingView.removeCallbacks(hideTipRunnable);
                    floatingView.postDelayed(hideTipRunnable, 1500);
                }
            }
        });
    }

    /**
     * Removes any category whose name occurs as a substring of the comma-joined exclusion string,
     * so both exact names and fragments of them are dropped. Walking from the end keeps removals
     * from shifting indexes not yet visited.
     */
    private void filterAlbumCategories(List<Category> categoryList) {
        if (categoryList == null) {
            return;
        }
        for (int i = categoryList.size() - 1; i >= 0; i--) {
            String name = categoryList.get(i).getCategoryName();
            String filteredName = "英语,电台,动漫游戏,小语种,其他";
            if (filteredName.contains(name)) {
                categoryList.remove(i);
            }
        }
    }

    private void filterRadioCategories(List<RadioCategory> categories) {
        if (categories == null) {
            return;
        }
        String filterRadioCategory = "外语台,方言台";
        // Uses the same substring test as the album filter. Because the loop walks forward, i--
        // after a removal re-checks the element that slid into the freed slot.
        for (int i = 0; i < categories.size(); i++) {
            String name = categories.get(i).getRadioCategoryName();
            if (filterRadioCategory.contains(name)) {
                categories.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns early when the view is already in the requested state, so the animation only runs on
     * a real change. An INVISIBLE view matches neither early return and is always switched.
     */
    private void setFloatingViewVisible(boolean isVisible) {
        int visibleState = floatingView.getVisibility();
        if (visibleState == View.VISIBLE && isVisible) {
            return;
        }
        if (visibleState == View.GONE && !isVisible) {
            return;
        }

        floatingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        CCXUtil.initViewAnimation(floatingView, isVisible, false);
    }

    private void showRecommendLastAlbum() {
        // Offers to resume the last album when the manager says so. Confirming opens its track
        // list; declining clears the stored last-listen data.
        if (lastAlbumListenManager.needShowLastFmDialog()) {
            final LastListenTrackInfo lastData = lastAlbumListenManager.getLastData();
            RecommendAlbumDialog dialog = new RecommendAlbumDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceListActivity_.intentBuilder(TingActivity.this).id(lastData.albumId).fromRecommend(true).start();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastAlbumListenManager.clearLastData();
                }
            }, "是否继续收听", lastAlbumListenManager.getDialogContentText(), lastAlbumListenManager.getCover());
            dialog.show();
            // Records when the dialog was shown, under the same key that showRecommendAlbum
            // writes.
            CCXUtil.savePara(this, "FM_SHOW_RECOMMEND_ALBUM_TIME", System.currentTimeMillis() + "");
        }
    }

    private void showRecommendAlbum(final PaidCategories categories) {
        // Shows a server-supplied recommendation only when hasRecommend() holds. Recomm_album is
        // parsed as the album id when the user accepts. Declining clears the last-listen data, as
        // in the last-album dialog.
        if (categories != null && categories.hasRecommend()) {
            RecommendAlbumDialog dialog = new RecommendAlbumDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceListActivity_.intentBuilder(TingActivity.this).id(Long.valueOf(categories.Recomm_album)).fromRecommend(true).start();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastAlbumListenManager.clearLastData();
                }
            }, categories.Recomm_title, categories.Album_title, categories.Album_image);
            dialog.show();
            long time = System.currentTimeMillis();
            // a negative time marks a paid recommendation
            if ("P".equals(categories.Recomm_type)) {
                time *= -1;
            }
            CCXUtil.savePara(this, "FM_SHOW_RECOMMEND_ALBUM_TIME", time + "");
        }
    }


    /**
     * The downloads tip appears only while the user has never opened the downloaded screen
     * (clickRight stores FM_CLICK_TO_DOWNLOAD) and at least one album is downloaded. The first
     * time it is a dialog whose button records that it was seen. After that it becomes a long
     * toast, shown only when not on Wi-Fi.
     */
    private void showDownloadTip() {
        String clicked = CCXUtil.getPara("FM_CLICK_TO_DOWNLOAD", this);
        String showed = CCXUtil.getPara("FM_DIALOG_CLICK_DOWNLOAD_TIPS_IS_SHOWN", this);
        DownloadVoiceManager manager = DownloadVoiceManager_.getInstance_(this);
        List<XmDownloadAlbumHaveTracks> list = manager.getDownloadedAlbum();
        if (TextUtils.isEmpty(clicked) && list != null && !list.isEmpty()) {
            if (TextUtils.isEmpty(showed)) {
                CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CCXUtil.savePara(TingActivity.this, "FM_DIALOG_CLICK_DOWNLOAD_TIPS_IS_SHOWN", "yes");
                    }
                }, R.drawable.icon_text_known_, "点击最上方“已下载”按钮即可找到下载过的节目", true);
                dialog.show();
            } else if (!CCXUtil.isWifi(this)) {
                showToastLong("点击最上方“已下载”按钮即可找到下载过的节目", 2);
            }
        }
    }

    /**
     * Fills the floating bar from the player's current sound; the bar is shown only when a sound
     * is loaded. Any kind containing "track", "paid_track" included, is read as a Track, "radio"
     * as a Radio and "schedule" as a Schedule. Any other kind keeps the default title and subtitle
     * with an empty cover URL.
     */
    private void refreshPlayerState(boolean withDelay) {
        boolean isPlaying = player.isPlaying();
        boolean showTip = false;
        if (player.getCurrSound() != null) {
            showTip = true;
            PlayableModel model = player.getCurrSound();
            String title = "寸草心FM";
            String subTitle = "随时随地 想听就听";
            String url = "";
            String kind = model.getKind();
            // A null kind becomes "" so the contains/equals checks below can't fail on null.
            kind = TextUtils.isEmpty(kind) ? "" : kind;
            if (kind.contains("track")) {
                Track track = (Track) model;
                title = track.getTrackTitle();
                SubordinatedAlbum album = track.getAlbum();
                if (album != null) {
                    subTitle = album.getAlbumTitle();
                }
                url = track.getCoverUrlMiddle();
            } else if (kind.equals("radio")) {
                Radio radio = (Radio) model;
                title = radio.getRadioName();
                subTitle = radio.getProgramName();
                url = radio.getCoverUrlSmall();
            } else if (kind.equals("schedule")) {
                Schedule schedule = (Schedule) model;
                title = schedule.getRadioName();
                subTitle = schedule.getRelatedProgram().getProgramName();
                url = schedule.getRelatedProgram().getBackPicUrl();
            }
            Glide.with(this).load(url).apply(new RequestOptions().placeholder(R.drawable.prinomex)).into(coverImage);
            playButton.setImageResource(isPlaying ? R.drawable.notify_btn_dark_pause2_normal_xml : R.drawable.notify_btn_dark_play2_normal_xml);
            titleView.setText(title);
            subtitleView.setText(subTitle);
            // The paid tag appears only for the exact kind "paid_track", which also took the Track
            // branch above.
            paidTagView.setVisibility(kind.equals("paid_track") ? View.VISIBLE : View.GONE);
        }
        // At startup the show/hide decision waits 2 s; later refreshes apply it at once. The
        // captured value is the one computed now, not at run time.
        if (withDelay) {
            final boolean finalShowTip = showTip;
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFloatingViewVisible(finalShowTip);
                }
            }, 2000);
        } else {
            setFloatingViewVisible(showTip);
        }
    }

    /**
     * Opens the local radio list. Without a device location it falls back to the IP province and
     * city, taken from memory first and then from stored prefs. When the stored date isn't today
     * it refetches them in the background, and fetchLocalRadioCity then opens the list itself.
     * With a location, the current fields are passed as they are.
     */
    private void openLocalRadio() {
        if (LocationManager2.getInstanceAndStart(false).getLastLocation() == null) {
            province = TextUtils.isEmpty(province) ? CCXUtil.getPara("LAST_RADIO_PROVINCE_BY_IP", this) : province;
            city = TextUtils.isEmpty(city) ? CCXUtil.getPara("LAST_RADIO_CITY_BY_IP", this) : city;
            String time = CCXUtil.getPara("LAST_RADIO_P_C_UPDATE_TIME", this);
            // the city found by IP is refreshed once a day
            if (!CCXUtil.getFormatDate("yyyy-MM-dd").equals(time)) {
                progressBar.show();
                fetchLocalRadioCity();
            } else {
                FMListActivity_.intentBuilder(this).type(1).provinceByIp(province).cityByIp(city).title("本地台").start();
            }
        } else {
            FMListActivity_.intentBuilder(this).type(1).provinceByIp(province).cityByIp(city).title("本地台").start();
        }
    }

    @Override
    protected void onPreDestroy() {
        // Balances the register call in initViews so the event bus stops delivering onEvent here.
        eventBus.unregister(this);
    }

    @AfterViews
    public void setupPage() {
        // The player must be set before refreshPlayerState. The progress dialog must be shown
        // before the three loaders whose callbacks close it.
        player = XmPlayerManager.getInstance(this);
        // Marks REST errors as background requests before attaching the handler to the client used
        // by the two fetch methods.
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar(getString(R.string.target_function_fm), true, R.drawable.icon_action_text_has_bought, R.drawable.icon_text_has_favor, R.drawable.icon_text_has_download, false);
        progressBar.show();
        loadAlbumCategories();
        loadRadioCategories();
        loadPaidCategories(false);
        refreshPlayerState(true);
        setupScrollListener();
        showDownloadTip();
        updateFmTitle();
        showRecommendLastAlbum();
    }

    @Override
    public void clickRight(View v) {
        // btn1 opens bought albums. btn3 opens downloads and stores the flag that stops
        // showDownloadTip. Any other button opens favorites.
        switch (v.getId()) {
            case R.id.btn1:
                MobclickAgent.onEvent(this, "event_click_has_bought_albums");
                AlbumListActivity_.intent(this).title("已购专辑").isHasSale(true).start();
                break;
            case R.id.btn3:
                CCXUtil.savePara(this, "FM_CLICK_TO_DOWNLOAD", "yes");
                MobclickAgent.onEvent(this, "event_target_click_has_downloaded");
                DownloadedAlbumActivity_.intent(this).start();
                break;
            default:
                FMCollectionActivity_.intentBuilder(this).start();
                MobclickAgent.onEvent(this, "event_target_click_fm_favor");
                break;
        }
    }

    public void goToHot(View view) {
        MobclickAgent.onEvent(this, "event_fm_go_to_all_user_listen");
        // The progress dialog goes up before the background fetch, which dismisses it on every
        // path.
        progressBar.show();
        fetchHotAlbums();
    }

    public void goToPaidHot(View view) {
        MobclickAgent.onEvent(this, "event_fm_go_to_paid_hot");
        AlbumListActivity_.intent(this).title("销量排行榜").isSaleRank(true).start();
    }

    @Background
    void fetchLocalRadioCity() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_radio_city"));
        Response<Map<String, String>> response = userMethod.getRadioCity(UserUtil.getCurrentUserID());
        if (response != null && response.Code == 0 && response.getData() != null) {
            dismissProgressDialog();
            Map<String, String> r = response.getData();
            province = r.get("province");
            city = r.get("city");
            // If either value is "unknown", both are cleared and nothing is stored, so the next
            // tap fetches again.
            if ("unknown".equals(province) || "unknown".equals(city)) {
                province = "";
                city = "";
                showToastLong("暂未获取到您的位置信息，请稍后再试", 1);
                return;
            }
            // Saving today's date makes openLocalRadio skip the fetch for the rest of the day. The
            // list screen is started back on the UI thread.
            CCXUtil.savePara(this, "LAST_RADIO_PROVINCE_BY_IP", province);
            CCXUtil.savePara(this, "LAST_RADIO_CITY_BY_IP", city);
            CCXUtil.savePara(this, "LAST_RADIO_P_C_UPDATE_TIME", CCXUtil.getFormatDate("yyyy-MM-dd"));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FMListActivity_.intentBuilder(TingActivity.this).type(1).provinceByIp(TingActivity.this.province).cityByIp(TingActivity.this.city).title("本地台").start();
                }
            });
        } else {
            dismissProgressDialog();
            showToastLong("暂未获取到您的位置信息，请稍后再试", 1);
        }
    }

    @Background
    void fetchHotAlbums() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_all_listen"));
        Response<HotAlbums> response = userMethod.getHotAlbums(UserUtil.getCurrentUserID());
        if (response != null && response.Code == 0 && response.getData() != null) {
            dismissProgressDialog();
            HotAlbums r = response.getData();
            final String albums = r.Albums;
            if (TextUtils.isEmpty(albums)) {
                showWarnToastLong("数据错误，请稍后再试");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlbumListActivity_.intent(TingActivity.this).ids(albums).start();
                }
            });
        } else {
            dismissProgressDialog();
            showToastLong("暂未获取到数据，请稍后再试", 1);
        }
    }

    @Override
    protected boolean canGoBack() {
        // Routes the title bar's back action through onBackPressed so both paths share one
        // handling.
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity the manager counts, a main screen is started before this
        // one finishes. Which screen depends on UserUtil.isNewTabUser().
        if (ActivityManager.getSXActivityManager().getCount() == 1) {
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).start();
            } else {
                TargetMainActivity_.createIntentBuilder(this).start();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        floatingView.removeCallbacks(hideTipRunnable);
        super.onDestroy();
    }

    public void onEvent(CCXEvent event) {
        // Player status changes refresh the bar immediately. A change to the pay-album display
        // setting reloads paid categories with fromSettingChange true, which skips the
        // recommendation dialog.
        if (event == CCXEvent.GeneralEvent.EVENT_PLAYER_STATUS_CHANGED) {
            refreshPlayerState(false);
        } else if (event == CCXEvent.GeneralEvent.EVENT_PAY_ALBUM_DISPLAY_SETTING_CHANGE) {
            loadPaidCategories(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Collapses the album grid back to the short list when returning from a tap in the first
        // 14 positions, or after "more" (-1). Taps at 14 or later leave the expanded list as it
        // was. Example: open the full list, tap position 20, come back, and the grid is still
        // expanded.
        CategoryAdapter2 adapter = (CategoryAdapter2) categoryGrid.getAdapter();
        if (adapter != null && lastClickedPosition < 14) {
            adapter.setCategories(shortAlbumCategories);
        }
        lastClickedPosition = 0;
    }

    public void playOrPause(View view) {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    public void searchFM(View view) {
        Intent i = new Intent(TingActivity.this, FMSearchActivity_.class);
        startActivity(i);
        // Replaces the default transition with a fade for the search screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void toPlayDetail(View view) {
        PlayableModel model = player.getCurrSound();
        // Does nothing when no sound is loaded. Track kinds resume playback before opening the
        // detail screen, and radio opens the radio detail by its data id. Any other kind is read
        // as a Schedule and uses its radio id.
        if (model == null) {
            return;
        }
        if (model.getKind().contains("track")) {
            if (!player.isPlaying()) {
                player.play();
            }
            VoiceDetailActivity_.intentBuilder(this).start();
        } else if ("radio".equals(model.getKind())) {
            Radio radio = (Radio) model;
            FMDetailActivity_.createIntentBuilder(this).withRadioId(radio.getDataId()).withTitle(radio.getRadioName()).start();
        } else {
            Schedule schedule = (Schedule) model;
            FMDetailActivity_.createIntentBuilder(this).withRadioId(schedule.getRadioId()).withTitle(schedule.getRadioName()).start();
        }
    }

    public void toRadioSetting(View view) {
        FMSettingActivity_.intentBuilder(this).start();
    }

    @Override
    protected void initViews() {
        super.initViews();
        eventBus.register(this);
    }
}
