/*
 * An AndroidX ActionProvider whose action view is a clickable TextView in white 16-size text
 * showing the date formatted as "yyyy-MM-dd". Tapping it posts EVENT_ON_CLICK_TIME_WIDGET on the
 * default EventBus, leaving any response to subscribers.
 */
package com.prinomex.ui.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import com.prinomex.R;
import com.prinomex.event.CCXEvent;
import com.prinomex.util.CCXUtil;

import de.greenrobot.event.EventBus;

public class TimeActionProvider extends ActionProvider implements View.OnClickListener {

    private TextView timeView;
    private Context context;

    public TimeActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_ON_CLICK_TIME_WIDGET);
    }

    @Override
    public View onCreateActionView() {
        timeView = new TextView(context);
        timeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The date text is set only when the view is created, so it keeps that day's date until a
        // new view is made.
        timeView.setText(CCXUtil.getFormatDate("yyyy-MM-dd"));
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(16);
        timeView.setGravity(Gravity.CENTER_VERTICAL);
        timeView.setClickable(true);
        timeView.setOnClickListener(this);
        // The 30 px right padding keeps the date away from the action bar's edge; the selector
        // background gives press feedback.
        timeView.setPadding(0, 0, 30, 0);
        timeView.setBackgroundResource(R.drawable.actionbar_bg_selector);
        return timeView;
    }
}
