/*
 * Builds a drop-down menu for an XYQListActivity whose rows come from an XYQActionListAdapter
 * given this provider and the category. Each row view carries a Character tag that decides the
 * action. onClick calls showPopup. A row click passes the row view to handleMenuClick, which reads
 * the tag and reopens the menu, drives the activity's curtain or channel menu, or opens a home
 * page or search screen, then dismisses. getMenuIconRes maps the same codes to drawables, so codes
 * used for icons and for actions must agree.
 */
package com.prinomex.ui.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.prinomex.ui.FindXYV2Activity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.XYQListActivity;
import com.prinomex.ui.adapter.XYQActionListAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("InflateParams")
public class XYQActionProvider implements View.OnClickListener {
    /**
     * Typed as XYQListActivity because handleMenuClick reaches its curtainView and
     * showChannelMenu.
     */
    private XYQListActivity activity;
    private LayoutInflater inflater;
    private XYQActionListAdapter adapter;
    private PopupWindow popupWindow;
    private int pressCount;
    /**
     * Passed to the adapter, which decides the rows for this category.
     */
    private String category;

    public XYQActionProvider(XYQListActivity activity, String category) {
        this.activity = activity;
        this.category = category;
        inflater = LayoutInflater.from(activity);
    }

    private void setupListView(ListView listView) {
        adapter = (XYQActionListAdapter) listView.getAdapter();
        if (adapter == null) {
            adapter = new XYQActionListAdapter(activity, this, category);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                handleMenuClick(view);
            }
        });
    }

    private void showPopup(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        pressCount = 0;
        ViewGroup menuLayout = (ViewGroup) inflater.inflate(R.layout.popup_menu, null);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width is 175 dp in pixels, e.g. density 2.0 gives 350 px.
        popupWindow = new PopupWindow(menuLayout, (int) (175 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setupListView((ListView) menuLayout.findViewById(R.id.pop_menu_list));

        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v2_label5));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.showAsDropDown(view, 0, 0);

        menuLayout.setFocusableInTouchMode(true);
        menuLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    pressCount++;
                    // The listener ignores the key action, so one MENU press sending down and up
                    // events reaches 2 and dismisses; false passes the event on.
                    if (pressCount == 2 && popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    public void handleMenuClick(View view) {
        // Each row view must carry a Character tag. 'm' calls onClick with the row view, so
        // showPopup replaces this popup with one anchored to that row. A code with no branch does
        // nothing and leaves the popup open.
        final char function_code = (Character) view.getTag();
        if ('m' == function_code) {
            onClick(view);
        } else if ('C' == function_code) {
            activity.curtainView.onRopeClick();
            dismissPopup();
        } else if ('P' == function_code) {
            MobclickAgent.onEvent(activity, "event_target_click_publish_from_xyq_list");
            activity.showChannelMenu();
            dismissPopup();
        } else if ('H' == function_code) {
            MobclickAgent.onEvent(activity, "event_target_click_xyq_home_from_xyq_list");
            // The home page opens only when the user's info is filled in; otherwise a fill-in
            // dialog is shown. The popup closes in both cases.
            if (UserUtil.theUserInfoIsFilled()) {
                XYQHomeActivity_.intent(activity).userId(UserUtil.getCurrentUserID()).userName(UserUtil.getCurrentUser().getName()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            } else {
                UserUtil.showFillUserInfoDialog(activity);
            }
            dismissPopup();
        } else if ('S' == function_code) {
            // Storing "X" under HAS_CLICK_SEARCH_USER changes the icon getMenuIconRes later
            // returns for 'S' on non-official rows.
            CCXUtil.savePara(activity, "HAS_CLICK_SEARCH_USER", "X");
            MobclickAgent.onEvent(activity, "event_target_click_find_xy_from_xyq_list");
            FindXYV2Activity_.intentBuilder(activity).start();
            dismissPopup();
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Maps a function code to its icon, with is_official choosing other drawables for 'H' and 'S'.
     * For example, ('S', false) gives icon_search_light until a search click stores the flag, then
     * icon_action_search_xy.
     */
    public int getMenuIconRes(Context context, char function_code, boolean is_official) {
        if ('P' == function_code)
            return R.drawable.icon_action_publish;
        else if ('H' == function_code && !is_official)
            return R.drawable.icon_action_my_home_page;
        else if ('H' == function_code)
            return R.drawable.btn_action_more_my_home;
        else if ('S' == function_code && !is_official)
            return !TextUtils.isEmpty(CCXUtil.getPara("HAS_CLICK_SEARCH_USER", context)) ? R.drawable.icon_action_search_xy : R.drawable.icon_search_light;
        else if ('S' == function_code)
            return R.drawable.btn_action_more_search;
        else if ('m' == function_code)
            return R.drawable.v2_action_more;
        else if ('C' == function_code)
            return R.drawable.btn_action_channel;
        // Codes with no mapping give -1, which is not a drawable id.
        return -1;
    }

    @Override
    public void onClick(View view) {
        showPopup(view);
    }
}
