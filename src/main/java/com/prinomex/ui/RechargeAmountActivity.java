/*
 * Lets the user pick a preset top-up amount from two rows of tiles or type a custom one, then
 * starts a recharge through WalletManager. clickAmount keeps a single selected view, re-renders
 * every tile label and switches the custom input between bold-with-cursor and plain. sure turns
 * the selection's tag into an amount string and validates it. The wallet manager is registered in
 * afterViews and released in onDestroy; the event bus is registered in initViews and dropped in
 * onPreDestroy; a pay or recharge success event closes the screen.
 */
package com.prinomex.ui;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.TipsResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;
import com.prinomex.util.KeyboardChangeListener;
import com.prinomex.util.Truss;
import com.prinomex.widget.AmountEditText;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge_amount)
public class RechargeAmountActivity extends BaseActivity
{
    @ViewById
    protected View defaultAmountView;
    @ViewById(R.id.other_amount)
    protected AmountEditText amountInput;
    @ViewById(R.id.other_xb)
    protected TextView xbHintView;
    @ViewById
    protected TextView rechargeTipsView;
    
    @ViewById
    protected ScrollView scrollView;
    
    @ViewById(R.id.line1)
    protected LinearLayout firstLine;
    @ViewById(R.id.line2)
    protected LinearLayout secondLine;
    
    @Bean
    WalletManager walletManager;
    @ViewById(R.id.tips)
    protected TextView tipsView;
    
    @ViewById
    protected TextView amountTitle;
    
    /**
     * The single selected amount view, or null before any choice. Its tag holds an index, where 0
     * to 5 pick presets and 6 means the custom input.
     */
    private View selectedAmountView = null;


    /**
     * Builds a two-line label: the price in bold or normal style, then the coin amount in color
     * v2_color_2 at 18dp. For "30" selected it reads ￥30 in bold above 30心币.
     */
    private CharSequence buildAmountLabel(String amount, boolean selected) {
        Truss truss = new Truss();
        if (selected) {
            truss.pushSpan(new StyleSpan(Typeface.BOLD));
        }else {
            truss.pushSpan(new StyleSpan(Typeface.NORMAL));
        }

        truss.append("￥" + amount);
        truss.popSpan();
        truss.append("\n");
        truss.pushSpan(new ForegroundColorSpan(getResources().getColor(R.color.v2_color_2)));
        truss.pushSpan(new AbsoluteSizeSpan(18, true));
        truss.append(amount + "心币");
        truss.popSpan();

        return truss.build();
    }

    /**
     * Children are matched to amounts by position: in the first row child i uses amounts[i], and
     * the second row continues at i + top. With three tiles on top, the second row starts at "50".
     * Both rows together must hold at most six TextView children. Only the tile equal to
     * selectedAmountView gets a bold price.
     */
    private void updateAmountViews() {
        String[] amounts = new String[]{ "6", "12", "30","50", "100", "200"};

        int top = firstLine.getChildCount();
        for (int i = 0; i < top; i++) {
            TextView tv = (TextView)firstLine.getChildAt(i);
            CharSequence label = buildAmountLabel(amounts[i], (tv == selectedAmountView));
            tv.setText(label);
        }

        int bottom = secondLine.getChildCount();
        for (int i = 0; i < bottom; i++) {
            TextView tv = (TextView)secondLine.getChildAt(i);
            int index = i + top;


            CharSequence label = buildAmountLabel(amounts[index], (tv == selectedAmountView));
            tv.setText(label);
        }

    }

