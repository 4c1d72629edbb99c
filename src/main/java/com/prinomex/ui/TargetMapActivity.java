/*
 * Shows the map-functions screen: a three-column grid of place categories and a search box with
 * live place suggestions. A grid click goes through the location-permission gate on
 * handleItemClick, then needs a network connection and a cached location fix. It then either plans
 * a route to the saved home position or opens MatchListActivity with a keyword and a search
 * radius. Typing requests suggestions from SuggestionSearch, biased by the location captured in
 * onResume; results fill suggestionAdapter. Picking a suggestion or pressing search opens the
 * match list with a 30000 radius.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.SBDLocation;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.adapter.MapFunctionAdapter;
import com.prinomex.ui.adapter.SuggestionAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_target_map)
@RuntimePermissions
public class TargetMapActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener, OnGetSuggestionResultListener {

    @ViewById AutoCompleteTextView searchInput;
    @ViewById GridView functionGrid;
    @ViewById Button searchButton;

    /**
     * Item 0 is home, 1 bus stops and 2 subway; later positions supply their own keyword through
     * getItem.
     */
    @Bean MapFunctionAdapter functionAdapter;
    /**
     * Holds the latest suggestion results; position 0 is what onSearchClick uses.
     */
    @Bean SuggestionAdapter suggestionAdapter;

    /**
     * Refreshed on every onResume that has a fix and used to bias suggestion searches.
     */
    private LatLng currentLocation;

    /**
     * Created in afterViews, which also registers this activity as its result listener.
     */
    private SuggestionSearch suggestionSearch = null;

    /**
     * Confirming opens AddressSetActivity for the current user id. The second listener is null, so
     * cancelling only dismisses.
     */
    private void showSetHomeDialog() {
        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressSetActivity_.intentBuilder(TargetMapActivity.this).setTargetId(UserUtil.getCurrentUserID()).start();
            }
        }, null, R.drawable.icon_text_go_ahead, R.drawable.icon_text_cancel, "您尚未设置家庭位置，是否前往设置？", false);
        dialog.show();
    }

    /**
     * Positions 0 to 8 each log their own analytics event; any other position logs nothing.
     */
    private void recordMapClick(int position) {
        if (position == 0) {
            MobclickAgent.onEvent(this, "event_target_click_maps_home");
        } else if (position == 1) {
            MobclickAgent.onEvent(this, "event_target_click_maps_bus");
        } else if (position == 2) {
            MobclickAgent.onEvent(this, "event_target_click_maps_subway");
        } else if (position == 3) {
            MobclickAgent.onEvent(this, "event_target_click_maps_bank");
        } else if (position == 4) {
            MobclickAgent.onEvent(this, "event_target_click_maps_supermarket");
        } else if (position == 5) {
            MobclickAgent.onEvent(this, "event_target_click_maps_pharmacy");
        } else if (position == 6) {
            MobclickAgent.onEvent(this, "event_target_click_maps_park");
        } else if (position == 7) {
            MobclickAgent.onEvent(this, "event_target_click_maps_hospital");
        } else if (position == 8) {
            MobclickAgent.onEvent(this, "event_target_click_maps_toilet");
        }
    }

    /**
     * Location is checked twice: first the permission, then that a usable fix is cached.
     */
    @NeedsPermission("android.permission.ACCESS_COARSE_LOCATION")
    protected void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
            return;
        }
        BDLocation current = SBDLocation.getCacheLocation();
        // A missing fix, or one whose latitude plus longitude is below 10 (for example 0,0 sums to
        // 0), counts as no fix. The location manager is restarted and the click is dropped without
        // logging.
        if (current == null || current.getLatitude() + current.getLongitude() < 10) {
            LocationManager2.getInstanceAndStart(true);
            showWarnToastLong("正在获取您的位置信息，请稍后再试！");
            return;
        }

        if (position == 0) {
            String latStr = CCXUtil.getPara("HOME_POSITION_LAT", this);
            String longStr = CCXUtil.getPara("HOME_POSITION_LONG", this);
            // An empty or "0.0" stored latitude means home was never set, so the user is sent to
            // set it instead of routing.
            if (TextUtils.isEmpty(latStr) || latStr.equals("0.0")) {
                showSetHomeDialog();
                return;
            } else {
                double latitude = Double.valueOf(latStr);
                double longitude = Double.valueOf(longStr);

                RoutePlanActivity_.intentBuilder(this).latitude(latitude).longitude(longitude).city(CCXUtil.getPara("CURRENT_CITY", this)).title(getString(R.string.target_function_go_home) + "路线").start();
            }
        } else if (position == 1){
            // Radius grows with category: bus stops 3000, subway 5000, everything else 10000.
            MatchListActivity_.createIntentBuilder(this).withKeyword("公交站").withRadius(3000).start();
        } else if (position == 2){
            MatchListActivity_.createIntentBuilder(this).withKeyword("地铁站").withRadius(5000).start();
        } else {
            MatchListActivity_.createIntentBuilder(this).withKeyword(functionAdapter.getItem(position)).withRadius(10000).start();
        }
        // Logged only after a successful launch; every early return above skips it.
        recordMapClick(position);

    }

    /**
     * A null suggestion searches by keyword alone; otherwise the search is limited to the
     * suggestion's city.
     */
    void searchWithSuggestion(SuggestionResult.SuggestionInfo suggestion) {
        String content = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastMaster.makeText(this, R.string.tips_input_search_keyword, Toast.LENGTH_LONG, 1);
            return;
        }
        // Clearing first fires onSearchTextChanged on an empty string, which returns without
        // requesting suggestions.
        searchInput.setText("");
        if (suggestion == null) {
            MatchListActivity_.createIntentBuilder(this).withKeyword(content).withRadius(30000).start();
        } else {
            MatchListActivity_.createIntentBuilder(this).withKeyword(content).withCity(suggestion.city).withRadius(30000).start();
        }
    }

    /**
     * Empty text sends no request, so clearing the box costs nothing.
     */
    @TextChange void onSearchTextChanged() {
        String word = searchInput.getText().toString();
        if (word.length() <= 0) {
            return;
        }

        // currentLocation stays null until onResume has a fix, and the city comes from the location
        // manager without forcing a new fix.
        suggestionSearch.requestSuggestion(
                new SuggestionSearchOption().keyword(word).location(this.currentLocation)
                        .city(LocationManager2.getInstanceAndStart(false).getCurrentCity()));
    }

    @AfterViews void afterViews() {
        initCustomTitleBar(getString(R.string.target_function_map), true, R.drawable.menu_rule, -1, -1, false);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(4);

        // A transparent selector hides the click highlight.
        functionGrid.setSelector(new ColorDrawable(0));
        functionGrid.setNumColumns(3);
        // Deferred until after layout, so getHeight returns the measured height. With height 600
        // and density 2, cells get 600 - 30 = 570. Grid clicks are only wired once this runs.
        functionGrid.post(new Runnable() {

            @Override
            public void run() {
                functionAdapter.setOnItemClickListener(TargetMapActivity.this);
                functionAdapter.setCellHeightFromWidth(functionGrid.getHeight() - (int) (CCXUtil.getDensity(TargetMapActivity.this) * 15));
                functionGrid.setAdapter(functionAdapter);
            }
        });

        searchInput.setAdapter(suggestionAdapter);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        // Setting the chosen text triggers another suggestion request before searchWithSuggestion
        // clears the field and launches the search.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(TargetMapActivity.this, "event_target_use_map_search");
                searchInput.setText(suggestionAdapter.getItem(position));

                SuggestionResult.SuggestionInfo info = suggestionAdapter.getSuggestion(position);
                searchWithSuggestion(info);
            }
        });
    }

    /**
     * When suggestions exist, the first one's city scopes the search; otherwise it is keyword
     * only.
     */
    @Click public void onSearchClick() {
        if (suggestionAdapter.getCount() > 0) {
            searchWithSuggestion(suggestionAdapter.getSuggestion(0));
        } else {
            searchWithSuggestion(null);
        }
    }

    /**
     * Runs when location was permanently refused; the base class handles that case.
     */
    @OnNeverAskAgain("android.permission.ACCESS_COARSE_LOCATION")
    protected void onLocationPermissionDenied() {
        super.onPermissionDeniedLocation();
    }

    @Override
    public void clickRight(View view) {
        // The title bar's right button opens the guide news for the "Map" function.
        FunctionGuideManager_.getInstance_(this).toFunctionNews(this, "Map");
    }

    // Suggestion
    @Override
    public void onGetSuggestionResult(SuggestionResult rs) {
        // Each result replaces, not appends to, the adapter's list.
        suggestionAdapter.replaceSuggestions(rs.getAllSuggestions());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routed through the overridable handleItemClick so the generated subclass can insert the
        // permission request.
        handleItemClick(parent, view, position, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called with true, unlike the false in onSearchTextChanged, and only the last known
        // location is read here.
        BDLocation current = LocationManager2.getInstanceAndStart(true).getLastLocation();
        // Before the first fix there is no location, and suggestions are not biased by one.
        if (current != null) {
            currentLocation = new LatLng(current.getLatitude(), current.getLongitude());
        }
    }
}
