/*
 * Shows guard data for a user in one RecyclerView, in one of two modes. Without a guardResponse
 * extra, loadData fetches the guard list for userId in mode 0. The list then holds a header item,
 * a titled section of Guard rows and a closing contribution note. With the extra, the passed
 * response is shown at once in mode 1 with its Watch rows. Row taps open user pages or privilege
 * dialogs. sendGift reopens this screen in mode 1 for one's own id, or opens the prop market for
 * another user. Leaving first shows a notice dialog when the data carries one.
 */
package com.prinomex.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.Guard;
import com.prinomex.bean.GuardResponse;
import com.prinomex.bean.LeftRightText;
import com.prinomex.bean.Watch;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hot_comments)
public class GuardActivity extends BaseActivity {

    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;

    private ArticleHomeAdapter adapter;
    private int mode; // 0:守护列表 1:我守护的人

    @Bean
    XYQManager xyqManager;

    /**
     * The fetched response in mode 0 or the passed extra in mode 1; stays null after a failed
     * fetch.
     */
    private GuardResponse guardData;

    @Extra
    long userId;

    @Extra
    GuardResponse guardResponse;

    @AfterViews
    void afterViews() {
        // The title and both right-button icons depend only on whether a response was passed in.
        initCustomTitleBar(guardResponse == null ? "守护列表" : "我付出的守护值", true,
                guardResponse == null ? R.drawable.menu_rule : -1,
                guardResponse == null ? R.drawable.icon_action_text_p_g_rank : -1, -1, false);
        setupRecyclerView();
        loadData();
    }

    /**
     * Zero durations and no change animations, so items appended after loading appear without
     * animation. The cast holds for RecyclerView's default DefaultItemAnimator.
     */
    public void disableItemAnimations(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void clickRight(View v) {
        if (v.getId() == R.id.btn2) {
            MobclickAgent.onEvent(this, "event_to_guard_rank_from_guard");
            PopularityRankActivity_.intent(this).start();
        } else {
            RichTextActivity_.intentBuilder(this).contentType(0).start();
        }
    }

    public void clickUserInfo(View v) {
        // Rows carry their Watch or Guard bean as the view tag. A Guard whose Guard id is not
        // positive has no user to open.
        Object item = v.getTag();
        if (item instanceof Watch) {
            XYQHomeActivity_.intent(this).userId(((Watch) item).ID).start();
        } else if (item instanceof Guard) {
            if (((Guard) item).Guard > 0) {
                XYQHomeActivity_.intent(this).userId(((Guard) item).Guard).start();
            }
        }
    }

    private void setupRecyclerView() {
        adapter = new ArticleHomeAdapter(this, 2);
        recyclerView.setAdapter(adapter);

        final View parent = (View) recyclerView.getParent();
        parent.setBackgroundColor(Color.parseColor("#FAFAFA"));
        parent.setPadding(0, 0, 0, 0);

        disableItemAnimations(recyclerView); //取消动画
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh and load-more are both off, so data is loaded only once, from
        // afterViews.
        refreshLayout.setLoadmoreEnable(false);
        refreshLayout.setRefreshEnable(false);
    }

    private void loadData() {
        // showData appends, so clearing first stops a repeated call from stacking a second copy.
        adapter.clearItems();
        if (guardResponse != null) {
            // mode is 0 by default and set to 1 only here, so the fetch path always builds mode 0
            // lists.
            mode = 1;
            guardData = guardResponse;
            showData();
        } else {
            progressBar.show();
            xyqManager.getGuardList(new IDataCallBack<GuardResponse>() {
                @Override
                public void onSuccess(@Nullable GuardResponse guardResponse) {
                    dismissProgressDialog();
                    GuardActivity.this.guardData = guardResponse;
                    showData();
                }

                @Override
                public void onError(int i, String s) {
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(s)) {
                        showWarnToastLong(s);
                    }
                    // guardData keeps its old value, null on the first load, so showData adds the
                    // error row.
                    showData();
                }
            }, userId);
        }
    }

