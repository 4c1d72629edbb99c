/*
 * Lets the user pick goods-list filters across up to three grids and hands the picks back to the
 * caller as an activity result. initViews38 installs one CategoryFilterAdapter per grid, then
 * loadData picks one of two server requests by isCampaignMode, and the background call returns
 * through a UI-thread handler that fills the grids. In campaign mode the first grid is
 * single-choice and each tap on it refills the second grid from subCategoryMap. Otherwise the
 * server supplies both lists and a third grid holds two fixed options. confirmFilter returns the
 * selections in the same index order that selectedList is read back on the next launch.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GoodsFilterResult;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CategoryFilterAdapter;
import com.prinomex.widget.OtherGridView;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 物品筛选
 *
 */
@EActivity(R.layout.activity_goods_filter)
public class GoodsFilterActivity extends BaseActivity {

    @ViewById
    TextView firstLevelText;
    @ViewById
    TextView secondLevelText;
    @ViewById
    TextView thirdLevelText;
    @ViewById
    OtherGridView divisionGridView;
    @ViewById
    OtherGridView originGridView;
    @ViewById
    OtherGridView deliverGridView;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;

    @Extra
    String category;

    @Extra
    int campaignId;

    @Extra
    String name;

    /**
     * Selections from an earlier confirmFilter, indexed 0 for the first grid, 1 for the second and
     * 2 for the third. initViews38 reads index 2 only outside campaign mode, matching the two or
     * three sets confirmFilter writes.
     */
    @Extra
    ArrayList<LinkedHashSet<String>> selectedList;

    // 二级分类表
    private LinkedHashMap<String, ArrayList<String>> subCategoryMap;

    /**
     * Picks the second-grid list to show on open in campaign mode: the earlier first-level pick is
     * looked up in categoryMap, so a returning user sees the sub-categories of their prior choice.
     * Returns null when there is no earlier selection or the key is absent from the map.
     */
    private List<String> getSubItems(LinkedHashMap<String, ArrayList<String>> categoryMap) {
        if (selectedList == null || selectedList.isEmpty()) {
            return null;
        }
        // Only the first selected item of the first level is looked up; an empty set gives null.
        LinkedHashSet<String> selected = selectedList.get(0);
        if (selected.isEmpty()) {
            return null;
        }
        String last = selected.iterator().next();
        return categoryMap.get(last);
    }

    private List<String> getDeliverOptions() {
        String[] options = {"海外发货", "国内发货"};
        return new ArrayList<>(Arrays.asList(options));
    }

