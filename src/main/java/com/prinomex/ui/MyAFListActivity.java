/*
 * Shows the current user's after-sales orders, with an optional order id taken from the extras and
 * sent with the request. setupViews starts the first loadOrders, which fetches off the UI thread.
 * handleResult then fills the list or shows the empty view on the UI thread. Events received after
 * initViews registers with the event bus trigger reloads, either at once or on the next onRestart
 * through pendingRefresh.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.ListView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.bean.AFListResult;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.AFListAdapter;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_af_list)
public class MyAFListActivity extends BaseActivity {

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById(R.id.listview)
    ListView listView;
    @ViewById(R.id.empty)
    View emptyView;

    @Extra
    long orderId;

    private AFListAdapter adapter;
    /**
     * Set when a refresh is asked for while another screen is in front. handleResult clears it
     * when any result arrives, so each restart before then reloads again.
     */
    private boolean pendingRefresh = false;

    private void initAdapter() {
        adapter = new AFListAdapter(this);
        listView.setAdapter(adapter);
    }

    // Reload right away only while this screen is in front; otherwise reload on restart.
    private void refreshOrDefer() {
        if (CCXApplication.getInstance().getCurrentContext() instanceof MyAFListActivity) {
            loadOrders();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @AfterViews
    void setupViews() {
        userMethod.setRestErrorHandler(restErrorHandler);
        // With no order id (orderId 0), -1 is passed in place of the right-hand icon; for any
        // other id, such as 42, the icon resource is passed.
        initCustomTitleBar("售后单", true, orderId == 0 ? -1 : R.drawable.icon_find_customer_text, -1, -1, false);
        initAdapter();
        progressBar.show();
        loadOrders();
    }

    @UiThread
    public void handleResult(Response<AFListResult> result) {
        // A null result only dismisses the progress bar. Code 0 with a non-empty Af_orders list
        // fills the adapter. Code 0 with data but a null or empty list shows the empty view and
        // leaves the adapter's rows as they were. Code 0 with null data does nothing more, and any
        // other code goes to ExceptionUtil.
        progressBar.dismiss();
        pendingRefresh = false;
        if (result != null && result.Code == 0
                && result.getData() != null && result.getData().Af_orders != null && !result.getData().Af_orders.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.update(result.getData().Af_orders);
        } else if (result != null && result.Code == 0 && result.getData() != null) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (result != null && result.Code != 0) {
            ExceptionUtil.handleExceptionCode(result);
        }

    }

    @Background
    public void loadOrders() {
        // The root URL is looked up from system settings and set on the shared userMethod just
        // before each request.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_af_orders"));
        handleResult(userMethod.getAFList(UserUtil.getCurrentUserID(), orderId));
    }

    public void clickItem(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_af_item_from_m_af_l");
        AFDetailResult item = (AFDetailResult) view.getTag(R.id.tag_second);
        AFDetailActivity_.intentBuilder(this).afId(item.Af_id).start();
    }

    @Override
    public void clickRight(View view) {
        if (view.getId() == R.id.btn1) {
            AQAfterOrderActivity_.intent(MyAFListActivity.this).orderId(orderId).start();
        }
    }

    public void onEvent(CCXEvent.GeneralEvent event) {
        // A created question reloads at once, even when this screen is not in front; an
        // after-sales status change goes through refreshOrDefer instead.
        if (event == CCXEvent.GeneralEvent.EVENT_CREATE_ORDER_QUESTION_SUCCESS) {
            loadOrders();
        } else if (event == CCXEvent.GeneralEvent.EVENT_NEED_REFRESH_AF_STATUS) {
            refreshOrDefer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a deferred refresh reloads here; a plain return to this screen keeps the current
        // list.
        if (pendingRefresh) {
            progressBar.show();
            loadOrders();
        }
    }

    @Override
    protected void initViews() {
        // Paired with unregister in onPreDestroy; onEvent receives events only between the two.
        eventBus.register(this);
    }
}
