/*
 * Shows a group's life-value history as a three-column table. After the views are bound,
 * loadRecords sets the title, shows progress and asks the manager for the records of groupId. A
 * null result gives a warning and an empty list hides the table behind an explanatory tip;
 * otherwise the list is reversed and fillTable writes one row per record. Each cell is passed
 * through colorByTrend, which prefixes a colour marker by comparing the row's active count with
 * the next row's.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.LifeRecords;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.custom.TableView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_life_detail)
public class GroupLifeRecordActivity extends BaseActivity {

    @Bean
    XXZManager manager;
    @ViewById
    TextView tipsView;
    @ViewById
    TableView tableView;

    /**
     * Stays 0 unless the intent carries a "groupId" extra.
     */
    @Extra
    long groupId;

    @AfterViews
    void loadRecords() {
        initCustomTitleBar("生命值记录", true, -1, -1, -1, false);
        // Both callbacks dismiss this with dismissProgressDialog before doing anything else.
        progressBar.show();
        manager.getLifeRecords(new IDataCallBack<LifeRecords>() {
            @Override
            public void onSuccess(LifeRecords lifeRecords) {
                dismissProgressDialog();
                if (lifeRecords == null) {
                    showWarnToastLong("数据异常，请稍后再试");
                    return;
                }

                if (lifeRecords.Life_list == null || lifeRecords.Life_list.isEmpty()) {
                    // With no records the table is hidden and the tips view is restyled to hold a
                    // text explaining the daily recalculation.
                    tableView.setVisibility(View.GONE);
                    tipsView.setBackgroundResource(R.drawable.v2_bg_label1);
                    tipsView.setText("每日凌晨3点，系统会自动计算前一日凌晨3点至今日凌晨3点的小组活跃人数，并更新生命值。");
                    return;
                }

                // The order is changed before filling, so each row's "next" record in fillTable is
                // taken from the reversed order.
                lifeRecords.reverse();

                fillTable(lifeRecords.Life_list);
            }

            @Override
            public void onError(int errCode, String reason) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(reason)) {
                    showWarnToastLong(reason);
                }
            }
        }, groupId);
    }

    private void fillTable(ArrayList<LifeRecords.LifeRecord> records) {
        try {
            TableView table = tableView.clearTableContents()
                    .setColumnWeights(1, 1, 1)
                    .setHeader("日期", "活跃人数", "生命值");
            if (records != null && !records.isEmpty()) {
                int sizeL = records.size();
                // Example: Active values 5, 3, 3 give row 0 a rising marker (5 against 3), row 1
                // no marker (3 against 3), and row 2 no marker because it compares with itself.
                for (int i = 0; i < sizeL; i++) {
                    LifeRecords.LifeRecord curRecord = records.get(i);
                    int lastActive;
                    // 有下一条数据时，取下一条的活跃人数做参考；
                    // 否则已经是最后一条数据，取当前活跃人数作为参考。
                    if (((i + 1) <= (sizeL - 1))) {
                            lastActive = records.get(i + 1).Active;
                    } else {
                        lastActive = curRecord.Active;
                    }

                    // The date cell uses the characters at indices 5 to 9, and a Date shorter than
                    // 10 characters throws. All three cells follow the active-count trend, not the
                    // life-value trend.
                    table.addContent(colorByTrend(curRecord.Date.substring(5, 10), curRecord.Active, lastActive, false),
                            colorByTrend(curRecord.Active + "", curRecord.Active, lastActive, true),
                            colorByTrend(curRecord.Life + "", curRecord.Active, lastActive, false));
                }
            }
            table.refreshTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text with "red_" when the value rose against the next record, "green_" when it
     * fell, and no prefix when equal.
     */
    private String colorByTrend(String text, int curValue, int lastValue, boolean useFont) {
        if (curValue > lastValue) {
            return "red_" + text;
        } else if (curValue == lastValue) {
            return "" + text;
        }
        return "green_" + text;
    }
}