    /**
     * Installs a fresh adapter on gridView. single goes to the adapter and, outside campaign mode,
     * also fills the grid with the two fixed options. Traced through initViews38, only
     * deliverGridView gets them: the first grid is single only in campaign mode, and the second
     * grid is never single. When filter is true, each tap on this grid rebuilds the second grid's
     * list.
     */
    private void setupGrid(OtherGridView gridView, final boolean single,
                           LinkedHashSet selected, final boolean filter) {

        final CategoryFilterAdapter adapter = new CategoryFilterAdapter(this, single);
        if (single && !isCampaignMode()) {
            adapter.addCategories(getDeliverOptions());
        }

        adapter.setSelectedCategories(selected);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.toggleSelection(adapter.getItem(i));
                // In campaign mode the second grid depends on the first-level pick, so its old
                // items and selection are dropped and replaced by subCategoryMap's list for the
                // tapped key. bindCategories sets subCategoryMap before it fills this grid, so the
                // map exists by the time an item can be tapped.
                if (filter) {
                    CategoryFilterAdapter subCategoryAdapter = (CategoryFilterAdapter) originGridView.getAdapter();
                    subCategoryAdapter.clearCategories();
                    subCategoryAdapter.clearSelection();
                    subCategoryAdapter.addCategories(subCategoryMap.get(adapter.getItem(i)));
                }
            }
        });
    }

    /**
     * Either a non-zero campaignId or a non-empty name switches the screen to the campaign
     * variant. campaignId 0 with name null or empty gives the ordinary filter.
     */
    private boolean isCampaignMode() {
        return campaignId != 0 || !TextUtils.isEmpty(name);
    }

    /**
     * Fills the first grid from the response's Classes and the second from Country. The caller has
     * already checked Code and that data is non-null.
     */
    private void bindGoodsFilter(Response<GoodsFilterResult> response) {
        ((CategoryFilterAdapter) divisionGridView.getAdapter())
                .addCategories(response.getData().Classes);

        ((CategoryFilterAdapter) originGridView.getAdapter())
                .addCategories(response.getData().Country);
    }

    /**
     * Keeps the whole map so later taps can look up second-level lists. Its keys, in insertion
     * order, become the first grid, and the second grid starts with the list for any earlier
     * first-level pick.
     */
    private void bindCategories(LinkedHashMap<String, ArrayList<String>> response) {
        subCategoryMap = response;
        List<String> categories = new ArrayList<>(response.keySet());

        ((CategoryFilterAdapter) divisionGridView.getAdapter())
                .addCategories(categories);

        List<String> origins = getSubItems(response);
        ((CategoryFilterAdapter) originGridView.getAdapter())
                .addCategories(origins);
    }

    @UiThread
    void handleCampaignFilterResult(Response<LinkedHashMap<String, ArrayList<String>>> response) {
        // The progress dialog opened in initViews38 is closed on every outcome, including a null
        // response.
        progressBar.dismiss();
        // A Code-0 reply with an empty map goes to the error path like any failure code; a null
        // response only closes the dialog.
        if (response != null && response.Code == 0 &&
                response.getData() != null && !response.getData().isEmpty()) {
            bindCategories(response.getData());
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @UiThread
    void handleFilterResult(Response<GoodsFilterResult> response) {
        progressBar.dismiss();
        if (response != null && response.Code == 0 && response.getData() != null) {
            bindGoodsFilter(response);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * Every shown grid gets an adapter before loadData starts, because the result binders cast
     * getAdapter() on each grid. selectedList, when present, must hold at least three sets outside
     * campaign mode and two inside it.
     */
    @AfterViews
    public void initViews38() {
        boolean filter = isCampaignMode();

        setupGrid(divisionGridView, filter, selectedList == null ? null : selectedList.get(0), filter);
        setupGrid(originGridView, false, selectedList == null? null : selectedList.get(1), false);
        if (!isCampaignMode()) {
            setupGrid(deliverGridView, true, selectedList == null ? null : selectedList.get(2), false);
        } else {
            thirdLevelText.setVisibility(View.GONE);
            deliverGridView.setVisibility(View.GONE);

            firstLevelText.setText("一级分类(单选)");
            secondLevelText.setText("二级分类(可多选)");
        }

        // The handler is flagged and attached before any request is made, so both load paths use
        // it.
        errorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(errorHandler);

        initCustomTitleBar(getString(R.string.mall_filter), true, -1, -1, -1, false);

        progressBar.show();
        loadData();
    }

    @Background
    void loadCampaignFilter() {
        // userMethod is shared by both loaders, so its root URL is set immediately before each
        // request.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_campaign_filter_options"));
        Response<LinkedHashMap<String, ArrayList<String>>> response =
                userMethod.getGoodsFilterResultByCampaign(UserUtil.getCurrentUserID(), campaignId, name);
        handleCampaignFilterResult(response);
    }

    @Background
    void loadFilter() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_filter_options"));
        Response<GoodsFilterResult> response = userMethod.getGoodsFilterResult(UserUtil.getCurrentUserID(), category);
        handleFilterResult(response);
    }

    void loadData() {
        if (isCampaignMode()) {
            loadCampaignFilter();
        } else {
            loadFilter();
        }
    }

    /**
     * Clears every selection. In campaign mode the second grid's items are also removed, since
     * they belonged to the now-cleared first-level choice; otherwise the server-supplied items
     * stay.
     */
    @Click
    public void resetFilter() {
        CategoryFilterAdapter l3Adapter = (CategoryFilterAdapter) (originGridView.getAdapter());
        ((CategoryFilterAdapter)divisionGridView.getAdapter()).clearSelection();

        if (!isCampaignMode()) {
            ((CategoryFilterAdapter) deliverGridView.getAdapter()).clearSelection();
        } else {
            l3Adapter.clearCategories();
        }

        l3Adapter.clearSelection();
    }

    /**
     * Collects two sets in campaign mode or three otherwise and returns them under the extra
     * "filter" with RESULT_OK. The order matches the indices initViews38 reads from selectedList.
     */
    @Click
    public void confirmFilter() {
        ArrayList<LinkedHashSet<String>> array = new ArrayList<>();
        array.add(((CategoryFilterAdapter)divisionGridView.getAdapter()).getSelectedCategories());
        array.add(((CategoryFilterAdapter)originGridView.getAdapter()).getSelectedCategories());
        if (!isCampaignMode()) {
            array.add(((CategoryFilterAdapter)deliverGridView.getAdapter()).getSelectedCategories());
        }

        Intent intent = new Intent();
        intent.putExtra("filter", array);
        setResult(RESULT_OK, intent);
        finish();
    }
}
