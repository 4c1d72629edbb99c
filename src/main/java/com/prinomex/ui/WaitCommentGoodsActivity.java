/*
 * Shows the current user's goods that are awaiting a review. init sets up the title and list,
 * shows progress and starts loadWaitCommentGoods on a background thread, whose response
 * showWaitCommentResult renders on the main thread. goComment confirms with the user, then opens
 * the review screen with request code 1000, and a successful result triggers a reload.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.bean.WaitCommentGoodsResult;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.WaitCommentGoodsAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_aq_before_sale)
public class WaitCommentGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewById
    ListView listView;
    @ViewById
    TextView emptyTextView;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Created in initListView. It stays null until init has run.
     */
    private WaitCommentGoodsAdapter adapter;

    private void initListView() {
        adapter = new WaitCommentGoodsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @UiThread
    void showWaitCommentResult(Response<WaitCommentGoodsResult> result) {
        // Progress is dismissed first, so it closes on every outcome, including a null response.
        progressBar.dismiss();
        // There are four outcomes. A non-empty list is shown. Data with a null or empty list shows
        // the empty text and clears the adapter. A response without data goes to ExceptionUtil. A
        // null response does nothing more.
        if (result != null && result.getData() != null && result.getData().Evaluate_goods != null && !result.getData().Evaluate_goods.isEmpty()) {
            emptyTextView.setVisibility(View.GONE);
            adapter.update(result.getData().Evaluate_goods);
        } else if (result != null && result.getData() != null) {
            emptyTextView.setVisibility(View.VISIBLE);
            adapter.update(null);
        } else if (result != null) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }


    @AfterViews
    protected void init() {
        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar("待评价商品", true, -1, -1, -1, false);
        emptyTextView.setText("您没有需要评价的商品哦,购买商品收到货后就可以评价啦！");
        initListView();
        // The progress indicator stays up until showWaitCommentResult dismisses it.
        progressBar.show();
        loadWaitCommentGoods();
    }

    @Background
    void loadWaitCommentGoods() {
        userMethod.setRestErrorHandler(restErrorHandler);
        // The root URL is looked up by key on each call, so every load uses the current settings.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_evaluate_goods"));
        Response<WaitCommentGoodsResult> result = userMethod.getWaitCommentResult(UserUtil.getCurrentUserID());
        // Called from the worker. The @UiThread annotation moves the rendering onto the main
        // thread.
        showWaitCommentResult(result);
    }

    public void clickItem(View v) {
        MobclickAgent.onEvent(this, "event_shop_click_goods_item_from_wcg");
        // The view must carry an Integer under tag_second; a missing tag fails when it is unboxed.
        GoodsDetailActivity_.intentBuilder(this)
                .goodsId((int) v.getTag(R.id.tag_second)).start();
    }

    public void goComment(final View button) {
        MobclickAgent.onEvent(this, "event_shop_click_go_comment_from_wcg");
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the user confirms, not when goComment is called, and it
                // must be an EvaluateGoodsBean.
                WaitCommentGoodsResult.EvaluateGoodsBean bean = (WaitCommentGoodsResult.EvaluateGoodsBean) button.getTag();
                SubmitGoodsCommentActivity_.intent(WaitCommentGoodsActivity.this)
                        .goodsId(bean.Goods_id)
                        .orderId(bean.Order_id)
                        .startForResult(1000);
            }
        }, "请确定您已经收到了商品无误，并无需办理售后或退货，再进行商品评价哦！如需售后服务，请打开订单后点击屏幕下方“联系客服”", false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only RESULT_OK reloads the list. A cancelled review leaves it unchanged.
                if (resultCode != RESULT_OK) break;
                loadWaitCommentGoods();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes straight into the adapter's current data.
        GoodsDetailActivity_.intentBuilder(this).goodsId(adapter.getItem(position).Goods_id).start();
    }
}
