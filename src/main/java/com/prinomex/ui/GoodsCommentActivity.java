/*
 * Shows the review list for one product, identified by the goodsId extra. When the views are ready
 * it clears that product's notification, sets up the error handler and list adapter, and starts
 * loadComments. loadComments fetches the reviews off the main thread and passes the response to
 * showComments, which fills the list or shows the empty text. Tapping a picture opens a large
 * preview, and the back key closes that preview before it leaves the page. A RESULT_OK answer to
 * request 1000 loads the list again.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GoodsComment;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.GoodsCommentAdapter;
import com.prinomex.util.ExceptionUtil;
import com.hitomi.tilibrary.TransferImage;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 商品评价
 */
@EActivity(R.layout.activity_aq_before_sale)
public class GoodsCommentActivity extends BaseActivity {
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById
    ListView listView;
    @ViewById
    TextView emptyView;
    /**
     * Filled from the launching intent. It stays 0 if the caller gave no goodsId, and that 0 is
     * then used both as the notification id and as the request parameter.
     */
    @Extra
    long goodsId;

    private TransferImage transferImage;
    private GoodsCommentAdapter adapter;

    /**
     * 取消该商品对应的通知栏消息提醒
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is the product id narrowed to int, so only the low 32 bits count: an
        // id of 4294967297 cancels notification 1.
        notificationManager.cancel(Long.valueOf(goodsId).intValue());
    }

    private void setupListView() {
        transferImage = TransferImage.q(GoodsCommentActivity.this);
        adapter = new GoodsCommentAdapter(this);
        listView.setAdapter(adapter);
    }

    @AfterViews
    void afterViews() {
        cancelNotification();
        // Set here before the first load. loadComments sets it again because it can also be
        // started from onActivityResult.
        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar("评价列表", true, -1, -1, -1, false);
        setupListView();
        emptyView.setText("暂还没人进行评价哦，购买商品收到货后就可以评价啦！");
        progressBar.show();
        loadComments();
    }

    @Background
    void loadComments() {
        userMethod.setRestErrorHandler(restErrorHandler);
        // The root URL is looked up by key on every load, so a changed setting takes effect on the
        // next reload.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_evaluation"));
        Response<GoodsComment> commentResponse = userMethod.getGoodsComment(goodsId);
        showComments(commentResponse);
    }

    @UiThread
    void showComments(Response<GoodsComment> response) {
        progressBar.dismiss();
        // There are four outcomes. A non-empty review list fills the adapter. Data with a null or
        // empty list shows the empty text and clears the adapter. A response without data goes to
        // the error-code handler. A null response only dismisses the progress bar.
        if (response != null && response.getData() != null && response.getData().Evaluations != null && !response.getData().Evaluations.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.update(response.getData().Evaluations);
        } else if (response != null && response.getData() != null) {
            emptyView.setVisibility(View.VISIBLE);
            adapter.update(null);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    public void clickImage(View view) {
        // The tapped view must carry the review, the picture position and the thumbnail views in
        // these three tags before the click, or the casts here fail.
        GoodsComment.EvaluationsBean item = (GoodsComment.EvaluationsBean) view.getTag(R.id.tag_first);
        int position = (int) view.getTag(R.id.tag_second);
        List views = (List) view.getTag(R.id.tag_three);

        TransferImage.Builder transferImageBuilder = new TransferImage.Builder(this);
        transferImageBuilder.a(Color.WHITE);
        transferImageBuilder.c(views);
        transferImageBuilder.b(item.Pics);
        transferImageBuilder.d(position);
        transferImageBuilder.e(this.transferImage);
        transferImage.A();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码1000返回成功时重新加载评价列表
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            loadComments();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBackPressed() {
        //大图预览时，点击返回键应还原图片，而不是退出当前页面
        if (transferImage != null && transferImage.isShown()) {
            // Handled here so the back key closes the preview instead of finishing the page.
            transferImage.o();
        } else {
            super.onBackPressed();
        }
    }
}
