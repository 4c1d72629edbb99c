/*
 * Supplies a clickable action-bar view, built in the constructor, that opens a drop-down news menu
 * from a NewsMenuAdapter for the given type. onClick calls showPopup, which replaces any open
 * popup, sets up the list and shows it under the clicked view. A row click goes to
 * handleMenuClick, which opens settings, a function guide or the collection screen, then dismisses
 * and clears the popup. The type given at construction reaches both the adapter and the collection
 * screen.
 */
package com.prinomex.ui.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prinomex.R;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.ui.NewsCollectionActivity_;
import com.prinomex.ui.NewsSettingActivity_;
import com.prinomex.ui.adapter.NewsMenuAdapter;

@SuppressLint("InflateParams")
public class NewsActionProvider implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept in a field because handleMenuClick asks it for the collection title; it is set in
     * setupListView, so it is non-null once a popup has been shown.
     */
    private NewsMenuAdapter adapter;

    /**
     * Counts MENU key events for the current popup and is reset to 0 by each showPopup.
     */
    private int pressCount;
    private int type;

    private ImageView actionIcon;
    private View actionView;
    private PopupWindow popupWindow;

    public NewsActionProvider(Context context, int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
        // Building the action view here means it exists as soon as the provider is constructed.
        initActionView();
    }

    private void setupListView(ListView listView) {
        // Reuses an adapter the list already has, otherwise creates one for this type.
        adapter = (NewsMenuAdapter) listView.getAdapter();
        if (adapter == null) {
            adapter = new NewsMenuAdapter(context, type);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                handleMenuClick(position);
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
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is 175 dp turned into pixels, e.g. density 3.0 gives 525 px.
        popupWindow = new PopupWindow(menuLayout, (int) (175 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    pressCount++;
                    // The listener ignores the key action, so one MENU press that sends down and
                    // up events reaches 2 and dismisses the popup; false passes the event on.
                    if (pressCount == 2 && popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * This list has no header, so position 0 is the first adapter row; positions past 3 only
     * dismiss the popup.
     */
    private void handleMenuClick(int position) {
        switch (position) {
            case 0:
                NewsSettingActivity_.intent(context).start();
                break;
            case 1:
                FunctionGuideManager_.getInstance_(context).toFunctionNews(context, "News");
                break;
            case 2:
                // The collection screen gets the same type plus a title whose string resource the
                // adapter picks for that type.
                NewsCollectionActivity_
                        .intent(context)
                        .withType(type)
                        .withTitle(context.getString(adapter.getCollectionTitleRes(type))).start();
                break;
            case 3:
                FunctionGuideManager_.getInstance_(context).toFunctionNews(context, "Read");
                break;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Only a showing popup is dismissed and forgotten; a popup that exists but is hidden keeps its
     * reference.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void initActionView() {
        actionView = inflater.inflate(R.layout.action_bar_layout, null);
        actionIcon = (ImageView) actionView.findViewById(R.id.action_bar_icon);
        actionIcon.setImageResource(R.drawable.actionbar_more_icon);
        // The inflated action view itself handles clicks, so the popup drops down beneath it.
        actionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        showPopup(view);
    }
}
