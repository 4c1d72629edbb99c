/*
 * Builds a drop-down popup menu anchored to a given view, with a header showing the current user's
 * icon, name and phone number above the rows of a MenuListAdapter. showMenuPopup inflates the
 * layout, fills the header through bindUserInfo, wires the list through setupListView and shows
 * the window. A row click first asks hasUrgentTarget, which reads "currentUrgentTarget" from
 * GlobalSessionManager. It then either asks for confirmation or goes straight to handleMenuClick,
 * which starts an activity or posts an EventBus event by position. At most one popup is kept in
 * popupWindow: opening a new one dismisses the old one, and handling a click clears it.
 */
package com.prinomex.ui.provider;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.ChildInfoActivity_;
import com.prinomex.ui.NoticesActivity_;
import com.prinomex.ui.SettingActivity_;
import com.prinomex.ui.SuggestionActivity_;
import com.prinomex.ui.WebBrowserActivity_;
import com.prinomex.ui.adapter.MenuListAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import de.greenrobot.event.EventBus;

/**
 * Layouts here are inflated with a null parent because popup content has no parent view to attach
 * to; this suppression allows that.
 */
@SuppressLint("InflateParams")
public class MoreActionProvider {

    private Context context;
    private LayoutInflater inflater;

    private PopupWindow popupWindow;
    /**
     * Counts MENU key events for the current popup and is reset to 0 by each showMenuPopup; the
     * listener does not check the key action, so one press that sends both a down and an up event
     * already reaches 2.
     */
    private int pressCount;

    public MoreActionProvider(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void setupListView(ListView listView) {
        // Keeps an adapter the list already has and otherwise creates one; setAdapter runs after
        // showMenuPopup has added the header, so the header becomes the first row.
        MenuListAdapter adapter = (MenuListAdapter) listView.getAdapter();
        if (adapter == null) {
            adapter = new MenuListAdapter(context);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With an urgent target active, the click is held behind a yes/no dialog: yes
                // resets the session value to 0L, posts the close request, then runs the menu
                // action; no drops the click. position is final so the dialog listener can use it.
                if (hasUrgentTarget()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.tips_title);
                    builder.setMessage(R.string.tips_urgent_close_confirm_on_exit);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GlobalSessionManager.INSTANCE.setValue("currentUrgentTarget", 0l);
                            EventBus.getDefault().post(CCXEvent.IndexFragmentEvent.EVENT_URGENT_REQUEST_CLOSE);
                            handleMenuClick(position);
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
                    handleMenuClick(position);
                }
            }
        });
    }

    private boolean hasUrgentTarget() {
        Object v = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");
        // An empty-string value counts as no urgent target, and so does null (read as 0); any
        // other value is cast to Long, so 42L gives true and the 0L written on confirm gives
        // false.
        if (v != null && TextUtils.isEmpty(v.toString())) {
            return false;
        }
        long currentUrgentTarget = v == null ? 0 : (Long) v;
        return currentUrgentTarget != 0;
    }

    /**
     * Positions count the header added in showMenuPopup, so position 0 is the user-info header and
     * the adapter's own rows start at 1.
     */
    private void handleMenuClick(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(context, ChildInfoActivity_.class);
                context.startActivity(intent);
                break;
            case 1:
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_CHANGE_TO_MY_LOCATION);
                break;
            case 2:
                NoticesActivity_.intentBuilder(context).start();
                break;
            case 3:
                SuggestionActivity_.intent(context).start();
                break;
            case 4:
                Intent sc = new Intent();
                sc.setClass(context, SettingActivity_.class);
                context.startActivity(sc);
                break;
            case 5:
                // Opens the in-app browser with a fixed title and the URL stored under
                // "Questions_child"; a position with no case does nothing here.
                WebBrowserActivity_.intent(context).title(context.getString(R.string.more_system_question)).url(SystemSettingManager.getUrlByKey("Questions_child")).start();
        }
        // Runs after every position, including unmatched ones, so any click closes the menu and
        // forgets the window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showMenuPopup(View paramView) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        pressCount = 0;
        ViewGroup menuLayout = (ViewGroup) inflater.inflate(R.layout.popup_menu, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is half the screen plus 100 px, e.g. 1080 px wide gives 640 px; the last argument
        // makes the window focusable so it can receive keys.
        popupWindow = new PopupWindow(menuLayout, dm.widthPixels / 2 + 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View header = LayoutInflater.from(context).inflate(R.layout.popup_menu_userinfo, null);
        bindUserInfo(header);
        ListView listView = (ListView) menuLayout.findViewById(R.id.pop_menu_list);
        // The header is added before setupListView sets the adapter, which keeps it as row 0.
        listView.addHeaderView(header);
        setupListView(listView);

        // A background drawable lets outside touches and Back dismiss the window on older Android
        // versions.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.v2_label5));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.showAsDropDown(paramView, 0, 0);

        // The content root must be focusable in touch mode for its OnKeyListener to receive the
        // MENU key.
        menuLayout.setFocusableInTouchMode(true);
        menuLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    pressCount++;
                    if (pressCount == 2 && popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
                // Returning false lets every key event continue to normal handling, including the
                // Back key.
                return false;
            }
        });
    }

    /**
     * Fills a view that has pop_user_icon, pop_user_nickname and phone children from the current
     * user. A numeric icon string picks a face modulo 12, e.g. "15" gives index 3. Any other icon
     * string uses face 0.
     */
    public void bindUserInfo(View user_info_view) {
        ImageView iconView = (ImageView) user_info_view.findViewById(R.id.pop_user_icon);
        User user = UserUtil.getCurrentUser();
        // 设置头像
        if (CCXUtil.isNumeric(user.getIcon()))
            iconView.setImageResource(UserUtil.cuteFaceResIds[Integer.valueOf(user.getIcon()) % 12]);
        else
            iconView.setImageResource(UserUtil.cuteFaceResIds[0]);
        // 显示信息
        ((TextView) user_info_view.findViewById(R.id.pop_user_nickname)).setText(user.getName());
        ((TextView) user_info_view.findViewById(R.id.phone)).setText(user.getPhone_no());
    }

}
