/*
 * ViewPager whose pages are a caller-supplied list of views, with an optional row of dot
 * indicators in a separate LinearLayout. The inner adapter reads the shared items list directly.
 * The add and remove methods change that list, notify the adapter and rebuild the dots. initData
 * must run first to supply the dot container. After each page change the dots are shown, then
 * hidden again 1.5 s later by hideDotsRunnable.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinomex.R;

import java.util.List;

/**
 * 自带点点点的ViewPager
 */
public class ViewPagerWithDot extends ViewPager implements View.OnClickListener {
	/**
	 * Shared with the caller's list by reference; the adapter, the dots and getCount all read it,
	 * and null means there are no pages.
	 */
	private List<View> items;//数据

	private LinearLayout dotContainer;
	/**
	 * Holds one dot per page, built only when there are at least two pages; the enabled dot marks
	 * the current page.
	 */
	private ImageView[] dots;
	/**
	 * Index of the enabled dot, kept in step with the selected page by the page change listener.
	 */
	private int currentIndex = 0;
	private Context context;//上下文对象
	private AdapterForViewPagerWithDot adapter;

	public ViewPagerWithDot(Context context) {
		super(context);
		this.context = context;
		adapter = new AdapterForViewPagerWithDot();
		setAdapter(adapter);
	}

	public ViewPagerWithDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new AdapterForViewPagerWithDot();
		setAdapter(adapter);
	}

	public class AdapterForViewPagerWithDot extends PagerAdapter {

		@Override
		public int getCount() {
			if (items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A view may still sit in a parent from an earlier instantiate, and a view can have
			// only one parent, so it is detached first.
			ViewGroup parent = (ViewGroup) items.get(position).getParent();
			if (parent != null) {
				parent.removeView(items.get(position));
			}
			((ViewPager) container).addView(items.get(position), 0);
			return items.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The list may have shrunk before the pager destroys an old position, so positions out
			// of range are skipped.
			if(position < items.size()) {
				container.removeView(items.get(position));
			}
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so after a restore the pages are rebuilt from items.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, so
			// additions and removals anywhere in the list show up.
			return POSITION_NONE;
		}
	}

	/**
	 * 创建底部小点
	 */
	private void createDots() {
		int length = items.size();
		// With zero or one page no dots are built, and the container and dots array are left as
		// they were.
		if (length <= 1)
			return;
		dots = new ImageView[length];

		if (dotContainer.getChildCount() > 0) {
			dotContainer.removeAllViews();
		}
		for (int i = 0; i < length; i++) {
			dots[i] = new ImageView(context);
			dots[i].setImageResource(R.drawable.dot_selector);
			dots[i].setEnabled(false);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins here are raw pixels: 8 px to the left of each dot.
			params.setMargins(8, 0, 0, 0);

			dotContainer.addView(dots[i], params);
		}
		dotContainer.requestLayout();
		// Rebuilding always selects the first dot, whichever page is showing.
		currentIndex = 0;
		dots[currentIndex].setEnabled(true);// 设置为选中状态
	}

	/**
	 * 初始化数据源
	 * 
	 * @param data 数据源
	 * @param containerLayout 位于ViewPager上的小点父容器
	 */
	public void initData(List<View> data, LinearLayout containerLayout) {
		items = data;
		dotContainer = containerLayout;
		createDots();

		// Each call replaces the previous listener, so repeated initData calls do not stack
		// handlers.
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (dots == null) {
					return;
				}
				if (dots.length <= 1) {
					return;
				}
				containerLayout.setVisibility(View.VISIBLE);
				// Cancelling the pending hide first means only the timer from the latest page
				// change can hide the dots.
				containerLayout.removeCallbacks(hideDotsRunnable);
				dots[currentIndex].setEnabled(false);
				dots[position].setEnabled(true);
				currentIndex = position;
				containerLayout.postDelayed(hideDotsRunnable, 1500);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Any scroll, including a drag that does not change pages, makes the dots visible
				// again.
				containerLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		getAdapter().notifyDataSetChanged();
	}

	/**
	 * 添加数据源
	 */
	public void addData(List<View> data) {
		if (data == null)
			return;
		// A null list is adopted as given; otherwise the new views are appended to the existing
		// list object.
		if (items == null) {
			items = data;
		} else {
			items.addAll(data);
		}
		// Re-running initData reuses the earlier dot container, so that container must already be
		// set once the list holds two or more views.
		initData(items, dotContainer);
		// Setting the off-screen limit to the page count keeps every page attached instead of
		// destroying pages while paging.
		setOffscreenPageLimit(getCount());
	}

	public void addData(View view) {
		// Requires items to be non-null, meaning initData or addData(List) has run before.
		items.add(view);
		adapter.notifyDataSetChanged();
		createDots();
		setOffscreenPageLimit(getCount());
	}

	public void removeData(View view) {
		try {
			items.remove(view);
			adapter.notifyDataSetChanged();
			createDots();
			setOffscreenPageLimit(getCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空视图
	 */
	public void clear() {
		// Only drops the list; the adapter and dots are not refreshed here, but getCount then
		// reports 0.
		items = null;
	}

	/**
	 * 获取总页数
	 */
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * 获取当前页面索引
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * 获取子view
	 */
	public View getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return items.get(position);
	}

	@Override
	public void onClick(View v) {
	}

	// 翻页后延时隐藏小点
	private Runnable hideDotsRunnable = new Runnable() {
		@Override
		public void run() {
			// INVISIBLE keeps the container's space in the layout, so the surrounding views do not
			// shift.
			dotContainer.setVisibility(INVISIBLE);
		}
	};
}
