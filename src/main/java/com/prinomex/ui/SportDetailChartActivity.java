/*
 * Shows a pull-to-refresh list of fitness report records fetched in pages of 15. Pulling the
 * header clears the adapter and reloads from the start. Pulling the footer asks for the next page
 * after the adapter's last date. loadReport fetches on a background thread and hands the response
 * to showReport on the UI thread, which appends the data and decides whether another page can be
 * requested.
 */
package com.prinomex.ui;

import android.widget.ListView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FitnessReport;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.FitnessReportAdapter;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 描述:运动详情界面,以ListView的形式显示所有记录
 */
@EActivity(R.layout.activity_sport_detail_chart)
public class SportDetailChartActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

    @ViewById PullToRefreshView refreshView;
    /**
     * The root URL is reset from system settings before every request.
     */
    @RestService UserMethod userService;
    @Bean CCXRestErrorHandler errorHandler;
    @ViewById ListView listView;
    @Bean FitnessReportAdapter reportAdapter;    //数据适配器

    @UiThread void showReport(Response<FitnessReport> response){
        // Both refresh indicators are closed whatever the outcome, so neither spinner is left
        // running after an error.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
        if (response == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else if (response.Code == 0) {
            FitnessReport data = response.getData();
            data.init();
            // Read before appendReport, so it holds the last date of the data already shown and
            // not of the new page.
            String date = reportAdapter.lastDate();
            reportAdapter.appendReport(data);
            //判断是否有更多记录,最后一次读取的日期有无,如果有更多数据则设置footerView支持刷新
            if (data.Detail != null && !data.Detail.isEmpty() && !(data.Detail.get(data.Detail.size() - 1).Date.equals(date)) && data.Detail.size() >= 15) {
                refreshView.isAllowDisplayFooter(true);
            }else{
                refreshView.isAllowDisplayFooter(false);
            }
        }else {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * The footer stays disabled until a full page proves there may be more records. The header is
     * enabled at once so the list can be reloaded.
     */
    @AfterViews void setupViews() {
        userService.setRestErrorHandler(errorHandler);
        initCustomTitleBar("统计详情", true, -1, -1, -1, false);
        listView.setAdapter(reportAdapter);
        refreshView.isAllowDisplayHeader(true);
        refreshView.isAllowDisplayFooter(false);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.openRefreshView();
    }

    @Background void loadReport(){
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_fitness_report"));
        // 15 must match the page-size check in showReport. lastDate is the cursor, so clearing the
        // adapter restarts from the first page.
        Response<FitnessReport> response = userService.getFitnessReport(UserUtil.getCurrentUserID(), reportAdapter.lastDate(), 15);
        showReport(response);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadReport();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing the report first makes lastDate restart, so the request fetches the newest page
        // instead of appending after old data.
        reportAdapter.setReport(null);
        loadReport();
    }
}
