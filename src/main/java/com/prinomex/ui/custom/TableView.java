package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple grid table: a bold header row and content rows, columns sized by weight. A cell text
 * starting with "red_" or "green_" is shown without the prefix in that colour. The setters chain;
 * refreshTable builds the rows.
 */
public class TableView extends LinearLayout {

    private int[] columnWeights = new int[0];
    private String[] header;
    private final List<String[]> contents = new ArrayList<>();

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.LTGRAY);
        setPadding(1, 1, 1, 0);
    }

    public TableView clearTableContents() {
        header = null;
        contents.clear();
        removeAllViews();
        return this;
    }

    public TableView setColumnWeights(int... weights) {
        columnWeights = weights;
        return this;
    }

    public TableView setHeader(String... cells) {
        header = cells;
        return this;
    }

    public TableView addContent(String... cells) {
        contents.add(cells);
        return this;
    }

    public void refreshTable() {
        removeAllViews();
        if (header != null) {
            addRow(header, true);
        }
        for (String[] row : contents) {
            addRow(row, false);
        }
    }

    private void addRow(String[] cells, boolean isHeader) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(getContext());
            String text = cells[i] == null ? "" : cells[i];
            int color = Color.DKGRAY;
            if (text.startsWith("red_")) {
                text = text.substring(4);
                color = Color.RED;
            } else if (text.startsWith("green_")) {
                text = text.substring(6);
                color = Color.parseColor("#009900");
            }
            cell.setText(text);
            cell.setTextColor(color);
            cell.setTextSize(16);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(padding / 2, padding, padding / 2, padding);
            cell.setBackgroundColor(isHeader ? Color.parseColor("#F2F2F2") : Color.WHITE);
            if (isHeader) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            int weight = i < columnWeights.length ? columnWeights[i] : 1;
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
            params.rightMargin = i < cells.length - 1 ? 1 : 0;
            row.addView(cell, params);
        }
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = 1;
        addView(row, rowParams);
    }
}
