package com.prinomex.jobs.mall;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinomex.server.WalletApi;
import com.prinomex.ui.ExchangePointsActivity;
import com.prinomex.ui.RechargeAmountActivity;
import com.prinomex.ui.RechargeSuccessActivity;
import com.prinomex.ui.WalletActivity;
import com.prinomex.ui.WithdrawActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J31: recharge the wallet through the Alipay stand-in, exchange balance for points, withdraw. */
public class J31WalletTest extends MallJobTest {

    void openWallet() {
        signInToMain();
        app.click("我的");
        app.click("我的钱包");
        waitFor(WalletActivity.class);
    }

    @Test
    public void rechargeThenExchangeForPoints() {
        openWallet();
        waitForText("净余额：0.00元");
        app.click("btn3");
        waitFor(RechargeAmountActivity.class);
        // a chosen amount is marked by a pale tint its words read on
        app.click("￥30");
        TextView chosen = (TextView) app.find("￥30");
        assertTrue("not a plain tint", chosen.getBackground() instanceof GradientDrawable);
        int tint = ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor();
        assertTrue(luminance(tint) + 0.05 > 3 * (luminance(chosen.getCurrentTextColor()) + 0.05));
        app.click("other_layout");
        app.type("other_amount", "5");
        PayTask.setNextResultStatus("9000");
        app.click("sure");
        app.settleUntil(() -> me.balance == 500, 5000);
        assertEquals(500, me.balance);

        waitFor(RechargeSuccessActivity.class);
        app.back();
        waitFor(WalletActivity.class);
        app.back();
        app.click("我的钱包");
        waitFor(WalletActivity.class);
        waitForText("净余额：5.00元");
        app.click("btn2");
        waitFor(ExchangePointsActivity.class);
        enter("content", "1");
        assertText("score", "兑换2000积分");
        app.click("sure");
        waitFor(WalletActivity.class);
        assertEquals(400, me.balance);
        assertEquals(2000, me.points);
        app.back();
        assertText("my_points", "2000分");
    }

    @Test
    public void exchangeRefusesZeroAndMoreThanTheBalance() {
        signInToMain();
        me.balance = 300;
        app.click("我的");
        app.click("我的钱包");
        waitFor(WalletActivity.class);
        waitForText("净余额：3.00元");
        app.click("btn2");
        waitFor(ExchangePointsActivity.class);

        enter("content", "0");
        app.click("sure");
        assertTold("请输入有效的兑换金额哦");
        enter("content", "4");
        app.click("sure");
        assertTold("输入的金额不能大于余额哦");
        assertTrue(app.current() instanceof ExchangePointsActivity);
        assertEquals(0, me.points);
        assertEquals(300, me.balance);

        // "1." with its 1 deleted leaves a lone point; then 2.01 yuan is every one of 4020 points
        enter("content", "1.");
        ((TextView) app.current().findViewById(com.prinomex.R.id.content)).getEditableText().delete(0, 1);
        app.settle(100);
        enter("content", "2.01");
        app.click("sure");
        waitFor(WalletActivity.class);
        assertEquals(4020, me.points);
    }

    @Test
    public void withdrawNeedsNameIdCardAndPhone() {
        signInToMain();
        WalletApi.credit(server.store(), me.id, "O", 12000, "活动奖励金");
        app.click("我的");
        app.click("我的钱包");
        waitFor(WalletActivity.class);
        waitForText("净余额：120.00元");
        app.click("btn1");
        waitFor(WithdrawActivity.class);

        app.click("提交");
        assertTold("请输入您的姓名");
        app.type("name", "张三");
        app.click("提交");
        assertTold("请输入身份证号");
        app.type("id_card", "110101195001011234");
        app.click("提交");
        assertTold("请输入手机号");
        app.type("phone", "1380000");
        app.click("提交");
        assertTold("请输入正确的手机号!");
        assertEquals("nothing was withdrawn", 12000, me.balance);
    }

    /** The relative luminance of a colour, as WCAG reckons contrast. */
    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((color >> (16 - 8 * i)) & 0xFF) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
