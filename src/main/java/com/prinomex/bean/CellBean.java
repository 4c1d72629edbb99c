/*
 * Wraps a keyword entry in a freshly inflated TextView, together with its measured text width, for
 * a keyword cell layout.
 */
package com.prinomex.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class CellBean {

	Context context;
	private float keywordWidth;
	private TextView cell;
	public float layoutWeight;
	public String text;

	public TextView getCell() {
		return cell;
	}

	public float getTextPxWidth() {
		return keywordWidth;
	}

	/**
	 * keyLayout must inflate to a TextView, or the cast fails. The entity is stored as the view's
	 * tag so that handlers can read it back.
	 */
	public CellBean(Context context, IntStringBean entity, float textWidth, int keyLayout) {
		keywordWidth = textWidth;
		// A null parent means the layout's root layout parameters are not applied until the view
		// is added to a container.
		cell = (TextView) LayoutInflater.from(context).inflate(keyLayout,null);
		cell.setText(entity.Keyword);

		cell.setTag(entity);
	}
}
