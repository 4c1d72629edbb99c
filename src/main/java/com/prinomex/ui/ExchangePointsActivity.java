/*
 * Lets the user turn part of a cash balance into points at 2000 points per unit of currency. An
 * input filter limits what can be typed to a decimal amount with at most two fractional digits. A
 * text watcher shows a live preview of the points and warns when the amount exceeds the balance.
 * Pressing the confirm button validates the input again, sends the whole number of points through
 * XYQManager, and on success posts two events on the event bus and closes the screen.
 */
package com.prinomex.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.math.BigDecimal;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XYQManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_exchange_score)
public class ExchangePointsActivity extends BaseActivity {

    /**
     * Balance supplied by the caller as a string. Both the preview and the submit code parse it
     * with Double.valueOf.
     */
    @Extra
    String balance;

    @ViewById(R.id.empty)
    protected TextView balanceTip;

    @ViewById(R.id.content)
    protected EditText amountInput;

    @ViewById(R.id.score)
    protected TextView scoreView;

    @ViewById(R.id.sure)
    protected ImageButton confirmButton;

    @Bean
    XYQManager xyqManager;

    @AfterViews
    void setupViews() {
        initCustomTitleBar("兑换积分", true, -1, -1, -1, false);

        balanceTip.setText("可兑换余额：￥" + balance + "\n注:1元钱可兑换2000积分");
        // A numeric keyboard that allows a decimal point. The filter below limits the format
        // further.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            int maxDecimals = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceText = source.toString(); //即将输入的字符
                String destText = dest.toString();   //输入框中原本的内容

                //验证删除等按键
                if (TextUtils.isEmpty(sourceText)) {
                    // Deletions arrive with an empty source, and returning empty lets them go
                    // ahead.
                    return "";
                }

                //不允许首位等于'.'
                if (sourceText.equals(".") && destText.length() == 0) {
                    return "0.";
                }

                //首位输入0时自动补上小数点
                if (sourceText.equals("0") && destText.length() == 0) {
                    // Typing 0 into an empty field gives "0.", so a whole-number amount can never
                    // start with 0.
                    return "0.";
                }

                //若存在小数点，保留
                if (destText.contains(".")) {
                    int index = destText.indexOf(".");        // 找到小数点的索引
                    // Counts the digits between the dot and the insertion point. With "1.23" in
                    // the field and the cursor at the end, dend is 4 and index is 1, so 3 is not
                    // under the limit of 3 and the keystroke is dropped. With "1.2", 2 is under it
                    // and the keystroke is allowed.
                    int length = dend - index;                  // 截取得到小数点后的位数
                    if (length >= maxDecimals + 1) {
                        return "";
                    }
                }
                return null;
            }
        }});

        amountInput.addTextChangedListener(new TextWatcher() {
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
                // Inputs that are empty or still zero clear the preview rather than being parsed.
                if (TextUtils.isEmpty(text) || text.equals("0") || text.equals("0.") || text.equals(".")) {
                    scoreView.setText("");
                    return;
                }

                Float step;
                // Compares the amount as typed, so a trailing dot such as "2." parses as 2.0.
                if (Double.valueOf(balance) - Double.valueOf(text) < 0) {
                    showWarnToastLong("输入的金额不能大于余额哦");
                    scoreView.setText("");
                    return;
                }
                if (text.endsWith(".")) {
                    text += "0";
                }

                // For example, "1.5" gives 3000 and "2." becomes "2.0", which gives 4000. intValue
                // drops any fraction left by float rounding.
                step = Float.valueOf(text) * 2000;
                scoreView.setText("兑换" + step.intValue() + "积分");
            }
        });
    }

    @Click(R.id.sure)
    public void submitExchange() {
        String inputAmount = amountInput.getText().toString().trim();
        // The same empty and zero checks as the preview, run again because the button can be
        // pressed at any time.
        if (TextUtils.isEmpty(inputAmount) || inputAmount.equals("0") || inputAmount.equals("0.")) {
            showWarnToastLong("请输入有效的兑换金额哦");
            return;
        }
        if (inputAmount.endsWith(".")) {
            inputAmount += "0";
        }

        // The balance is checked again here, since the preview warning does not block the button.
        if (Double.valueOf(balance) - Double.valueOf(inputAmount) < 0) {
            showWarnToastLong("输入的金额不能大于余额哦");
            return;
        }

        progressBar.show();
        IDataCallBack callBack = new IDataCallBack<Object>() {
            @Override
            public void onSuccess(@Nullable Object result) {
                dismissProgressDialog();
                showTipsToastLong("兑换成功！");
                // Two events are posted on the event bus before the screen finishes, so other
                // listening screens can reload their data.
                eventBus.post(CCXEvent.GeneralEvent.EVENT_GROUP_WITHDRAW_SUBMIT);
                eventBus.post(CCXEvent.GeneralEvent.EVENT_REFRESH_MINE);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                // The progress dialog is always dismissed, but an error with an empty message
                // shows no toast.
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        };
        // The amount is sent as whole points. For example, 0.01 gives 20 points, and intValue
        // truncates any fraction.
        xyqManager.PostPointsRecharge(callBack, String.valueOf(new BigDecimal(inputAmount).multiply(BigDecimal.valueOf(2000)).intValue()));
    }

}
