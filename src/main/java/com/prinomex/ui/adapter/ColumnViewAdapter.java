/*
 * Renders a table with three text columns, where row 0 is styled as a header and later rows
 * alternate between two background colors. Rows and weights are set through chained calls, and
 * nothing redraws until refresh is called. Every bound row reads weights 0 to 2 as its column
 * layout weights, so setWeights must get at least three values before the list draws.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnViewAdapter extends BaseAdapter {
    private Context context;
    private List<String[]> rows;
    private int[] weights;

    public ColumnViewAdapter(Context context) {
        this.context = context;
        this.rows = new ArrayList<>();
    }

    /**
     * Each row needs at least three strings. Only the first three are shown, and a shorter array
     * throws in getView.
     */
    public ColumnViewAdapter addRow(String... row) {
        rows.add(row);
        return this;
    }

    /**
     * Returns this, so a call chain can end with the redraw.
     */
    public ColumnViewAdapter refresh() {
        notifyDataSetChanged();
        return this;
    }

    public ColumnViewAdapter setWeights(int... weights){
        this.weights = weights;
        return this;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_three_column, null, false);
		}
        TextView columnOne = (TextView) ViewFinder.find(view, R.id.column_one);
        TextView columnTwo = (TextView) ViewFinder.find(view, R.id.column_two);
        TextView columnThree = (TextView) ViewFinder.find(view, R.id.column_three);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) columnOne.getLayoutParams();

        // Holding the columns in an array lets both loops below style them by index.
        TextView columns[] = {columnOne, columnTwo, columnThree};
        String[] columnTexts = rows.get(position);
        columnOne.setText(columnTexts[0]);
        columnTwo.setText(columnTexts[1]);
        columnThree.setText(columnTexts[2]);

        // Position 0 is the header row: dark background and white 20dip text.
        if (position == 0) {
            view.setBackgroundColor(Color.parseColor("#585762"));
            // weightsIndex always moves with i, so column i gets weights[i].
            for (int i = 0, weightsIndex = 0; i < columns.length; i++) {
                columns[i].setTextColor(Color.WHITE);
                layoutParams = (LinearLayout.LayoutParams) columns[i].getLayoutParams();
                layoutParams.weight = weights[weightsIndex];
                columns[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                weightsIndex++;
            }
        } else {
            // Odd rows get one shade and even rows the other; rows 1, 2 and 3 get #e1cb9e, #e1d8af
            // and #e1cb9e. Every attribute the header changes is set again here, so a recycled
            // header view goes back to body styling.
            view.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#e1d8af" : "#e1cb9e"));
            for (int i = 0, weightsIndex = 0; i < columns.length; i++) {
                columns[i].setTextColor(Color.parseColor("#7e6126"));
                layoutParams = (LinearLayout.LayoutParams) columns[i].getLayoutParams();
                layoutParams.weight = weights[weightsIndex];
                columns[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                weightsIndex++;
            }
        }

        return view;
    }
}
