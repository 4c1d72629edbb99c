/*
 * Shows the paid amount and a description taken from intent extras. Leaving by the complete
 * button, system back or the back key always opens the order list and finishes.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseActivity {
    @Extra
    String amount;
    @Extra
    String description;

    @ViewById
    TextView amountView;
    @ViewById
    TextView descriptionView;

    @AfterViews
    void initView() {
        initCustomTitleBar("支付结果", true, -1, -1, -1, false);

        amountView.setText("￥" + amount);
        descriptionView.setText(description);
    }

    /**
     * Ignores the view argument, which is why the back handlers can pass null.
     */
    public void complete(View view) {
        MyOrderListActivity_.intent(this).start();
        finish();
    }

    @Override
    public void onBackPressed() {
        complete(null);
    }

    /**
     * Routes the back key to the same exit as the button and returns false afterwards.
     */
    @Override
    protected boolean onBackKeyPressed() {
        complete(null);
        return false;
    }
}
