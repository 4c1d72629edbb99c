/*
 * A full-width popup that inflates window_article_media, dims the host activity's window to 0.7
 * alpha while shown and restores full opacity when dismissed. init must run before the popup is
 * shown or updateBtnText is called, since it creates contentView and sets the dismiss listener
 * that undoes the dimming.
 */
package com.prinomex.ui.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.prinomex.R;

public class ShowMediaWindow extends PopupWindow {

	private Activity activity;
	private View contentView;

	public ShowMediaWindow(Activity context) {
		super();
		this.activity = context;
	}

	private void resetWindowAlpha() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * init content view by resource layout
	 */
	public void init() {
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.window_article_media, /* parent */null, false);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x0));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				resetWindowAlpha();
			}
		});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Failures while dimming are ignored, so the popup stays shown with the activity at its
		// previous alpha.
		try {
			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			lp.alpha = 0.7f;
			activity.getWindow().setAttributes(lp);
		} catch (Exception e) {
		}
	}

	/**
	 * 1 表示 未选择 2 表示 已选择 音乐
	 * 
	 * @param type
	 */
	public void updateBtnText(int type) {
		Button btn1 = (Button) contentView.findViewById(R.id.btn1);
		Button btn2 = (Button) contentView.findViewById(R.id.btn2);

		// Types 1 and 2 differ only in btn1's label. Any other value, such as 0 or 3, relabels
		// btn2 and switches it to the red selector, while btn1 gets the type-1 label.
		if (type == 1) {// 未选择背景音乐
			btn1.setText("设置背景音乐");
			btn2.setText("设置文章视频");
			btn2.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
		} else if (type == 2) {// 已选背景音乐
			btn1.setText("修改已选音乐");
			btn2.setText("设置文章视频");
			btn2.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
		} else {// 已选视频
			btn1.setText("设置背景音乐");
			btn2.setText("清除已选视频");
			btn2.setBackgroundResource(R.drawable.v2_btn_red_selector);
		}
	}
}
