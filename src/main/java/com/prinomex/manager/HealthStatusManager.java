/*
 * Lays out a list of labelled items as rows of cells that fit the screen width and adds each row
 * to a given LinearLayout, and builds and submits a fitness record from a set of selected strings
 * and a comment. The layout path runs from initItems to buildRows, which sorts the items and packs
 * them into RowBean objects. Each cell's width comes from measureCellWidth, which needs the
 * measuring view and screen width that initMeasureView sets after the context is injected.
 * initMeasureView must therefore run before initItems. submit stamps the record with the current
 * time, the current user and the last known location, then hands it to FitnessRecordManager.
 */
package com.prinomex.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.CellBean;
import com.prinomex.bean.FitNessDetail;
import com.prinomex.bean.FitnessRecord;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.Row;
import com.prinomex.bean.RowBean;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 身体状况调查
 */
@SuppressLint("InflateParams")
@EBean
public class HealthStatusManager {

    @RootContext
    Context context;
    /**
     * Screen width in pixels, set in initMeasureView; a row is closed once its summed cell widths
     * reach this value.
     */
    private int screenWidth;
    /**
     * A detached cell view inflated only so its paint and padding can be used to measure label
     * widths.
     */
    private TextView measureView;

    /**
     * Packs items greedily into rows, after sorting the caller's list in place with IntStringBean
     * as the comparator. With a width of 1080 and cells of 400, 500 and 300, the running sum
     * reaches 900 and both cells stay in row one. Adding 300 gives 1200, which is at least 1080,
     * so the row is closed and the same item is retried on a new row. Being the last item, it then
     * closes that row.
     */
    private List<RowBean> buildRows(List<IntStringBean> items) {
        Collections.sort(items, new IntStringBean());

        List<RowBean> rows = new ArrayList<RowBean>();
        // A value of 0 marks the start of a new row, so the next item creates and appends a fresh
        // RowBean.
        float diff = 0; // 累积的单元格宽度
        RowBean curRow = null;
        for (int i = 0; i < items.size(); i++) {
            if (diff == 0) {
                curRow = new RowBean();
                curRow.list = new ArrayList<CellBean>();
                curRow.screenWidth = screenWidth;
                rows.add(curRow);
            }

            // 计算单元格宽度
            IntStringBean gi = items.get(i);
            float cellWidth = measureCellWidth(gi.Keyword);
            diff += cellWidth;
            // The fit test includes the current cell, so a row fills only while its summed width
            // stays strictly below the screen width, except that an empty row always takes one cell.
            if (diff >= screenWidth && !curRow.list.isEmpty()) {
                // 一行的宽度已经超过屏宽度，当前元素放到下一行重新计算
                curRow.initLayoutWeight();
                diff = 0;
                // Stepping the index back retries the same item on the fresh row; a single cell at
                // least as wide as the screen is then placed alone on that row.
                i--;
            } else {
                CellBean gb = new CellBean(context, gi, cellWidth, R.layout.item_health_status);
                curRow.list.add(gb);
                if (i == items.size() - 1) {
                    // 当前编号已经为最后一个元素,不用重新计算
                    curRow.initLayoutWeight();
                }
            }
        }

        return rows;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Width is the text's pixel width plus left and right padding plus 20dp truncated to whole
     * pixels. At density 2, text 100 wide with padding 10 and 10 gives 100 + 20 + 40 = 160.
     */
    private float measureCellWidth(String name) {
        float diff = 0;
        diff = measureView.getPaint().measureText(name) + measureView.getPaddingLeft() + measureView.getPaddingRight() +
                (int) (context.getResources().getDisplayMetrics().density * 20);

        return diff;
    }

    /**
     * Runs once the context has been injected; the generated subclass also calls it from init_.
     */
    @AfterInject
    void initMeasureView() {
        measureView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_health_status, null);
        screenWidth = getScreenWidth();
    }

    /**
     * 加载详细条件选项
     * 
     * @param linearLayout 父容器
     * @param items 数据源
     */
    public void initItems(LinearLayout linearLayout, List<IntStringBean> items) {
        // buildRows always returns a list, and an empty item list adds no rows.
        List<RowBean> rows = buildRows(items);
        if (rows != null && !rows.isEmpty()) {
            for (RowBean rowBean : rows) {
                Row row = new Row(rowBean, context);
                linearLayout.addView(row.getConditionRow());
            }
        }
    }

    public void submit(List<String> girlList, String community) {
        LocationManager2 locationManager = LocationManager2.getInstanceAndStart(false);
        BDLocation location = locationManager.getLastLocation();

        // Start and end time share one "yyyy-MM-dd HH:mm:ss" string, so the record has no
        // duration.
        FitnessRecord fr = new FitnessRecord();
        fr.Start_time = fr.End_time = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
        fr.ID = UserUtil.getCurrentUserID();
        fr.Type = "E";

        // Coordinates come from the location manager's last fix at the moment of submission.
        fr.Latitude = location.getLatitude();
        fr.Longitude = location.getLongitude();

        fr.Details = new ArrayList<FitNessDetail>();

        // A null or empty selection yields one detail that holds only the comment. Otherwise each
        // entry gets its own detail that repeats the comment, so ["a","b"] gives two details.
        if (girlList == null || girlList.isEmpty()) {
            // 没有实际检查项,只做留言
            FitNessDetail fnd = new FitNessDetail();
            fnd.Comment = community;
            fr.Details.add(fnd);
        } else {
            // 1项或多项检查
            FitNessDetail fnd;
            for (String girl : girlList) {
                fnd = new FitNessDetail();
                fnd.Level1 = girl;
                fnd.Comment = community;
                fr.Details.add(fnd);
            }
        }

        // The record is passed to a FitnessRecordManager obtained with the application instance
        // rather than this bean's context.
        FitnessRecordManager fm = FitnessRecordManager_.getInstance_(CCXApplication.getInstance());
        fm.submit(fr);
    }
}
