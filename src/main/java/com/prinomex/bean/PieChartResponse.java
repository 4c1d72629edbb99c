/*
 * Pie chart data for a period: start date, day count, raw items, and chart entries built by init.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.widget.piechart.TitleValueColorEntity;

import java.util.ArrayList;
import java.util.List;

public class PieChartResponse {
    public List<TitleValueColorEntity> pieData;
    public String Start_date;
    public int Amount_days;
    public int Times = 0;
    public List<PieChartResponseItem> Piechart;

    /**
     * Needs a Context to look up colors, and does nothing when Piechart is null. Colors cycle
     * through five resources by index, so the sixth item (i = 5) reuses the first. Times is not
     * reset here; each call adds the item sum to its current value.
     */
    public void init(Context context) {
        if (Piechart == null) {
            return;
        }
        pieData = new ArrayList<>();
        int i = 0;
        int[] colors = new int[]{R.color.pie_color_1, R.color.pie_color_2, R.color.pie_color_3, R.color.pie_color_4, R.color.pie_color_5};
        for (PieChartResponseItem item : Piechart) {
            TitleValueColorEntity data = new TitleValueColorEntity(item.Title, item.Times, context.getResources().getColor(colors[i % 5]));
            pieData.add(data);
            Times = Times + item.Times;
            i++;
        }
    }
}
