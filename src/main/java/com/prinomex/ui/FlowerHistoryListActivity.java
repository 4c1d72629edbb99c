/*
 * Lists the current user's received or sent flowers in a RecyclerView. Pages load through
 * FlowerManager, with this activity as the callback and the adapter's last id as the cursor.
 * initAndLoad picks the list type and title bar and may wait for an ad; reload then builds the
 * list and requests the first page, and reaching the bottom requests the next. onSuccess and
 * onError append items or show the empty text. Taps open a user's home, a card or flower detail,
 * or a thanks screen, and thanks results returning through onActivityResult mark the matching
 * entry.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.bean.FlowerList;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CustomFunctionManager_;
import com.prinomex.manager.FlowerManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.ui.adapter.FlowerHistoryAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_article_list)
public class FlowerHistoryListActivity extends BaseActivity implements IDataCallBack<FlowerList> {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView emptyView;
    @ViewById
    View loadingView;
    @ViewById
    SHSwipeRefreshLayout swipeRefreshLayout;
    @Bean
    FlowerManager flowerManager;
    @Extra
    boolean isReceived;
    @Extra
    boolean hasCard;
    @Extra
    String tipMessage;

    private FlowerHistoryAdapter flowerAdapter;
    /**
     * 0 is received without the card view, 1 is sent, and 2 is received with the card view;
     * clickRight toggles between 0 and 2.
     */
    private int listType = 0;
    private ListAdManager adManager;
    /**
     * Taken from the first non-empty response and copied into each entry opened in detail.
     */
    private String province;

    private void setupList() {
        // A new adapter replaces any earlier one each time this runs, so the list starts empty.
        flowerAdapter = new FlowerHistoryAdapter(this, isReceived);

        recyclerView.setAdapter(flowerAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//去除刷新动画

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the dy of the latest onScrolled call; a positive value means the content moved
            // toward its end.
            private int lastScrollY;

            /**
             * 判断收否已到底部.
             */
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // Counts as the bottom when visible extent plus offset reaches the range, e.g. 800
                // + 1200 >= 2000.
                if (recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The next page is requested only at the bottom, only when s() on the layout is
                // false, and only after a positive last delta. Resetting lastScrollY afterwards
                // stops a later state change with no movement from firing again.
                if (isSlideToBottom(recyclerView) && !swipeRefreshLayout.s()) {
                    if (lastScrollY > 0) {//防止主动向下滚动时触发加载更多
                        swipeRefreshLayout.h();
                    }
                }

                lastScrollY = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollY = dy;
            }
        });

        // Only onLoading has a body here, and it requests the next page.
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void a(float dy, int state) {
            }

            @Override
            public void onLoading() {
                requestFlowers();
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void b(float dy, int state) {

            }
        });

        // Pull-down refresh is off, so paging happens only through the bottom-loading path.
        swipeRefreshLayout.setRefreshEnable(false);
    }

    private void requestFlowers() {
        // The adapter's last id is the page cursor, and listType selects which records come back.
        // Results arrive in onSuccess or onError.
        flowerManager.request(this, flowerAdapter.getLastId(), listType);
    }

    private void updateEmptyView() {
        if (flowerAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(isReceived ? "还没有心友送您鲜花哦，送给心友鲜花，一般也会得到心友的回赠哦，赶快行动吧！" :
                    "您还没有送出鲜花哦，快去别人的主页送出您的第一朵鲜花吧！");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @AfterViews
    void initAndLoad() {
        adManager = new ListAdManager(this, "flowerList");

        // Traced: received with hasCard gives 2, received without it gives 0, and sent always
        // gives 1.
        listType = isReceived ? hasCard ? 2 : 0 : 1;

        initCustomTitleBar(isReceived ? "获赠记录" : "送花记录", true, isReceived ? R.drawable.menu_rule : R.drawable.flower_des,
                isReceived ? hasCard ? R.drawable.icon_see_flower : R.drawable.icon_see_only_card : -1, -1, false);

        // For the received list with an ad configured, reload waits until the ad load ends, and
        // runs on success and on error alike.
        if (isReceived && adManager.hasConfigAd()) {
            progressBar.show();

            adManager.loadAd(new IDataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    reload();
                }

                @Override
                public void onError(int i, String s) {
                    reload();
                }
            });
        } else {
            reload();
        }
    }

    public FlowerHistoryAdapter getAdapter() {
        return flowerAdapter;
    }

    public ListAdManager getAdManager() {
        return adManager;
    }

    void reload() {
        // Opening the received list cancels notification 28, resets the "hzxh" cell notice and
        // posts an event so the home tab refreshes its status.
        if (isReceived) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(28);

            CustomFunctionManager_.getInstance_(this).updateCellNoticeStatus("hzxh", 0);

            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
        }

        setupList();

        loadingView.setVisibility(View.GONE);

        if (!progressBar.isShowing())
            progressBar.show();

        requestFlowers();

        if (!TextUtils.isEmpty(tipMessage))
            new CCXDialog(this, null, R.drawable.icon_text_known, tipMessage, true).show();

    }


    @Override
    @UiThread
    public void onSuccess(FlowerList result) {
        if (isActivityIsDestroyed()) return;

        try {
            // itemCount is read before anything is appended, so it shows whether this is the first
            // page. It sets the buildItems flag, the empty-result message and the scroll behaviour
            // below.
            int itemCount = flowerAdapter.getItemCount();
            swipeRefreshLayout.m();
            if (result.List != null && !result.List.isEmpty()) {

                int totalAmount = result.Total_flower;

                if (isReceived) {
                    setTitleBarTitle("总获赠：" + MyXYQHome.getFlowerAmount(totalAmount));
                }

                if (TextUtils.isEmpty(province)) {
                    province = result.My_province;
                }

                // The ad row is requested only for the first page of the received list, while the
                // adapter's last id is still 0.
                boolean showAd = flowerAdapter.getLastId() == 0 && adManager.hasConfigAd() && isReceived;

                flowerAdapter.appendItems(flowerAdapter.buildItems(result, itemCount > 0, showAd));

                updateEmptyView();
            } else {
                // An empty page after earlier items means the end was reached. An empty first page
                // shows the empty text instead.
                if (itemCount > 0) {
                    showTipsToastLong("没有更多数据了！");
                } else {
                    updateEmptyView();
                }

            }

            // The first page jumps to the top. Later pages scroll by the loading height after 10
            // ms, so the first new item moves up over the loading view.
            if (itemCount == 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else {
                //rv刷新后，将第一条数据滑到loadingView之上
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, swipeRefreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                    }
                }, 10);
            }

            dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickRight(View rightView) {
        super.clickRight(rightView);
        // btn2 switches listType between 0 and 2, swaps its icon to match, clears the list and
        // requests the first page of the other view. Any other right button opens the flower
        // description screen.
        if (rightView.getId() == R.id.btn2) {
            flowerAdapter.clearItems();

            if (listType == 0) {
                listType = 2;
                setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_see_flower);
            } else {
                listType = 0;
                setTitleBarImageBtnRes(R.id.btn2, R.drawable.icon_see_only_card);
            }

            progressBar.show();

            requestFlowers();
        } else {
            FlowerDesActivity_.intentBuilder(FlowerHistoryListActivity.this).start();
        }

    }

    public void clickUpVote(View view) {
    }

    public void clickUserInfo(View view) {
        FlowerHistoryData data = (FlowerHistoryData) view.getTag();
        // Tapping your own entry does nothing. Other users' homes open only if
        // UserUtil.canComeInHome allows it; otherwise the fill-in-info dialog appears.
        if (data.ID == UserUtil.getCurrentUserID()) return;//自己的个人主页不重复进入

        if (UserUtil.canComeInHome(data.ID)) {
            XYQHomeActivity_.intent(this).userId(data.ID).userName(data.Name).start();
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    public void refreshXYQ(View view) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is handled, whatever the request code. A GrantFlowerRequest in "data" is
        // read directly, and any other non-null value is cast to GrantCardRequest. A positive
        // Thanks id marks that entry thanked, whether the result came straight from
        // GrantFlowerActivity or was forwarded by FlowerDetailActivity.
        if (resultCode == RESULT_OK) {
            long flowerID = 0;
            Serializable serializable = data.getSerializableExtra("data");
            if (serializable != null && serializable instanceof GrantFlowerRequest) {
                flowerID = ((GrantFlowerRequest) serializable).Thanks;
            } else if (serializable != null) {
                flowerID = ((GrantCardRequest) serializable).Thanks;
            }

            if (flowerID > 0) {
                flowerAdapter.markThanked(flowerID);
            }
        }
    }

    @Override
    @UiThread
    public void onError(int i, String s) {
        if (isActivityIsDestroyed()) return;

        int itemCount = flowerAdapter.getItemCount();

        dismissProgressDialog();

        swipeRefreshLayout.n();
        swipeRefreshLayout.m();

        // With nothing shown, the empty text is the feedback. With items already shown, a
        // non-empty error message is shown as a toast instead.
        if (itemCount == 0) {
            updateEmptyView();
        } else {
            if (!TextUtils.isEmpty(s)) {
                showToastLong(s, 1);
            }
        }
    }

    public void toFlowerDetail(View view) {
        FlowerHistoryData data = (FlowerHistoryData) view.getTag();

        // The tagged data object is changed in place before it is passed on. FlowerDetailActivity
        // reads My_province for sent entries, and Unread is cleared once the entry has been
        // opened.
        data.My_province = province;//将自己的省份补上

        data.isMeSend = !isReceived;

        data.Unread = "";//点击过后将这个字段置空

        // Gift entries open the card detail with a fade and expect no result. Other entries open
        // the flower detail for result 1000, which comes back here when a thanks succeeds.
        if (data.isGift()) {
            MobclickAgent.onEvent(FlowerHistoryListActivity.this, "event_go_to_card_detail_" + isReceived);
            CardDetailActivity_.intent(FlowerHistoryListActivity.this)
                    .flowerHistory(data)
                    .historyMode(isReceived)
                    .start();

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {

            MobclickAgent.onEvent(FlowerHistoryListActivity.this, "event_go_to_flower_detail_" + isReceived);
            FlowerDetailActivity_.newIntentBuilder(FlowerHistoryListActivity.this)
                    .withData(data)
                    .withGet(isReceived)
                    .startForResult(1000);
        }
    }

    public void thanks(View view) {
        MobclickAgent.onEvent(this, "event_go_to_thanks");
        FlowerHistoryData data = (FlowerHistoryData) view.getTag();
        // Uses the same request code 1000 as the detail path, so onActivityResult treats both
        // alike.
        GrantFlowerActivity_.intentBuilder(this).userId(data.ID)
                .thanksId(data.GF_ID)
                .favicon(data.Favicon)
                .icon(data.Icon)
                .startForResult(1000);
    }

    @Override
    protected void onDestroy() {
        // adManager is still null if the activity is destroyed before initAndLoad runs.
        if (adManager != null)
            adManager.recycle();
        super.onDestroy();
    }
}
