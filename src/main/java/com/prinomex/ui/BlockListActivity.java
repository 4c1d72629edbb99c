/*
 * Shows the user's block list in a RecyclerView, loads it through xyqManager with this activity as
 * the callback, and lets the user unblock a row or block it permanently. afterViews builds the
 * list and starts the first load. onSuccess appends the returned rows, onError stops the spinner,
 * and both then decide whether the empty view shows. A block-list-changed event from the event bus
 * clears the adapter and reloads. The unblock listener and callback reach back into adapter,
 * progressBar, eventBus and xyqManager, so those members stay package-visible.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BlockUserBean;
import com.prinomex.bean.BlockUserList;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.BlockUserAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.Truss;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_block_users)
public class BlockListActivity extends BaseActivity implements IDataCallBack<BlockUserList> {

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    @ViewById
    TextView emptyView;
    @Bean
    XYQManager xyqManager;

    /**
     * Created in setupRecyclerView, so the load callbacks and onEvent assume afterViews has
     * already run.
     */
    BlockUserAdapter adapter;

    @AfterViews
    void afterViews() {
        initCustomTitleBar("黑名单", true, -1, -1, -1, false);
        setupRecyclerView();
        progressBar.show();
        loadBlockList();
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onPreDestroy, so onEvent stops arriving once the activity
        // is torn down.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * The view is the row's unblock button. UnblockClickListener keeps it, then reads the row bean
     * from its tag_first, and UnblockCallback reads the row position from its tag_second.
     */
    public void unBlock(final View view) {
        String content = "取消拉黑后，对方将可以重新在您的文章下发表评论以及给您发私信了哦！确定此操作？";
        CCXDialog dialog = new CCXDialog(this, new UnblockClickListener(this, view), content, false);
        dialog.show();
    }

    public void getMoreFans(View view) {
        MobclickAgent.onEvent(this, "event_target_click_get_more_fans_from_my_fans");
        MoreFansDesActivity_.intentBuilder(this).start();
    }

    /**
     * The result comes back to this activity's onSuccess or onError.
     */
    private void loadBlockList() {
        xyqManager.getBlockList(this);
    }

    /**
     * Only the adapter's count decides this: 0 items shows the empty view, and 1 or more hides it.
     */
    final void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing comes first because onSuccess appends, and without it every reload would duplicate
     * the rows already shown.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED) {
            adapter.clearItems();
            loadBlockList();
        }
    }

    /**
     * Here the row bean sits in the view's plain tag, unlike the keyed tags read by unBlock. The
     * coloured span covers the three numbered consequence lines.
     */
    public void blockForever(View view) {
        final BlockUserBean user = (BlockUserBean) view.getTag();
        CharSequence msg = new Truss()
                .append("是否确认将" + user.Name + "心友永久拉黑?永久拉黑后:\n")
                .pushSpan(new ForegroundColorSpan(getResources().getColor(R.color.v2_color_4)))
                .append("1.您将无法再将这位心友取消拉黑！！！\n")
                .append("2.对方将会知道您已经将他加入了黑名单！！！\n")
                .append("3.对方将无法查看您的文章、无法进入您的主页")
                .popSpan()
                .build();
        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForeverBlock(user);
            }
        }, msg, false);
        dialog.show();
    }

    /**
     * On success the row is found by indexOf on the adapter's items, which compares with equals,
     * rather than by a stored position.
     */
    private void submitForeverBlock(final BlockUserBean user) {
        progressBar.show();
        xyqManager.postFinalBlock(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(@Nullable Object object) {
                dismissProgressDialog();
                showTipsToastLong("永久拉黑成功！");
                int pos = adapter.getItems().indexOf(user);
                adapter.removeItemAt(pos);
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // An empty or null message hides the spinner and shows no toast.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, user.ID);
    }

    @Override
    public void onSuccess(BlockUserList s) {
        progressBar.dismiss();
        adapter.appendItems(s.getUiList(this));
        updateEmptyView();
    }

    @Override
    public void onError(int i, String s) {
        progressBar.dismiss();
        refreshLayout.m();
        if (!TextUtils.isEmpty(s)) {
            showTipsToastLong(s);
        }
        updateEmptyView();
    }

    /**
     * CLEAR_TOP reuses an existing home activity in the task and drops whatever sits above it.
     */
    public void clickUserInfo(View view) {
        BlockUserBean bean = (BlockUserBean) view.getTag();
        XYQHomeActivity_.intent(this)
                .userId(bean.ID)
                .userName(bean.Name)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
    }

    /**
     * Pull-to-refresh and load-more are both off, so the list reloads only when the page opens or
     * a change event arrives.
     */
    private void setupRecyclerView() {
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);
        adapter = new BlockUserAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
    }
}
