package com.prinomex.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.Date;

/**
 * Bottom menu for the radio sleep timer. A choice stores the "HH:mm" stop time under the same key
 * the FM settings use (FM_AUTO_PAUSE_TIME + user id), which FMManager checks to pause playback;
 * "不开启" clears it.
 */
public class CloseFMTimeSettingWindow extends PopupWindow {

    private static final int[] MINUTES = {0, 10, 20, 30, 60, 90};

    private Activity activity;
    private TextView currentView;

    public CloseFMTimeSettingWindow(Activity activity) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        currentView = addRow(layout, "", null);
        currentView.setTextColor(Color.GRAY);
        for (final int minutes : MINUTES) {
            addRow(layout, minutes == 0 ? "不开启" : minutes + "分钟后关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveStopTime(minutes);
                    dismiss();
                }
            });
        }
        addRow(layout, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    private TextView addRow(LinearLayout layout, String text, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        int padding = CCXUtil.dip2px(activity, 14);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(18);
        row.setText(text);
        row.setOnClickListener(listener);
        layout.addView(row);
        return row;
    }

    private String getKey() {
        return "FM_AUTO_PAUSE_TIME" + UserUtil.getCurrentUserID();
    }

    private void saveStopTime(int minutes) {
        String time = minutes == 0 ? "" :
                CCXUtil.getFormatDate("HH:mm", new Date(System.currentTimeMillis() + minutes * 60000L));
        CCXUtil.savePara(activity, getKey(), time);
    }

    public void show() {
        String time = CCXUtil.getPara(getKey(), activity);
        currentView.setText(TextUtils.isEmpty(time) ? "定时关闭：未开启" : "定时关闭：" + time + " 停止播放");
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
