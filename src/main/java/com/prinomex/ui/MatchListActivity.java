/*
 * Shows a pull-to-refresh list of points of interest that match an extra keyword. The Baidu POI
 * search runs either within the extra city or, when city is empty, around the last known location
 * within the extra radius. searchPois requests pages of 20, and they arrive asynchronously in
 * onGetPoiResult, which appends them to poiAdapter and decides whether the footer may fetch
 * another page. Header refresh clears the adapter and starts again at page 0, while footer refresh
 * asks for the page after the rows already held. A list ad manager is attached to the adapter and
 * loaded before the refresh view is first opened, and an action-bar checkbox switches route
 * display in the adapter.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.ListAdManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.adapter.PoiListAdapter;
import com.prinomex.widget.PullToRefreshView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_match_poi_list)
public class MatchListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, OnGetPoiSearchResultListener {
    @Extra
    String keyword;
    @Extra
    int radius;
    @Extra
    String city;
    @ViewById
    ListView listView;
    @ViewById
    View refreshBgView;
    @ViewById
    PullToRefreshView pullToRefreshView;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;
    @Bean
    PoiListAdapter poiAdapter;
    // 信息流广告提供商
    private ListAdManager adManager;
    /**
     * Created in initPoiSearch, with this activity registered as its result listener, and
     * destroyed in onDestroy.
     */
    private PoiSearch poiSearch;
    /**
     * Set by initActionBar; the check area around it forwards its taps to it.
     */
    private CheckBox checkBox;

    /**
     * Runs once injected fields exist and before views are bound, so the REST error handler and
     * the search instance are ready before any refresh can search.
     */
    @AfterInject
    void initPoiSearch() {
        userMethod.setRestErrorHandler(errorHandler);
        // 初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Runs after views are bound. Only the header is enabled at first, because there is no page to
     * continue until onGetPoiResult sees a full one.
     */
    @AfterViews
    void initViews60() {
        initActionBar(keyword);
        listView.setAdapter(poiAdapter);
        adManager = new ListAdManager(this, "mapList");
        poiAdapter.setAdManager(adManager);
        pullToRefreshView.isAllowDisplayHeader(true);
        pullToRefreshView.isAllowDisplayFooter(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setRefreshLogoBg(refreshBgView);
        progressBar.show();
        // 广告加载结束后（无论成功与否）再刷新列表
        adManager.loadAd(new IDataCallBack() {
            @Override public void onSuccess(@Nullable Object object) {
                progressBar.dismiss();
                pullToRefreshView.openRefreshView();
            }

            @Override public void onError(int code, String message) {
                progressBar.dismiss();
                pullToRefreshView.openRefreshView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance before the activity itself is torn down.
        poiSearch.destroy();
        super.onDestroy();
    }

    /**
     * Handles results from both header and footer searches, so both refresh states are ended
     * whichever one started it. The new page is appended to what the adapter already holds.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        List<PoiInfo> pois = poiResult.getAllPoi();
        poiAdapter.addPois(pois, keyword);
        // More pages are offered only when this page was full and the reported total differs from
        // the adapter count. Example: with a total of 45, the first page of 20 leaves a count of
        // 20, so the footer is shown; the third page returns 5, which is below 20, so the footer
        // is hidden.
        if (pois != null && pois.size() >= 20 && poiResult.getTotalPoiNum() != poiAdapter.getCount()) {
            pullToRefreshView.isAllowDisplayFooter(true);
        } else {
            pullToRefreshView.isAllowDisplayFooter(false);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads from scratch: searchPois clears the adapter first, so the page number becomes 0.
        searchPois(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Keeps existing rows, so the next page number follows from their count.
        searchPois(false);
    }

    /**
     * The page index is the held row count divided by the page size of 20; for example, 0 rows
     * gives page 0 and 40 rows gives page 2. This divisor, the page capacity and the 20 checked in
     * onGetPoiResult must stay equal for paging to line up.
     */
    private void searchPois(boolean isRefresh) {
        if (isRefresh) {
            poiAdapter.clearPois();
        }
        // POI搜索
        int pageNum = poiAdapter.getCount() / 20;
        // A non-empty city selects a city-wide search, where radius plays no part; otherwise a
        // nearby search is centred on the last location.
        if (!TextUtils.isEmpty(city)) {
            PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
            citySearchOption.city(city)
                    .keyword(keyword)
                    .pageCapacity(20)
                    .scope(2)
                    .pageNum(pageNum);
            poiSearch.searchInCity(citySearchOption);
        } else {
            PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
            // The search centre is whatever location LocationManager2 last reported at the time of
            // this call.
            BDLocation location = LocationManager2.getInstanceAndStart(false).getLastLocation();
            nearbySearchOption.keyword(keyword)
                    .location(new LatLng(location.getLatitude(), location.getLongitude()))
                    .radius(radius)
                    .pageCapacity(20)
                    .scope(2)
                    .pageNum(pageNum);
            poiSearch.searchNearby(nearbySearchOption);
        }
    }

    /**
     * Builds the custom title bar: the title shows the given text and the back area finishes the
     * activity. The whole check area forwards taps to the checkbox, so its change listener fires
     * as if the box itself were tapped.
     */
    protected void initActionBar(String title) {
        View actionBar = getLayoutInflater().inflate(R.layout.v2_match_list_actionbar, null);
        setTitleBarCustomView(actionBar);
        TextView textView = actionBar.findViewById(R.id.title);
        textView.setText(title);
        checkBox = actionBar.findViewById(R.id.check);
        actionBar.findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.findViewById(R.id.checkLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every checked-state change switches route display on the adapter to match.
                poiAdapter.setRouteEnabled(isChecked);
            }
        });
    }
}