    private List<Object> buildItems() {
        GuardResponse guard = this.guardData;
        List<Object> list = new ArrayList<>();
        // targetUserId is written on guardData itself before cloning. type is written only on the
        // clone, which becomes the first item.
        guard.targetUserId = userId;
        final GuardResponse guardResult = guard.clone();
        guardResult.type = mode;
        list.add(guardResult);
        List<Object> midList = new ArrayList<>();
        if (mode == 0 && guard.Guard_list != null && !guard.Guard_list.isEmpty()) {
            List<Guard> guardList = guard.Guard_list;
            // index and currentTargetUserId are set on the beans held by guardData, not on copies.
            for (int i = 0, size = guardList.size(); i < size; i++) {
                Guard g = guardList.get(i);
                g.index = i;
                g.currentTargetUserId = userId;
                midList.add(g);
            }
        } else if (mode == 1) {
            if (guard.Watch_list != null && !guard.Watch_list.isEmpty()) {
                List<Watch> watchList = guard.Watch_list;
                for (int i = 0, size = watchList.size(); i < size; i++) {
                    Watch g = watchList.get(i);
                    g.index = i;
                    midList.add(g);
                }
            }
        }
        // The section title row is added only when rows follow it. For example, mode 0 on one's
        // own id gives 守护我的人, mode 0 for another user gives 守护Ta的人, and mode 1 gives 我守护的人.
        if (!midList.isEmpty()) {
            final String title = mode == 0 && UserUtil.getCurrentUserID() == userId ? "守护我的人" :
                    (mode == 0 ? "守护Ta的人" :  "我守护的人");
            LeftRightText item = new LeftRightText();
            item.leftText = title;
            item.leftTextColor = Color.parseColor("#898c8d");
            item.rightText = "七日守护值";
            list.add(item);
            list.addAll(midList);
        }
        final String text = guard.ID_o_contribute;
        // In mode 0 only, a non-empty contribution text closes the list as its last item.
        if (mode == 0 && !TextUtils.isEmpty(text)) {
            list.add(new EmptyBean(text));
        }
        return list;
    }

    private void showData() {
        if (guardData == null) {
            // A failed load shows only this row, with no header item.
            adapter.addItem(new EmptyBean("数据异常，请稍后再试"));
        } else {
            adapter.appendItems(buildItems());
        }
    }

    @Override
    public void onBackPressed() {
        // With a notice, back shows it and skips the default handling; the dialog's button then
        // finishes the activity.
        if (guardData != null && !TextUtils.isEmpty(guardData.Popularity_rank_notice)) {
            CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
            },R.drawable.icon_text_known, guardData.Popularity_rank_notice, true);
            dialog.show();
        } else {
            super.onBackPressed();
        }

    }

    // 标题栏返回交给 onBackPressed 处理
    @Override
    protected boolean canGoBack() {
        onBackPressed();
        return false;
    }

    public void sendGift(View v) {
        // For one's own id, this screen opens again with the current data through setResponse,
        // which shows the mode 1 list. Otherwise the prop market opens for the viewed user, with
        // this class's simple name as the source.
        if (userId == UserUtil.getCurrentUserID()) {
            MobclickAgent.onEvent(this,"event_to_my_guard_user");
            GuardActivity_.intentBuilder(this).setTargetUserId(userId).setResponse(guardData).start();
        } else {
            MobclickAgent.onEvent(this,"event_to_send_gift_from_guard");
            PropMarketActivity_.intentFor(this).withId(userId).withFromClassName(this.getClass().getSimpleName()).start();
        }
    }

    public void toPermission(View v) {
        Object item = v.getTag();

        // Defaults to the viewed user; a Watch row switches to the watched user's ID, while a
        // Guard row keeps userId.
        long id = userId;
        String permissionType = "";
        String permissionDesc = "";
        if (item != null && item instanceof Watch) {
            Watch watch = (Watch) item;
            id = watch.ID;
            permissionType = watch.Privilege_type;
            permissionDesc = watch.Privilege_desc;
        } else if (item != null && item instanceof Guard) {
            Guard guard = (Guard) item;
            id = userId;
            permissionType = guard.Privilege_type;
            permissionDesc = guard.Privilege_desc;
        }

        // With no description no dialog is shown, whatever the type.
        if (TextUtils.isEmpty(permissionDesc)) {
            return;
        }

        CCXDialog cloudMsgDialog = null;
        // A null Privilege_type is treated like an empty one.
        if ("C".equals(permissionType)) {
            final long anchor = id;
            cloudMsgDialog = new CCXDialog(this, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HotCommentActivity_.intent(GuardActivity.this).targetId(anchor).start();
                }
            }, R.drawable.icon_text_known, R.drawable.icon_text_to_see_see, permissionDesc, false);
        } else if (TextUtils.isEmpty(permissionType)) {
            cloudMsgDialog = new CCXDialog(this, null, R.drawable.icon_text_known, permissionDesc, true);
        }

        if (cloudMsgDialog != null) {
            cloudMsgDialog.show();
            cloudMsgDialog.setTitle("特权提示");
        }
    }
}
