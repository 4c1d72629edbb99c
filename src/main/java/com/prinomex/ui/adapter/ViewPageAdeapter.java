/*
 * Shows a fixed list of prebuilt views as ViewPager pages, and the key for each page is the view
 * itself.
 */
package com.prinomex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPageAdeapter extends PagerAdapter {

	private List<View> pages;

	public ViewPageAdeapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		if (pages != null) {
			return pages.size();
		}

		return 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		try {
			View page = pages.get(position);
			// A view can have only one parent, so a page still attached elsewhere is detached
			// before it is added; any failure is printed and the page is returned anyway.
			if (page.getParent() == null) {
				((ViewPager) view).addView(page, 0);
			} else {
				((ViewGroup) page.getParent()).removeView(page);
				((ViewPager) view).addView(page, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the page view as its key.
		return view == object;
	}

}
