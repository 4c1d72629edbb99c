/*
 * Finds a child view by id and caches it in a SparseArray kept as the parent view's tag, so that
 * tag must hold nothing else.
 */
package com.prinomex.ui.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int viewId) {

		// 以视图的tag缓存已查找到的子视图
		SparseArray<View> cache = (SparseArray<View>) view.getTag();
		if (cache == null) {
			cache = new SparseArray<View>();
			view.setTag(cache);
		}
		View innerView = cache.get(viewId);
		if (innerView == null) {
			innerView = view.findViewById(viewId);
			cache.put(viewId, innerView);
		}

		return (T) innerView;
	}
}
