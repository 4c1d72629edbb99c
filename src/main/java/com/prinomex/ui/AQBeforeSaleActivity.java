/*
 * Lists the pre-sale questions asked about one goods item. On start it cancels the notification
 * for that item and loads the questions on a background thread through the REST client, whose root
 * URL comes from the system settings. showOrders then fills the adapter or shows the empty text on
 * the UI thread. The title bar's right button opens the question form, and a successful result
 * triggers a reload. A new intent carrying a goodsId switches the screen to that item.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AQBeforeSaleResult;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.AQBeforeSaleAdapter;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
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
 * 售前问题界面
 */
@EActivity(R.layout.activity_aq_before_sale)
public class AQBeforeSaleActivity extends BaseActivity {

    @Extra
    long goodsId;

    @ViewById
    ListView listView;

    @ViewById
    TextView emptyText;

    @RestService
    UserMethod userRestClient;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    private AQBeforeSaleAdapter adapter;

    private TransferImage transferImage;

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the goods id cut down to an int, so it must match the id used
        // when the notification was posted.
        manager.cancel(Long.valueOf(goodsId).intValue());
    }

    private void initListView() {

        transferImage = TransferImage.q(this);

        adapter = new AQBeforeSaleAdapter(this);
        listView.setAdapter(adapter);
    }

    @UiThread
    void showOrders(Response<AQBeforeSaleResult> response) {
        progressBar.dismiss();
        if (response == null || response.getData() == null || response.getData().Ps_orders == null
                || response.getData().Ps_orders.isEmpty()) {
            if (response == null || response.getData() == null) {
                if (response != null) {
                    ExceptionUtil.handleExceptionCode(response);
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                adapter.update(null);
            }

        } else {
            emptyText.setVisibility(View.GONE);
            adapter.update(response.getData().Ps_orders);
        }
    }

    @AfterViews
    protected void initViews6() {

        cancelNotification();
        userRestClient.setRestErrorHandler(restErrorHandler);

        initCustomTitleBar("常见问题", true, R.drawable.icon_ask_goods_question_text, -1, -1, false);

        emptyText.setText("来发布第一个问题吧！");

        initListView();

        progressBar.show();
        loadGoodsQuestions();
    }

    /**
     * True when the given id equals the item this screen shows.
     */
    public boolean isCurrentGoods(long goodsID) {
        return goodsID == goodsId;
    }

    @Background
    void loadGoodsQuestions() {
        userRestClient.setRestErrorHandler(restErrorHandler);
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_ps_orders"));

        showOrders(userRestClient.getGoodsAQ(UserUtil.getCurrentUserID(), goodsId));
    }

    public void clickImage(View view) {
        // The view carries the question bean, the tapped picture's index and the list of image
        // views in three tags, and all three must be set by the adapter for this cast to succeed.
        AQBeforeSaleResult.PsOrdersBean bean = (AQBeforeSaleResult.PsOrdersBean) view.getTag(R.id.tag_first);
        int index = (Integer) view.getTag(R.id.tag_second);
        List imageViewList = (List) view.getTag(R.id.tag_three);

        TransferImage.Builder builder = new TransferImage.Builder(this);
        builder.a(-1);
        builder.c(imageViewList);
        builder.b(bean.Pics);
        builder.d(index);
        builder.e(transferImage);
        transferImage.A();
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        SubmitGoodsQuestionActivity_.intent(this).goodsId(goodsId).startForResult(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000 with RESULT_OK reloads the list; a cancelled form leaves it as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // 提交成功后需要重新加载一次，以获得问题的数据
            loadGoodsQuestions();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onBackPressed() {
        // While transferImage is shown, back goes to it through o instead of leaving the screen.
        if (transferImage != null && transferImage.isShown()) {
            transferImage.o();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // -1 marks a missing extra, in which case goodsId is kept and nothing is reloaded.
        long newGoodsId = intent.getLongExtra("goodsId", -1);
        if (newGoodsId != -1) {
            goodsId = newGoodsId;

            loadGoodsQuestions();
        }

    }
}