    private void updateAmountTypeface() {
        // Tag "6" marks the custom-amount view. The bold style and cursor are applied after a
        // 100ms delay, while the other branch applies at once and also hides the keyboard.
        if (selectedAmountView != null && selectedAmountView.getTag().toString().equals("6")) {
            amountInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 选中自定义金额时加粗字体
                    amountTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    amountInput.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    amountInput.setCursorVisible(true);
                }
            }, 100);

        } else {
            // 非加粗字体
            amountTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            amountInput.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            hideSoftInput(amountInput.getWindowToken());
            amountInput.setCursorVisible(false);
        }
    }

    /**
     * The fixed sentence always comes first, and server tips go on a second line when they are
     * non-empty. Null and empty tips both show only the fixed sentence.
     */
    private void showRechargeTips(String tips) {

        String defaultTips = "每充值一元均可获得50经验哦";
        String content = "";
        if (!TextUtils.isEmpty(tips)) {
            content = defaultTips.concat("\n").concat(tips);
        } else {
            content = defaultTips;
        }

        rechargeTipsView.setText(content);
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar("心币充值", true, R.drawable.icon_action_text_question, -1, -1, false);
        updateAmountViews();
        // Paired with walletManager.onDestroy in onDestroy.
        walletManager.register();
        amountInput.addTextChangedListener(new TextWatcher() {
            String text;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            // A non-empty, non-zero entry shows the coin preview and, if nothing is selected yet,
            // selects defaultAmountView. A preset that is already selected stays selected. An
            // empty or zero entry clears the preview.
            @Override
            public void afterTextChanged(Editable s) {
                text = amountInput.getText().toString();
                if (!TextUtils.isEmpty(text) && Double.valueOf(text) != 0) {
                    xbHintView.setText(text + "心币");
                    if(selectedAmountView == null) {
                        clickAmount(defaultAmountView);
                    }
                } else {
                    xbHintView.setText("");
                }
                
            }
        });

        setupKeyboardListener();


        // A null result on success and any error both fall back to showing only the fixed tip.
        walletManager.requestRechargeTips(new IDataCallBack<TipsResult>() {
            @Override
            public void onSuccess(@Nullable TipsResult result) {
                if (result == null) {
                    showRechargeTips(null);
                } else {
                    showRechargeTips(result.Tips);
                }
            }

            @Override
            public void onError(int i, String s) {
                showRechargeTips(null);
            }
        });
    }

    /**
     * Each time the keyboard appears, the view scrolls to the bottom, defaultAmountView is
     * selected and the input takes focus.
     */
    public void setupKeyboardListener() {
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);

        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow){
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    clickAmount(defaultAmountView);
                    amountInput.requestFocus();
                }

            }
        });
    }
    
    /**
     * Restores the previous tile's background before highlighting the new one, so only one view is
     * highlighted at a time. It then re-renders the labels and typeface and hides the error tip.
     */
    public void clickAmount(View view)
    {
        if (selectedAmountView != null) {
            selectedAmountView.setBackgroundResource(R.drawable.shape_reward_retangle);        
        }
        
        view.setBackgroundResource(R.drawable.v2_news_title_choosen);
        selectedAmountView = view;
        updateAmountViews();
        updateAmountTypeface();

        tipsView.setVisibility(View.GONE);
    }
    
    @Override
    public void clickRight(View actionView) {
        super.clickRight(actionView);

        RechargeDesActivity_.intentBuilder(this).start();
    }
    
    @Override
    protected void onDestroy() {
        walletManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Registers for onEvent; onPreDestroy undoes the registration.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Either success event finishes the activity.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_RECHARGE_SUCCESS) {
            finish();
        }
    }
    
    /**
     * Shows the error tip when nothing is selected and the input is empty or zero, or when the
     * custom tile is selected with such input.
     */
    public void sure(View view)
    {
        String amount = amountInput.getText().toString();

        if (selectedAmountView == null
                && (TextUtils.isEmpty(amount) || Double.valueOf(amount) == 0)) {
            tipsView.setVisibility(View.VISIBLE);
            return;
        }
        
        if (selectedAmountView != null) {
            // 下标 6 对应自定义金额
            int index = Integer.valueOf(selectedAmountView.getTag().toString());
            if(index == 6 && (TextUtils.isEmpty(amount) || Double.valueOf(amount) == 0)) {
                tipsView.setVisibility(View.VISIBLE);
                return;
            }
            
            // The typed amount is appended at index 6. Tag "2" gives "30", and tag "6" with input
            // 25 gives "25". With no tile selected, the typed amount is used as it is.
            String[] amounts = new String[]{ "6", "12", "30","50", "100", "200", amount};
            amount = amounts[index];

        }
        
        // The keyboard is closed before handing off to the wallet flow.
        hideSoftInput(amountInput.getWindowToken());
        walletManager.startRecharge(this, WalletManager.getRechargeParaBalance(amount));
    }
}
