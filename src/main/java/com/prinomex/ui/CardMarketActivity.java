package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Gift;
import com.prinomex.bean.GiftMarket;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.CardMarketAdapter;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Card market: lists the cards (gifts) that can be sent to targetUserId. A tap on a card's click
 * area (android:onClick="selectCard") returns that Gift to the caller as the "data" extra.
 */
@EActivity(R.layout.activity_card_market)
public class CardMarketActivity extends BaseActivity {
    @Extra
    long targetUserId;

    @Bean
    XYQManager xyqManager;

    @ViewById
    GridView gridView;

    private CardMarketAdapter adapter;

    @AfterViews
    void afterViews() {
        initCustomTitleBar("贺卡市场", true, -1, -1, -1, false);
        adapter = new CardMarketAdapter(this);
        gridView.setAdapter(adapter);
        progressBar.show();
        // Gift id 0 asks for the whole market instead of one card.
        xyqManager.getGiftList(new IDataCallBack<GiftMarket>() {
            @Override
            public void onSuccess(GiftMarket market) {
                dismissProgressDialog();
                if (market != null) {
                    adapter.setGifts(market.Gift_list);
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, 0, targetUserId);
    }

    public void selectCard(View view) {
        setResult(RESULT_OK, new Intent().putExtra("data", (Gift) view.getTag()));
        finish();
    }
}
