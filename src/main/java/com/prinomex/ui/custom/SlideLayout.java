/*
 * A row of page-indicator dots, one per page, chained left to right by RIGHT_OF rules and hidden
 * when there are fewer than two pages. Callers set the count with setPageSize, then call setUp,
 * then call setSelectedPage as the page changes. Each dot's id is the hashCode of its index plus
 * "dot", so dots can be found again without keeping references.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinomex.R;

public class SlideLayout extends RelativeLayout {
	private float density;
	private int dotMarginDp = 5;
	private int pageSize;

	private int selectedPage;

	public SlideLayout(Context context) {
		super(context);
		init(context);
	}

	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void addDot(int id) {
		ImageView dot = new ImageView(getContext());
		dot.setId((id + "dot").hashCode());
		dot.setImageResource(R.drawable.cycle_page_normal);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (id != 0) {
			// For example, dot 2 sits right of dot 1 with a left margin of 5 dp, which is 10 px at
			// density 2. Dot 0 has no such rule and starts at the left edge.
			param.addRule(RelativeLayout.RIGHT_OF, (id - 1 + "dot").hashCode());
			param.leftMargin = (int) (dotMarginDp * density);
		}
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		dot.setLayoutParams(param);
		addView(dot);
	}

	private void updateVisibility() {
		if (pageSize <= 1) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	private void createDots() {
		if (pageSize <= 1) {
			return;
		}
		for (int i = 0; i < pageSize; i++) {
			addDot(i);
		}
		setSelectedPage(0);
	}

	public void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSelectedPage(int position) {
		// Both indices must have dots, within 0 to pageSize-1, or findViewById finds nothing. With
		// one page or fewer, no dots exist.
		if (selectedPage != position) {
			((ImageView) findViewById((selectedPage + "dot").hashCode()))
					.setImageResource(R.drawable.cycle_page_normal);
		}
		((ImageView) findViewById((position + "dot").hashCode()))
				.setImageResource(R.drawable.cycle_page_selected);
		selectedPage = position;
	}

	public void setUp() {
		updateVisibility();
		createDots();
	}
}
