/*
 * Lays out keyword labels as rows of text cells that wrap to the available width, and keeps track
 * of one selected cell. setItems sorts the keywords, packs them greedily into RowBeans by measured
 * text width, then turns each into a Row view and adds it. The first cell added becomes selected
 * when nothing is selected yet, and setSelection swaps highlight colours between the old and new
 * selection.
 */
package com.prinomex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.CellBean;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.Row;
import com.prinomex.bean.RowBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoGridView extends LinearLayout {
    private int textLayoutId;
    private int layoutWidth;
    private TextView selectedView;
    private TextView measureView;

    /**
     * Sorts the caller's list in place. Example with width 1080 and items measuring 500, 500 and
     * 200: the first two total 1000 and share a row; the third brings the total to 1200, so the
     * row is closed and the third starts a new one.
     */
    private List<RowBean> buildRows(List<IntStringBean> keywords) {
        Collections.sort(keywords, new IntStringBean());
        int screenW = layoutWidth;
        float totalW = 0.0f;
        float itemW = 0.0f;
        List<RowBean> rowList = new ArrayList<>();
        RowBean rowBean = null;
        for (int i = 0; i < keywords.size(); ++i) {
            if (totalW == 0.0f) {
                rowBean = new RowBean();
                rowBean.list = new ArrayList<>();
                rowBean.screenWidth = screenW;
                rowList.add(rowBean);
            }
            IntStringBean intStringBean = keywords.get(i);
            itemW = measureTextWidth(intStringBean.Keyword);
            totalW += itemW;
            // The item does not fit: close this row and repeat the same item on a new row. An item
            // wider than the whole layout on its own is placed alone on an empty row.
            if (totalW >= screenW && !rowBean.list.isEmpty()) {
                rowBean.initLayoutWeight();
                totalW = 0.0f;
                // Decrementing i before continue makes the loop revisit this item, and totalW of
                // zero starts a new row for it.
                --i;
                continue;
            }
            CellBean cellBean =
                    new CellBean(getContext(), intStringBean, itemW, textLayoutId);
            rowBean.list.add(cellBean);
            // The last row is never closed by overflow, so its weights are set here.
            if (i == keywords.size() - 1) {
                rowBean.initLayoutWeight();
            }

        }
        return rowList;

    }

    private float measureTextWidth(String keyword) {
        // Measures with the paint of an inflated cell, so widths match the real text style, plus
        // 20 px for padding.
        return measureView.getPaint().measureText(keyword) + 20f;
    }

    private void init() {
        // Defaults to the full screen width; setLayoutWidth must be called before setItems for a
        // narrower area to take effect.
        this.layoutWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        textLayoutId = R.layout.item_health_status;
        measureView = (TextView) LayoutInflater.from(getContext()).inflate(textLayoutId, null);
    }

    public AutoGridView(Context context) {
        super(context);
        init();
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setItems(List<IntStringBean> list) {
        List<RowBean> rowBeans = buildRows(list);
        // An empty keyword list yields no rows, so no views are added.
        if (rowBeans == null || rowBeans.isEmpty()) {
            return;
        }
        for (RowBean rowBean : rowBeans) {
            Row row = new Row(rowBean, getContext());
            if (this.selectedView == null) {
                setSelection(row.getFirstCell());
            }
            addView(row.getConditionRow());
        }
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setSelection(TextView view) {
        // Highlights the new view first, then returns the previously selected view to the plain
        // colours.
        view.setBackgroundResource(R.drawable.v2_news_title_choosen);
        view.setTextColor(getResources().getColor(R.color.v2_color_4));
        if (selectedView != null) {
            selectedView.setBackgroundColor(getResources().getColor(R.color.v2_color_9));
            selectedView.setTextColor(getResources().getColor(R.color.v2_color_1));
        }
        selectedView = view;
    }

    /**
     * Re-inflates the measuring view so later width measurements use the new cell layout's text
     * style.
     */
    public void setTextLayoutId(int textLayoutId) {
        this.textLayoutId = textLayoutId;
        this.measureView = (TextView) LayoutInflater.from(getContext()).inflate(textLayoutId, null);
    }


}
