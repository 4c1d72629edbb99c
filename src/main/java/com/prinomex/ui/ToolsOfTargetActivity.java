/*
 * Lists extra tools fetched from the server and opens the matching screen when one is tapped.
 * setUp runs after the views are bound; it prepares the adapter and list, then calls loadTools.
 * loadTools makes its request off the main thread, caches the sorted list and posts it to the
 * adapter on the UI thread. The activity registers on eventBus in initViews and unregisters in
 * onPreDestroy; while registered, flashlight open and close events refresh the adapter.
 * onItemClick routes link items by display name and other items by type.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.bean.ToolItem;
import com.prinomex.bean.ToolsItemsResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.ToolsAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.FlashlightUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_tools_of_target)
public class ToolsOfTargetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @RestService
    UserMethod userMethod;

    ToolsAdapter adapter;

    @ViewById
    ListView listView;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    private FlashlightUtil flashlightUtil;

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @AfterViews
    void setUp() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the notification with id 7 when this screen opens.
        manager.cancel(7);
        initCustomTitleBar(getString(R.string.target_function_more), true, -1, -1, -1, false);
        adapter = new ToolsAdapter(this);
        flashlightUtil = new FlashlightUtil();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //加载数据
        loadTools();
    }

    /**
     * Runs off the main thread, so the adapter is touched only inside runOnUiThread. The shared
     * error handler is flagged as serving a background request before it is attached to the
     * client.
     */
    @Background
    void loadTools() {
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_other_newsChannel"));
        Response info = userMethod.getToolsItem(UserUtil.getCurrentUserID(), CCXUtil.getVersionCode(this));
        // Only Code 0 with data present updates anything. On any other outcome, the list and the
        // cache keep their previous contents.
        if (info != null && info.Code == 0 && info.getData() != null) {
            final ArrayList tools = ((ToolsItemsResult) info.getData()).List;
            if (tools != null) {
                // Sorts by the elements' natural ordering, which sets the displayed order; a null
                // list skips the sort.
                Collections.sort(tools);
            }
            // A null list is cached as an empty string under "TOOLS_ITEM_OF_LOCAL", while the
            // adapter still receives null.
            CacheUtil.saveDataToCache(this, "TOOLS_ITEM_OF_LOCAL", tools == null ? "" : tools);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // tools is final so this UI-thread runnable can capture it.
                    adapter.replaceTools(tools);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the flashlight helper before the base teardown.
        flashlightUtil.onDestroy();
        super.onDestroy();
    }

    /**
     * Delivered through eventBus while registered. OPEN refreshes the adapter with true and CLOSE
     * with false; other events are ignored.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_FLASH_LIGHT_OPEN) {
            adapter.refresh(true);
        } else if (event == CCXEvent.GeneralEvent.EVENT_FLASH_LIGHT_CLOSE) {
            adapter.refresh(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type "L" marks a link, and links are matched by Name against five string resources. A
        // link whose name matches none of them does nothing on tap.
        final ToolItem item = adapter.getItem(position);
        String name = item.Name;
        boolean isLink = item.Type.equals("L");
        if (isLink && name.equals(getString(R.string.target_function_jrrm))) {
            XYQListActivity_.intent(this).channel("Top10").title("今日热门").start();
        } else if (isLink && name.equals(getString(R.string.target_function_xzrw))) {
            XYQListActivity_.intent(this).channel("Group_Top10").title("小组热文").start();
        } else if (isLink && name.equals(getString(R.string.target_function_jpyc))) {
            XYQListActivity_.intent(this).channel("Selected").title("精品原创").start();
        } else if (isLink && name.equals(getString(R.string.target_function_xxyphb))) {
            NewUserRankActivity_.intentBuilder(this).start();
        } else if (isLink && name.equals(getString(R.string.target_function_points_shop))) {
            MobclickAgent.onEvent(this, "event_to_mall_from_more");
            CCXMallActivity_.intentBuilder(this).start();
        } else if (!isLink) {
            MobclickAgent.onEvent(this, "event_target_click_study_wechat");
            if (item.Type.equals("C")) {
                CourseChannelActivity_.intentBuilder(this).item(item).start();
            } else {
                NewsActivity_.intent(this).withType(1).withCurrentChannel(item.Channel).withToolItem(item).start();
            }
        }
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onPreDestroy, so onEvent receives events only during the
        // activity's life.
        eventBus.register(this);
    }
}
