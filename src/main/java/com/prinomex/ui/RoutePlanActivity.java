package com.prinomex.ui;

import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.SBDLocation;
import com.prinomex.ui.adapter.RouteStepAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the steps of a route from the cached current position to the given point: transit in the
 * given city first, walking or driving when chosen. Result types follow RouteStepAdapter
 * (3 walking, 2 transit, 1 driving).
 */
@EActivity(R.layout.activity_route_plan)
public class RoutePlanActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    @ViewById(R.id.steps)
    ListView stepList;

    @Bean
    RouteStepAdapter stepAdapter;

    @Extra
    double latitude;

    @Extra
    double longitude;

    @Extra
    String city;

    @Extra
    String title;

    private RoutePlanSearch routeSearch;

    @AfterInject
    void initSearcher() {
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar(title, true, -1, -1, -1, false);
        stepList.setAdapter(stepAdapter);
        searchRoute(2);
    }

    @Click({R.id.transit, R.id.walking, R.id.driving})
    void onModeClick(View view) {
        searchRoute(view.getId() == R.id.walking ? 3 : view.getId() == R.id.driving ? 1 : 2);
    }

    private void searchRoute(int type) {
        BDLocation current = SBDLocation.getCacheLocation();
        if (current == null) {
            showWarnToastLong("正在获取您的位置信息，请稍后再试！");
            return;
        }
        PlanNode from = PlanNode.withLocation(new LatLng(current.getLatitude(), current.getLongitude()));
        PlanNode to = PlanNode.withLocation(new LatLng(latitude, longitude));
        progressBar.show();
        if (type == 3) {
            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
        } else if (type == 1) {
            routeSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
        } else {
            routeSearch.transitSearch(new TransitRoutePlanOption().from(from).to(to).city(city));
        }
    }

    private void showRoute(SearchResult result, int type) {
        progressBar.cancel();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            stepAdapter.setResult(null, type);
            showWarnToastLong(getString(R.string.tips_not_find_result));
            return;
        }
        stepAdapter.setResult(result, type);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        showRoute(result, 3);
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        showRoute(result, 2);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        showRoute(result, 1);
    }

    @Override
    protected void onDestroy() {
        routeSearch.destroy();
        super.onDestroy();
    }
}
