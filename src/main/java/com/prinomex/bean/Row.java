/*
 * Builds one table row view: a horizontal container inflated from a layout and filled with each
 * CellBean's TextView. Each cell gets width 0 and its layoutWeight, so the row's width is shared
 * out by weight. RowBean.initLayoutWeight must therefore run before a Row is built. The first cell
 * added is kept for callers.
 */
package com.prinomex.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.util.CCXUtil;

@SuppressLint("InflateParams")
public class Row {

	private LinearLayout linearLayout;
	private TextView theFirstCell;
	
	public Row(RowBean rowBean,Context context) {
		 linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_health_status_container, null);
		init(rowBean);
	}

	public void addCell(CellBean cellBean){
		TextView cell = cellBean.getCell();
		// The height is 30 dp converted to pixels, while the 10 margins below are raw pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,CCXUtil.dip2px(CCXApplication.getInstance(), 30f));
		layoutParams.weight = cellBean.layoutWeight;
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 10;
		if (theFirstCell == null){
			theFirstCell = cell;
		}
		linearLayout.addView(cell,layoutParams);
	}

	public View getConditionRow(){
		return linearLayout;
	}
	public TextView getFirstCell(){
		return theFirstCell;
	}
	public void init(RowBean rowBean){
		// A null bean leaves the row with no cells.
		if(rowBean == null) return;
		for(CellBean cellBean:rowBean.list){
			addCell(cellBean);
		}
	}
}
