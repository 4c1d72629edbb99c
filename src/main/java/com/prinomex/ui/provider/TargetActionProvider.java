/*
 * Shows a drop-down list of targets from a TargetListAdapter and turns a pick into an EventBus
 * event or a new screen. Unlike the menu providers, it keeps one PopupWindow after the first call,
 * and later calls to showTargetPopup reload the targets and show the same window again. Row clicks
 * arrive at onItemClick, which confirms closing an active urgent target before passing the
 * position on to handleTargetClick. handleTargetClick treats the last row as "find target", the
 * second-to-last as "all targets" when there are more than two rows, and other rows as targets to
 * select.
 */
package com.prinomex.ui.provider;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prinomex.R;
import com.prinomex.dao.Target;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.ui.FindTargetActivity_;
import com.prinomex.ui.adapter.TargetListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TargetActionProvider implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater;

    private Context context;
    private TargetListAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Holds the last picked target, which is also the object carried by the posted change event.
     */
    private Target selectedTarget;

    public TargetActionProvider(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void setupListView(ListView listView) {
        // Runs only on the first show; later shows refresh this same adapter instead of replacing
        // it.
        adapter = new TargetListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * An empty-string or null value counts as no urgent target; any other value is cast to Long
     * and is urgent when non-zero.
     */
    private boolean hasUrgentTarget() {
        Object v = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");
        if (v != null && TextUtils.isEmpty(v.toString())) {
            return false;
        }
        long currentUrgentTarget = v == null ? 0 : (Long) v;
        return currentUrgentTarget != 0;
    }

    private void handleTargetClick(int position) {
        int count = adapter.getCount();
        // With 5 rows, position 4 opens FindTargetActivity_, position 3 posts the all-targets
        // event, and 0 to 2 select a target. With 2 rows, position 1 opens the finder and position
        // 0 is a target, since the count > 2 test fails.
        if (position == count - 1) {
            Intent intent = new Intent(context, FindTargetActivity_.class);
            context.startActivity(intent);
        } else if (count > 2 && position == count - 2) {
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_ALL_TARGET_POSITION);

        } else {
            selectedTarget = (Target) adapter.getItem(position);
            // Picking the target whose ID is 1L skips the analytics event, but the change event is
            // still posted.
            if (selectedTarget.getID() != 1L) {
                MobclickAgent.onEvent(context, "event_monitor_select_target");
            }
            CCXEvent.GeneralEvent e = CCXEvent.GeneralEvent.EVENT_CURRENT_TARGET_CHANGE;
            // The picked target travels in a pooled Message attached to the event before it is
            // posted.
            Message msg = Message.obtain();
            msg.obj = selectedTarget;
            e.setMessage(msg);
            EventBus.getDefault().post(e);
        }
        // The window is only dismissed, not cleared, so showTargetPopup reuses it next time.
        popupWindow.dismiss();
    }

    @SuppressLint("InflateParams")
    public void showTargetPopup(View view) {
        if (popupWindow != null) {
            // On reuse the adapter reloads its targets before the window is shown again, 5 px
            // lower than on first show.
            adapter.loadTargets();
            adapter.notifyDataSetChanged();
            // The hidden (detached) list misses that change: it measures its rows again when shown.
            popupWindow.getContentView().findViewById(R.id.pop_menu_list).requestLayout();
            popupWindow.showAsDropDown(view, 0, 5);
        } else {
            ViewGroup menuLayout = (ViewGroup) inflater.inflate(R.layout.popup_menu, null);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width is half the screen plus 100 px, e.g. 720 px wide gives 460 px.
            popupWindow = new PopupWindow(menuLayout, dm.widthPixels / 2 + 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            setupListView((ListView) menuLayout.findViewById(R.id.pop_menu_list));

            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v2_label5));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.showAsDropDown(view, 0, 0);

            menuLayout.setFocusableInTouchMode(true);
            menuLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Here a MENU event closes a showing popup at once and is consumed by
                    // returning true, with no press counting.
                    if (keyCode == KeyEvent.KEYCODE_MENU && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {

        // While an urgent target is active, yes clears it to 0L and posts the close request with a
        // Message whose what is 900, then handles the pick; no drops the pick.
        if (hasUrgentTarget()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.tips_title);
            builder.setMessage(R.string.tips_urgent_close_confirm_on_exit);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    GlobalSessionManager.INSTANCE.setValue("currentUrgentTarget", 0l);
                    CCXEvent.IndexFragmentEvent e = CCXEvent.IndexFragmentEvent.EVENT_URGENT_REQUEST_CLOSE;
                    Message msg = Message.obtain();
                    msg.what = 900;
                    e.setMessage(msg);
                    EventBus.getDefault().post(e);
                    handleTargetClick(position);
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            handleTargetClick(position);
        }


    }

}
