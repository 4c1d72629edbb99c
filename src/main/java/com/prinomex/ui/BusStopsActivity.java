/*
 * Shows the stations of one bus or subway line, found through the Baidu map search SDK. When a
 * line uid is given it asks for that line directly. Without one, it first runs a city keyword
 * search on the line name, takes the first result that PoiListAdapter classes as bus or subway,
 * and then asks for that line by its uid. The line result fills the adapter and the header texts.
 * A station tap or clickRight stores the result in GlobalSessionManager under "MapBusLineResult"
 * and opens the line detail screen; onDestroy releases both searchers and removes that entry.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.ui.adapter.BusLineStationAdapter;
import com.prinomex.ui.adapter.PoiListAdapter;
import com.prinomex.util.CCXUtil;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_busline_detail)
public class BusStopsActivity
        extends BaseActivity
        implements OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener {

    @ViewById(R.id.direction)
    TextView directionText;

    @ViewById(R.id.time)
    TextView timeText;

    @ViewById(R.id.stations)
    ListView stationList;

    @Bean
    BusLineStationAdapter stationAdapter;

    @Extra
    String city;

    @Extra
    String busName;

    @Extra
    String uid;

    private PoiSearch poiSearch;
    private BusLineSearch busLineSearch = null;

    /**
     * Both searchers are created before any view exists and report back to this activity through
     * its two listener interfaces.
     */
    @AfterInject
    void initSearchers() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        busLineSearch = BusLineSearch.newInstance();
        busLineSearch.setOnGetBusLineSearchResultListener(this);
    }

    @AfterViews
    void startSearch() {
        initCustomTitleBar(busName, true, R.drawable.v2_icon_title_map, -1, -1, false);
        stationList.setAdapter(stationAdapter);

        // Each path to an empty result cancels the progress bar. A POI result with no bus or
        // subway entry also cancels it.
        progressBar.show();
        if (TextUtils.isEmpty(uid)) {
            // Without a uid the line is located by name within the city, and onGetPoiResult then
            // chains into the line search.
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .scope(2)
                    .city(city)
                    .keyword(busName));
        } else {
            busLineSearch.searchBusLine(new BusLineSearchOption().city(city).uid(uid));
        }
    }

    @ItemClick
    void onStationClick(int position) {
        // The line result reaches the detail screen through the shared session store, not the
        // intent; only the name and the tapped position travel as extras.
        GlobalSessionManager.INSTANCE.setValue("MapBusLineResult", stationAdapter.getBusLine());
        LineDetailActivity_.intentBuilder(this).keyword(busName).nodeIndex(position).start();
    }

    @Override
    public void clickRight(View v) {
        GlobalSessionManager.INSTANCE.setValue("MapBusLineResult", stationAdapter.getBusLine());
        // Same hand-off as a station tap, but the detail screen opens at node 0.
        LineDetailActivity_.intentBuilder(this).keyword(busName).nodeIndex(0).start();
    }

    @Override
    protected void onDestroy() {
        poiSearch.destroy();
        busLineSearch.destroy();
        // Drops the entry that station taps and clickRight put into the shared store.
        GlobalSessionManager.INSTANCE.remove("MapBusLineResult");
        super.onDestroy();
    }

    @Override
    public void onGetBusLineResult(BusLineResult busLineResult) {
        // Cancelled first, so every outcome, including the failure branch below, ends the spinner.
        progressBar.cancel();
        // A null result, an error code, or a missing or empty station list all count as no result.
        if (busLineResult == null ||
                busLineResult.error != SearchResult.ERRORNO.NO_ERROR ||
                busLineResult.getStations() == null ||
                busLineResult.getStations().isEmpty()) {
            showWarnToastLong(getString(R.string.tips_not_find_result));
            return;
        }
        try {
            stationAdapter.setBusLine(busLineResult);
            List<BusLineResult.BusStation> stations = busLineResult.getStations();
            // The check above guarantees at least one station, so indexes 0 and size()-1 exist.
            // For stations A, B, C the text is "A-->C"; with a single station both ends show the
            // same title.
            directionText.setText(stations.get(0).getTitle()
                    .concat("-->").concat(stations.get(stations.size() - 1).getTitle()));
            // Start and end times are each formatted as HH:mm. An exception while filling either
            // text is only printed, and the adapter keeps the line already set above.
            timeText.setText(getString(R.string.map_station_start_end)
                    .concat(CCXUtil.getFormatDate("HH:mm", busLineResult.getStartTime()))
                    .concat("-").concat(CCXUtil.getFormatDate("HH:mm", busLineResult.getEndTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // On success the spinner stays up, because the follow-up line search cancels it in
        // onGetBusLineResult.
        if (poiResult == null ||
                poiResult.error != SearchResult.ERRORNO.NO_ERROR ||
                poiResult.getAllPoi().size() == 0) {
            progressBar.cancel();
            showWarnToastLong(getString(R.string.tips_not_find_result));
            return;
        }

        // Only the first bus or subway entry is used; the return skips the fallback below.
        for (PoiInfo info : poiResult.getAllPoi()) {
            if (PoiListAdapter.isBusOrSubway(info)) {
                busLineSearch.searchBusLine(new BusLineSearchOption()
                        .city(city)
                        .uid(info.uid));
                return;
            }
        }
        // Reached when results exist but none of them is a bus or subway line.
        progressBar.cancel();
        showWarnToastLong(getString(R.string.tips_not_find_result));
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
        // Nothing
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        // Nothing
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Nothing
    }

}
