/*
 * Draws five stars for a level from 0 to 10, two points per star, with a part star where the level
 * is odd. Levels above 10 are capped, and old stars are cleared first. Level 7 gives three filled
 * stars, one part star and one empty star.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinomex.R;

public class StarsView extends LinearLayout {

	private int starSize;

	public StarsView(Context context) {
		super(context);
		setLevel(10);
	}

	public StarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLevel(10);
	}

	private void addStar(int resId) {
		ImageView star = new ImageView(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				starSize, starSize);
		star.setImageResource(resId);
		addView(star, param);
	}

	private void buildStars(int level) {

		int d = (int) getContext().getResources().getDisplayMetrics().density;
		// Density is truncated first, so at density 1.5 stars are 25 px.
		starSize = 25 * d;

		for (int i = 1; i < 6; i++) {
			int num = i * 2;
			if (num - 1 == level && level != 0) {
				addStar(R.drawable.icon_part_star);
			} else if (num <= level) {
				addStar(R.drawable.icon_fill_star);
			} else {
				addStar(R.drawable.icon_empty_star);
			}
		}
	}

	public void setLevel(int total) {
		if (total > 10) {
			total = 10;
		}
		removeAllViews();
		int level = total;
		buildStars(level);
	}
}
