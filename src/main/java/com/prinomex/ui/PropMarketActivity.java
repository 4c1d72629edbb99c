/*
 * Lists props in a store screen, with a transparent divider item after each prop in an
 * ArticleHomeAdapter list. The props come from the props extra when given and otherwise from
 * xyqManager.getMarketPropItems. Refresh and recharge events clear the list and fetch it again.
 * Tapping a prop opens PropDetailActivity with the same ownerId and offerId unless its Validation
 * is empty.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.Prop;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.event.CCXEvent;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hot_comments)
public class PropMarketActivity extends XYQBaseListActivity implements RecyclerViewItemClick {

    private ArticleHomeAdapter adapter;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    @Extra
    public ArrayList<Prop> props;

    @Extra
    public String sourceTag;

    @Extra
    public long ownerId;

    @Extra
    public long offerId;

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    public ArticleHomeAdapter getAdapter() {
        return adapter;
    }

    @Override
    @AfterViews
    void afterViews() {
        super.afterViews();
        initCustomTitleBar("道具商店", true, R.drawable.action_text_my_prop, -1, -1, false);
        setupRecyclerView();
        // A supplied list is shown as it is, with no progress bar and no request.
        if (props != null) {
            adapter.appendItems(buildItems(props));
        } else {
            progressBar.show();
            loadMarketProps();
        }
    }

    private void loadMarketProps() {
        // The source tag falls back to this class's simple name when none was passed; ownerId and
        // offerId are sent along with it.
        xyqManager.getMarketPropItems(new IDataCallBack<MarketProp>() {
            @Override
            public void onSuccess(@Nullable MarketProp marketProp) {
                // The callback can arrive after the screen is gone, so it returns before touching
                // the adapter; initWalletInfo runs on the response before its Items become list
                // entries.
                if (isActivityIsDestroyed()) return;

                dismissProgressDialog();

                if (marketProp == null) {
                    adapter.appendItems(null);
                } else {
                    marketProp.initWalletInfo();
                    adapter.appendItems(buildItems(marketProp.Items));
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                adapter.appendItems(null);
            }
        }, TextUtils.isEmpty(sourceTag) ? getClass().getSimpleName() : sourceTag, ownerId, offerId);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupRecyclerView() {
        adapter = new ArticleHomeAdapter(this, 1);
        recyclerView.setAdapter(adapter);
        disableItemAnimations(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        //屏蔽加载更多和刷新
        refreshLayout.setLoadmoreEnable(false);
        refreshLayout.setRefreshEnable(false);
    }

    /**
     * The divider is 20 dp converted to pixels, so a density of 3.0 gives 60; it uses view type 2
     * with a transparent colour.
     */
    protected RecyclerViewType createDividerType() {
        int color = Color.TRANSPARENT;
        int height = (int) (20 * CCXUtil.getDensity(this));
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.color = color;
        dividerAttr.height = height;
        return new RecyclerViewType(2).setDividerAttr(dividerAttr);
    }

    /**
     * A null or empty list yields one EmptyBean carrying the error text; otherwise each prop is
     * followed by a divider, so 3 props give 6 items.
     */
    public List<Object> buildItems(List<Prop> props) {
        List<Object> items = new ArrayList<>();
        if (props == null || props.isEmpty()) {
            items.add(new EmptyBean("系统异常，请稍后再试"));
            return items;
        }
        for (int i = 0, len = props.size(); i < len; i++) {
            Prop likeArticle = props.get(i);
            items.add(likeArticle);
            items.add(createDividerType());
        }
        return items;
    }

    @Override
    public void clickRight(View view) {
        MobclickAgent.onEvent(this, "event_to_my_prop_from_market");
        MyPropActivity_.intentBuilder(this).start();
    }


    public void onEvent(CCXEvent event) {
        // Clearing before the reload keeps the new result from being appended after the old
        // entries; PropDetailActivity posts the refresh event after a successful purchase.
        if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_PROP_MARKET || event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_PROP) {
            adapter.clearItems();
            loadMarketProps();
        }
    }

    @Override
    public void onItemClick(View view) {
        toDetail(view);
    }

    public void toDetail(View view) {
        Prop prop = (Prop) view.getTag();
        // The clicked view's tag must hold the Prop; an empty Validation shows Validation_desc in
        // a dialog and opens nothing.
        if (TextUtils.isEmpty(prop.Validation)) {
            new CCXDialog(this, null, R.drawable.icon_text_known, prop.Validation_desc, true).show();
            return;
        }
        // The analytics event name has the prop's Item_id appended.
        MobclickAgent.onEvent(this, "event_to_prop_detail_from_market" + prop.Item_id);
        PropDetailActivity_.intentBuilder(this).withProp(prop).withOwnerId(ownerId).withOfferId(offerId).start();
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }


}
