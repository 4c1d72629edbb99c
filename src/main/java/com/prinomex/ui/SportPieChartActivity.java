/*
 * Shows a pie chart of sport time, its legend rows and two summary texts, and offers a button that
 * opens the detail list. setupViews sizes the chart, shows the progress bar and starts loadChart
 * on a background thread. That result goes to onChartLoaded on the UI thread, which stores
 * chartData and fills in the chart, legend and texts, but only when the response code is 0.
 */
package com.prinomex.ui;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PieChartResponse;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.piechart.PieChart;
import com.prinomex.widget.piechart.TitleValueColorEntity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 描述:运动时间比例图
 */
@EActivity(R.layout.activity_sport_pie_chart)
public class SportPieChartActivity extends BaseActivity {

    @RestService UserMethod userService;
    @Bean CCXRestErrorHandler errorHandler;

    @ViewById PieChart pieChart;  //饼图
    /**
     * Null until the first successful load, and assigned only on the UI thread in onChartLoaded.
     */
    PieChartResponse chartData;
    @ViewById TextView tipsView;
    @ViewById TextView historyView;
    @ViewById Button detailButton;

    @AfterViews void setupViews() {//Activity中的控件加载完毕后被调用
        userService.setRestErrorHandler(errorHandler);
        initCustomTitleBar("数据统计", true, -1, -1, -1, false);
        //设置饼图的尺寸
        pieChart.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        pieChart.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;
        // The progress bar is cancelled in onChartLoaded whether or not the load succeeds.
        progressBar.show();
        loadChart();
    }

    private void bindTexts() {//绑定文本
        // Replaces the literal text "count" in the string resource with Times. The result is then
        // parsed as HTML, so the resource may carry markup.
        String tips = getString(R.string.tips_sport_time).replace("count", chartData.Times + "");
        tipsView.setText(Html.fromHtml(tips));
        // Substitutes the "starttime" and "days" placeholders with the start date and the number
        // of days.
        String history = getString(R.string.tips_sport_total_days).replace("starttime", chartData.Start_date).replace("days", "" + chartData.Amount_days);
        historyView.setText(history);
    }

    /**
     * 描述:绑定底部饼图的图例
     */
    private void bindLegend() {
        if (chartData == null || chartData.pieData == null) {
            return;
        }
        List<TitleValueColorEntity> dataList = chartData.pieData;
        // The legend layout needs at least one row per pie entry. Each row holds the color view at
        // index 0, the title at 1 and the value at 2.
        ViewGroup layout = (ViewGroup) findViewById(R.id.legendLayout);
        TextView titleView;
        TextView valueView;
        View colorView;

        for (int i = 0; i < dataList.size(); i++) {
            ViewGroup tmpLayout = (ViewGroup) layout.getChildAt(i);

            titleView = (TextView) tmpLayout.getChildAt(1);
            TitleValueColorEntity e = dataList.get(i);
            titleView.setText(e.getTitle());
            colorView=tmpLayout.getChildAt(0);
            colorView.setBackgroundColor(e.getColor());
            valueView = (TextView) tmpLayout.getChildAt(2);
            // Strips ".0" so a whole value such as "3.0" prints as "3".
            valueView.setText(String.valueOf(e.getValue()).replace(".0", ""));
        }
    }

    @Click public void openDetail() {
        // Starts the detail screen with no extras.
        SportDetailChartActivity_.intent(this).start();
    }

    @Background void loadChart(){
        // The root URL is looked up from system settings on each load, before the request is made.
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_fitness_piechart"));
        Response<PieChartResponse> response = userService.getPieChat(UserUtil.getCurrentUserID());
        onChartLoaded(response);
    }

    @UiThread void onChartLoaded(Response<PieChartResponse> response){
        // Cancelled first so the spinner always closes. On a null response or a non-zero code
        // nothing else changes and chartData keeps its previous value.
        progressBar.cancel();
        if (response != null && response.Code == 0) {
            chartData = response.getData();
            // init must run before pieData is read, since the chart and legend both use that list.
            chartData.init(this);
            List<TitleValueColorEntity> list = chartData.pieData;
            pieChart.setData(list);
            // Schedules a redraw with the new data.
            pieChart.postInvalidate();
            bindLegend();
            bindTexts();
        }
    }
}
