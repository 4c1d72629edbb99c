/*
 * Shows a paged list of live radio stations from the Ximalaya open SDK, picked by list type (city,
 * radio_type 1, rank, category or keyword), and plays a tapped station through XmPlayerManager. A
 * load runs buildRequestParams, which may first turn a province and city name into a city code
 * through ProvinceLookupCallback and CityLookupCallback. loadRadios then picks the matching
 * CommonRequest call, and handleRadioResponse appends the returned page to the adapter. The
 * adapter's item count decides the next page number. Once selectedCityCode is set by that chain or
 * by the curtain picker, it overrides the list type for every later page. Playing a station
 * fetches its schedules, stamps them with the station's data and opens the detail screen.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aigestudio.wheelpicker.WheelPicker;
import com.baidu.location.BDLocation;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FMProvince;
import com.prinomex.bean.Response;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.ProvinceManager_;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.adapter.RadioListAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fm_live_list)
public class FMListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    @ViewById
    ListView radioList;
    @ViewById
    View refreshLogoView;
    /**
     * 城市选择面板
     */
    @ViewById
    CurtainView curtainView;
    @Extra
    String title;
    /**
     * Selects the request. 1 resolves a city from the extras or the device location. 2 sends
     * radio_type 1 and adds the city picker. 3 fetches the rank list, reordered by
     * prioritizeRadios. 4 filters by categoryId. 5 searches by keyword.
     */
    @Extra
    int listType;
    @Extra
    long categoryId;
    /**
     * provinceName and cityName are read only for listType 1, and an empty cityName falls back to
     * the last known location. keyword is sent as q for listType 5 and also chooses which
     * empty-result toast is shown.
     */
    @Extra
    String provinceName, cityName, keyword;

    @ViewById
    PullToRefreshView refreshView;
    private RadioListAdapter radioAdapter;
    private XmPlayerManager playerManager;
    /**
     * This is -1 until a city is resolved or picked. Once it is above zero, buildRequestParams
     * sends city_code and skips its other branches. It is package-private so CityLookupCallback
     * can set it.
     */
    long selectedCityCode = -1;
    private ListAdManager adManager;

    /**
     * Registered in initPlayer and removed in onDestroy. Most callbacks only redraw the list, so
     * the adapter can show the player's current state.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            PlayableModel sound = playerManager.getCurrSound();
            // 开始播放时记住当前电台
            if (sound != null && sound instanceof Schedule) {
                playerManager.getCurrentIndex();
                // Only Schedule sounds are remembered, which is what playRadio queues. The station
                // id and name are saved under FM_LAST_RADIO_ID and FM_LAST_RADIO_NAME.
                Schedule schedule = (Schedule) sound;
                CCXUtil.savePara(FMListActivity.this, "FM_LAST_RADIO_ID", String.valueOf(schedule.getRadioId()));
                CCXUtil.savePara(FMListActivity.this, "FM_LAST_RADIO_NAME", schedule.getRadioName());
                radioAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayPause() {
            radioAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            radioAdapter.notifyDataSetChanged();
            return false;
        }

        public void onPlayStop() {
            // 播放停止回调
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {
            radioAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSoundSwitch(PlayableModel lastPlayModel, PlayableModel curPlayModel) {
            // 切换声音回调
            radioAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBufferingStart() {
            // 缓冲开始回调
        }

        @Override
        public void onBufferingStop() {
            // 缓冲结束回调
        }

        @Override
        public void onBufferProgress(int percent) {
            // 缓冲进度回调
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // 播放进度回调
        }
    };

    /**
     * 关闭城市选择面板
     */
    private void closeCurtain() {
        // onRopeClick toggles the panel, so the isOpen check stops this from opening a closed
        // panel. The null check covers calls made before the view is injected.
        if (curtainView != null && curtainView.isOpen) {
            curtainView.onRopeClick();
        }
    }

    /**
     * Runs on every load outcome, success or error, so both the progress dialog and any pending
     * footer refresh are ended.
     */
    private void finishLoading() {
        progressBar.dismiss();
        refreshView.onFooterRefreshComplete();
    }

    /**
     * No network overrides the scene. Otherwise scenes 0, 1 and 2 replace errorMsg with a fixed
     * string, and any other scene shows errorMsg unchanged.
     */
    private void showLoadError(int scene, String errorMsg) {
        finishLoading();
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
        } else {
            if (scene == 0) {
                errorMsg = getString(R.string.fm_not_get_location);
            } else if (scene == 1) {
                errorMsg = getString(R.string.fm_system_error);
            } else if (scene == 2) {
                errorMsg = getString(R.string.fm_city_not_support_error);
            }
            ToastMaster.makeText(this, errorMsg, Toast.LENGTH_LONG, 2);
        }
    }

    /**
     * Appends one page to the adapter and decides whether more pages exist. Rank lists (listType
     * 3) are reordered first. Any response that is not a RadioList is cast to RadioListByCategory,
     * so callers must pass only these two types.
     */
    private synchronized void handleRadioResponse(XimalayaResponse response) {
        boolean hasMore;
        int page, totalPage;
        List<Radio> radios;
        if (response != null) {
            if (response instanceof RadioList) {
                RadioList radioList = (RadioList) response;
                totalPage = radioList.getTotalPage();
                page = radioList.getCurrentPage();
                radios = radioList.getRadios();
                if (listType == 3) {
                    radios = prioritizeRadios(radios);
                }
            } else {
                RadioListByCategory category = (RadioListByCategory) response;
                totalPage = category.getTotalPage();
                page = category.getCurrentPage();
                radios = category.getRadios();
            }
            // Footer loading stays allowed until the last page arrives. With totalPage 3, pages 1
            // and 2 keep it on and page 3 turns it off.
            hasMore = totalPage != page;
            refreshView.isAllowDisplayFooter(hasMore);
            // addRadios appends, so pages build up in the order they are loaded.
            radioAdapter.addRadios(radios);
            // The empty-result toast is shown only for the first page. Later empty pages add
            // nothing and stay silent.
            if (page == 1) {
                if (radios == null || radios.isEmpty()) {
                    ToastMaster.makeText(this, TextUtils.isEmpty(keyword) ? R.string.fm_no_radio_by_city : R.string.fm_no_radio_by_keyword, Toast.LENGTH_LONG, 1);
                }
            }
        } else {
            // A null response is reported through ExceptionUtil with code 999 rather than shown as
            // a toast here.
            Response httpResponse = new Response();
            httpResponse.Code = 999;
            ExceptionUtil.handleExceptionCode(httpResponse);
        }

    }

    /**
     * Fills the city wheel for one province. The City list goes into the wheel's tag so the sure
     * button can map the wheel position back to a City. The selection resets to 0 because the old
     * index may be past the end of the new list. Errors are ignored, and the wheel keeps its
     * previous data.
     */
    private void loadCities(WheelPicker wcCity, String provinceCode) {
        ProvinceManager_.getInstance_(this).getCitiesByProvinceCode(this, provinceCode, new IDataCallBack<List<City>>() {
            @Override
            public void onSuccess(List<City> cities) {
                // 请求正常返回后的数据处理
                wcCity.setTag(cities);
                List<String> cityNames = new ArrayList<>();
                for (City city : cities) {
                    cityNames.add(city.getCityName());
                }
                wcCity.setData(cityNames);
                wcCity.setSelectedItemPosition(0);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // 请求失败后的错误信息
            }
        });
    }

    /**
     * Must run after initPlayer and after adManager is created, because the adapter is built with
     * both. Pull-down refresh is hidden, and the footer stays hidden until handleRadioResponse
     * reports more pages.
     */
    private void setupList() {
        radioAdapter = new RadioListAdapter(this, playerManager, adManager);
        radioList.setAdapter(radioAdapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.isAllowDisplayHeader(false);
        refreshView.isAllowDisplayFooter(false);
        refreshView.setRefreshLogoBg(refreshLogoView);

        radioList.setOnItemClickListener(this);
        radioList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // True only when all of these hold: the list has items, the last adapter item is the
            // last visible row, footer loading is allowed, and that row's top lies within the
            // list's measured height.
            public boolean shouldLoadMore() {
                if (radioAdapter.getCount() == 0)
                    return false;
                //滚动到最后一项时，进行加载下一页操作。
                if (radioList.getLastVisiblePosition() == radioAdapter.getCount() - 1 && refreshView.getIsAllowDisplayFooter()) {
                    // The child index is the last visible position minus the first, because
                    // getChildAt counts only the rows currently laid out.
                    if (radioList.getChildAt(
                            radioList.getLastVisiblePosition() - radioList.getFirstVisiblePosition()) != null && radioList
                            .getChildAt(
                                    radioList.getLastVisiblePosition() - radioList.getFirstVisiblePosition())
                            .getTop() < radioList.getMeasuredHeight()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Checked on every scroll state change. Any scroll state change also closes the
                // city panel.
                if (shouldLoadMore()) {
                    refreshView.footerRefreshing();
                }
                closeCurtain();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    /**
     * Must run before setupList, since the adapter takes playerManager.
     */
    private void initPlayer() {
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
    }

    /**
     * Builds the province and city wheels inside curtainView; this happens only for listType 2.
     * Provinces load asynchronously. On success they go into the panel view's tag and the first
     * province's cities are loaded. Picking a province reloads the city wheel, and the sure button
     * switches the list to the chosen city.
     */
    private void showCityPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_fm_city, null);
        WheelPicker wcProvince = view.findViewById(R.id.province);
        WheelPicker wcCity = view.findViewById(R.id.city);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on loadCities having set the tag; before the city request returns the tag
                // is null and the click is ignored.
                List<City> cities = (List<City>) wcCity.getTag();
                if (cities == null || cities.isEmpty()) {
                    return;
                }
                // The wheel position indexes the same list stored in the tag, because loadCities
                // builds the wheel's data from that list in the same order.
                City city = cities.get(wcCity.getCurrentItemPosition());
                selectedCityCode = cities.get(wcCity.getCurrentItemPosition()).getCityCode();
                // Clearing the adapter makes buildRequestParams ask for page 1, and the new
                // selectedCityCode routes the request to getRadiosByCity.
                radioAdapter.clear();
                progressBar.show();
                loadRadios();
                setTitleBarTitle(city.getCityName() + "电台");
                // The panel is open when sure is tapped, so this toggle closes it.
                curtainView.onRopeClick();
            }
        });
        ProvinceManager_.getInstance_(this).getFMProvince(this, new IDataCallBack<List<FMProvince>>() {
            @Override
            public void onSuccess(List<FMProvince> fmProvinces) {
                // 请求正常返回后的数据处理
                wcProvince.setData(fmProvinces);
                view.setTag(fmProvinces);
                // Only the first province's cities are loaded up front, which matches the wheel's
                // starting position of 0.
                loadCities(wcCity, String.valueOf(fmProvinces.get(0).provinceCode));
            }

            @Override
            public void onError(int errorCode, String msg) {
                // 请求失败后的错误信息
            }
        });


        // The panel is given the full screen width before it is handed to curtainView.
        view.setLayoutParams(new RelativeLayout.LayoutParams(CCXUtil.getScreenWidth(this), RelativeLayout.LayoutParams.WRAP_CONTENT));
        curtainView.setView(view);

        wcProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Province data comes from the view's tag set on success, so a selection before
                // that is ignored.
                List<FMProvince> fmProvinces = (List<FMProvince>) view.getTag();
                // The bounds check rejects a position that does not fit the stored province list.
                if (fmProvinces == null || position >= fmProvinces.size()) {
                    return;
                }
                FMProvince province = fmProvinces.get(position);
                loadCities(wcCity, String.valueOf(province.provinceCode));
            }
        });

    }

    /**
     * Picks the SDK request for the params from buildRequestParams, and the order of checks
     * matters. listType 4 and 3 come before selectedCityCode, so category and rank lists always
     * use their own calls. A picked or resolved city wins over search and over the default
     * getRadios. Every branch runs finishLoading and then handleRadioResponse on success, or
     * showLoadError with scene 1 on error.
     */
    private void loadRadios() {
        buildRequestParams(new IDataCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> params) {
                if (listType == 4) {// 按电台类型（新闻、音乐等)
                    CommonRequest.getRadiosByCategory(params, new IDataCallBack<RadioListByCategory>() {
                        @Override
                        public void onSuccess(RadioListByCategory s) {
                            finishLoading();
                            handleRadioResponse(s);
                        }

                        @Override
                        public void onError(int code, String message) {
                            showLoadError(1, message);
                        }
                    });
                } else if (listType == 3) {// 电台点播榜
                    CommonRequest.getRankRadios(params, new IDataCallBack<RadioList>() {
                        @Override
                        public void onSuccess(RadioList s) {
                            finishLoading();
                            handleRadioResponse(s);
                        }

                        @Override
                        public void onError(int code, String message) {
                            showLoadError(1, message);
                        }
                    });
                } else if (selectedCityCode > 0) {
                    CommonRequest.getRadiosByCity(params, new IDataCallBack<RadioList>() {
                        @Override
                        public void onSuccess(RadioList radioList) {
                            finishLoading();
                            handleRadioResponse(radioList);
                        }

                        @Override
                        public void onError(int code, String message) {
                            showLoadError(1, message);
                        }
                    });
                } else if (listType == 5) {
                    CommonRequest.getSearchedRadios(params, new IDataCallBack<RadioList>() {
                        @Override
                        public void onSuccess(RadioList radioList) {
                            finishLoading();
                            handleRadioResponse(radioList);
                        }

                        @Override
                        public void onError(int code, String message) {
                            showLoadError(1, message);

                        }
                    });
                } else {
                    CommonRequest.getRadios(params, new IDataCallBack<RadioList>() {
                        @Override
                        public void onSuccess(RadioList radioList) {
                            finishLoading();
                            handleRadioResponse(radioList);
                        }

                        @Override
                        public void onError(int code, String message) {
                            showLoadError(1, message);
                        }
                    });
                }


            }

            @Override
            public void onError(int code, String message) {
                // The error code is not forwarded, so every parameter failure shows scene 1,
                // including code 0 from resolveCityCode.
                showLoadError(1, message);
            }
        });
    }

    /**
     * Moves radios whose data id appears in weights to the front, in the array's order, and keeps
     * the rest after them in their original order. For example, ids [7, 12, 1065] become [1065,
     * 12, 7]. Radios that share a data id collapse into one map entry, holding the last one at the
     * first one's position.
     */
    private List<Radio> prioritizeRadios(List<Radio> radioList) {
        long[] weights = new long[]{1065, 119, 12, 1058, 91, 1040, 102, 1739, 53, 106, 105, 52, 538, 1011, 38, 534, 60, 140, 93,
                328, 74, 45, 1066, 94, 1776, 576, 95, 39, 876, 999, 111, 1059, 113, 92, 141, 871, 795, 1529, 245,
                58, 55, 326, 14, 429, 61, 559, 633, 117, 46, 461};
        LinkedHashMap<Long, Radio> radioLinkedHashMap = new LinkedHashMap<>();

        for (Radio radio : radioList) {
            radioLinkedHashMap.put(radio.getDataId(), radio);
        }
        List<Radio> sortedRadios = new ArrayList<>();

        Radio radio;
        for (int i = 0, len = weights.length; i < len; i++) {
            Long key = weights[i];
            radio = radioLinkedHashMap.get(key);
            if (radio == null) {
                continue;
            }
            sortedRadios.add(radio);
            // Removing each match leaves only unlisted radios for the final addAll.
            radioLinkedHashMap.remove(key);
        }
        sortedRadios.addAll(radioLinkedHashMap.values());

        return sortedRadios;
    }

    /**
     * Starts the asynchronous name-to-code chain for listType 1. Without a cityName extra, the
     * province and city come from LocationManager2's last location, and an empty province fails at
     * once with code 0. ProvinceLookupCallback then finds the province code, and
     * CityLookupCallback finds the city, sets selectedCityCode, adds city_code and calls callBack.
     */
    private void resolveCityCode(IDataCallBack<Map<String, String>> callBack, Map<String, String> params) {
        String fmProvince, fmCity;
        if (TextUtils.isEmpty(cityName)) {
            BDLocation location = LocationManager2.getInstanceAndStart(false).getLastLocation();
            fmProvince = location.getProvince();
            if (TextUtils.isEmpty(fmProvince)) {
                callBack.onError(0, "");
                return;
            }
            fmCity = location.getCity();
        } else {
            fmProvince = provinceName;
            fmCity = cityName;
        }

        ProvinceManager_.getInstance_(this).getProvinceCodeByName(this, fmProvince, new ProvinceLookupCallback(this, fmCity, params, callBack));
    }

    /**
     * Builds the query for the next page and hands it to callBack, either at once or after
     * resolveCityCode. The page comes from the adapter size with a fixed page size of 10: 0 items
     * gives page 1, and 20 items gives 20/10+1 = 3. With no city code and a listType outside 1 to
     * 5, callBack is never called.
     */
    private void buildRequestParams(IDataCallBack<Map<String, String>> callBack) {
        int count = radioAdapter.getCount();
        int page = count == 0 ? 1 : count / 10 + 1;

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(10));
        // A known city code comes first, so after the first resolved page, later pages skip the
        // lookup chain.
        if (selectedCityCode > 0) {
            params.put("city_code", String.valueOf(selectedCityCode));
            callBack.onSuccess(params);
        } else if (listType == 4) {
            params.put("radio_category_id", String.valueOf(categoryId));
            callBack.onSuccess(params);
        } else if (listType == 1) {
            resolveCityCode(callBack, params);
        } else if (listType == 2) {
            // The title is set on each page request of this type, until a picked city takes the
            // first branch.
            setTitleBarTitle("国家台");
            params.put("radio_type", String.valueOf(1));
            callBack.onSuccess(params);
        } else if (listType == 5) {
            params.put("q", keyword);
            callBack.onSuccess(params);
        } else if (listType == 3) {
            // Rank requests also send radio_count 100, alongside page and count.
            params.put("radio_count", String.valueOf(100));
            callBack.onSuccess(params);
        }
    }

    @AfterViews
    void initViews29() {
        initPlayer();
        adManager = new ListAdManager(this, "fmList");
        if (listType == 2) {
            initCustomTitleBar(title, true, R.drawable.v2_action_category_set, -1, -1, false);
            showCityPicker();
        } else {
            initCustomTitleBar(title, true, -1, -1, -1, false);
        }

        setupList();
        progressBar.show();
        adManager.loadAd(new IDataCallBack() {
            @Override
            public void onError(int i, String s) {
                loadRadios();
            }

            @Override
            public void onSuccess(@Nullable Object object) {
                loadRadios();
            }
        });
    }

    /**
     * 播放电台
     */
    public void playRadio(final Radio radio, final int index, final int sourceType) {
        // Fetches the station's schedules, plays them as one list, and then opens
        // FMDetailActivity. index is a weekday from Sunday 0 to Saturday 6, or negative for today.
        // Any exception thrown while setting up shows a failure toast.
        try {
            progressBar.show();
            if (playerManager.isConnected()) {
                if (radio != null) {
                    Map<String, String> params = new HashMap<>();
                    // 电台 ID (必填)
                    params.put("radio_id", radio.getDataId() + "");
                    // 指定星期几，星期天是0，星期一至星期六是1～6 (可选)
                    if (index >= 0) {
                        params.put("weekday", index + "");
                    }
                    // 是否播放今天的直播 (可选)
                    boolean forToday = index < 0 || index == Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                    // forToday above compares index with Calendar.DAY_OF_WEEK minus 1, which maps
                    // Sunday's 1 to 0. On a Wednesday (4), only index 3 or a negative index counts
                    // as today.
                    SimpleDateFormat outFormat = new SimpleDateFormat("yy:MM:dd");
                    Calendar day = Calendar.getInstance();
                    if (index >= 0) {
                        day.set(Calendar.DAY_OF_WEEK, index + 1);
                    }
                    CommonRequest.getSchedules(params, new IDataCallBack<ScheduleList>() {
                        @Override
                        public void onSuccess(ScheduleList scheduleList) {
                            progressBar.dismiss();
                            // Playback starts only if the player is still connected when the
                            // response arrives. The detail screen below opens either way.
                            if (playerManager.isConnected() && scheduleList != null) {
                                List<Schedule> schedules = new ArrayList<>();
                                if (scheduleList.getmScheduleList() != null && !scheduleList.getmScheduleList().isEmpty()) {
                                    for (Schedule schedule : scheduleList.getmScheduleList()) {
                                        schedule.setStartTime(schedule.getStartTime());
                                        schedule.setEndTime(schedule.getEndTime());
                                        Program program = schedule.getRelatedProgram();
                                        if (program == null) {
                                            program = new Program();
                                            schedule.setRelatedProgram(program);
                                        }
                                        // Each schedule reached gets the station's cover, id, name
                                        // and play count, so the player and onPlayStart can
                                        // identify the station.
                                        program.setBackPicUrl(radio.getCoverUrlLarge());
                                        schedule.setRadioId(radio.getDataId());
                                        schedule.setRadioName(radio.getRadioName());
                                        schedule.setRadioPlayCount(radio.getRadioPlayCount());
                                        if (forToday) {
                                            // For today, the first schedule whose start-end string
                                            // makes BaseUtil.isInTime return 0 gets the station's
                                            // live stream URLs. The loop stops there, so schedules
                                            // after it are not stamped.
                                            boolean isInTime = 0 == BaseUtil.isInTime(schedule.getStartTime() + "-" + schedule.getEndTime());
                                            if (isInTime) {
                                                // 如果是正在播放的节目，设置一下URL
                                                program.setRate24AacUrl(radio.getRate24AacUrl());
                                                program.setRate24TsUrl(radio.getRate24TsUrl());
                                                program.setRate64AacUrl(radio.getRate64AacUrl());
                                                program.setRate64TsUrl(radio.getRate64TsUrl());
                                                break;
                                            }

                                        }

                                    }
                                    playerManager.playSchedule(scheduleList.getmScheduleList(), sourceType);
                                } else {
                                    // With no schedules, the station itself is converted into a
                                    // single schedule so it can still play.
                                    schedules.add(ModelUtil.radioToSchedule(radio));
                                    playerManager.playSchedule(schedules, -1);
                                }
                            }

                            // Opened after every successful schedule response, even when nothing
                            // was queued.
                            FMDetailActivity_.createIntentBuilder(FMListActivity.this)
                                    .withRadioId(radio.getDataId())
                                    .withTitle(radio.getRadioName())
                                    .start();
                        }

                        @Override
                        public void onError(int code, String message) {
                            // An error only dismisses the progress dialog. No message is shown and
                            // the detail screen does not open.
                            progressBar.dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            showWarnToastLong("播放失败");
        }
    }

    @Override
    public void clickRight(View view) {
        // Toggles the city panel. This right button exists only for listType 2, which is where the
        // panel is built.
        curtainView.onRopeClick();
    }


    @Override
    protected void onDestroy() {
        // Removes the listener so the player manager stops calling into this activity and its
        // adapter after it is destroyed.
        playerManager.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page number comes from the adapter size, so loading continues from what is
        // already in the list.
        loadRadios();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down refresh is hidden. If it is triggered anyway, it ends at once and shows a tip.
        view.onHeaderRefreshComplete();
        ToastMaster.makeText(this, R.string.fm_tips_more_doctors_need_scroll, Toast.LENGTH_LONG, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the station that is playing opens its detail screen. Any other tap plays the
        // station after checking the network.
        final Radio radio = radioAdapter.getItem(position);
        Track currentTrack = playerManager.getTrack(playerManager.getCurrentIndex());
        // 当前正在播放
        if (currentTrack != null && playerManager.isPlaying()) {
            // The match uses the radio id of the current track, so any schedule of the same
            // station counts as that station.
            if (currentTrack.getRadioId() == radio.getDataId()) {
                FMDetailActivity_.createIntentBuilder(this)
                        .withRadioId(radio.getDataId())
                        .withTitle(radio.getRadioName())
                        .start();
            } else {
                if (!CCXUtil.isNetworkAvailable(this)) {
                    ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                }
                // Switching from one playing station to another skips the Wi-Fi check below.
                playRadio(radio, -1, -1);
            }
        } else {
            if (!CCXUtil.isNetworkAvailable(this)) {
                ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
                return;
            }

            if (CCXUtil.isWifi(this)) {
                playRadio(radio, -1, -1);
            } else {
                // allowPlayWithoutWifi is a static flag on FMManager. Once the dialog is confirmed
                // it stays true, so later taps on mobile data play without asking.
                if (FMManager.allowPlayWithoutWifi) {
                    playRadio(radio, -1, -1);
                } else {
                    String msg = getString(R.string.tips_no_wifi_tips);
                    new CCXDialog(this, new View.OnClickListener() {
                        public void onClick(View v) {
                            FMManager.allowPlayWithoutWifi = true;
                            playRadio(radio, -1, -1);
                        }
                    }, msg, false).show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the panel so it is not left open when the user returns.
        closeCurtain();
    }
}
