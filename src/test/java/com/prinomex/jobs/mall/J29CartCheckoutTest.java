package com.prinomex.jobs.mall;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinomex.ui.AddressManagerActivity;
import com.prinomex.ui.CCXGoodsListActivity;
import com.prinomex.ui.CouponDetailActivity;
import com.prinomex.ui.GoodsDetailActivity;
import com.prinomex.ui.MyOrderListActivity;
import com.prinomex.ui.OrderConfirmActivity;
import com.prinomex.ui.ShopAddressSetActivity;
import com.prinomex.ui.ShopCartActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J29: into the cart, an address, the order, and its payment through the Alipay stand-in. */
public class J29CartCheckoutTest extends MallJobTest {

    @Test
    public void addToCartOrderAndPay() {
        cartToOrder();
        app.click("addAddressLayout");
        waitFor(ShopAddressSetActivity.class);
        // the pickers say what they pick; an order from the cart asks for no ID card
        for (String[] picker : new String[][] {{"province", "省份"}, {"city", "城市"}, {"area", "区县"}}) {
            assertEquals(picker[1], String.valueOf(((TextView) app.find(picker[0])).getHint()));
        }
        fillAddress("13900000002", "人民路100号");
        assertFalse(app.show(), app.current().findViewById(com.prinomex.R.id.cardID).isShown());
        app.click("btn1");
        waitFor(OrderConfirmActivity.class);
        assertText("tv_address", "北京市东城区人民路100号");
        // the one goods' 128.00 x1 on one line
        oneLine(app.find("price"), app.find("change"));
        // the address is changed from the order: 地址选择 → 编辑
        app.click("addressLayout");
        waitFor(AddressManagerActivity.class);
        waitForText("人民路100号");
        app.click("tv_edit");
        waitFor(ShopAddressSetActivity.class);
        app.type("detail", "人民路200号");
        app.click("btn1");
        waitFor(OrderConfirmActivity.class);
        assertText("tv_address", "北京市东城区人民路200号");

        PayTask.setNextResultStatus("9000");
        app.click("sale");
        assertTold("您的钱包余额为0元,您还需支付138元");
        app.click("sure");
        waitFor(MyOrderListActivity.class);
        waitForText("待发货");
        assertText("totalPrice", "￥138.00");
        assertEquals("the recharge paid the order in full", 0, me.balance);

        app.back();
        app.click("购物车");
        waitFor(ShopCartActivity.class);
        app.settleUntil(() -> app.current().findViewById(com.prinomex.R.id.empty).isShown(), 3000);
        assertTrue("the cart is empty", app.current().findViewById(com.prinomex.R.id.empty).isShown());
    }

    /** A goods' coupon opens from its detail, its description in the coupon's colour. */
    @Test
    public void couponDetailShowsInItsColour() {
        openMall();
        app.click("营养保健");
        waitFor(CCXGoodsListActivity.class);
        app.click("阿胶糕");
        waitFor(GoodsDetailActivity.class);
        waitForText("规格:滋补");
        // no campaign: no 去看看, and no 加入购物车 (the cart is filled in a campaign)
        assertFalse(app.show(), shown("去看看") || shown("加入购物车"));
        app.click("领取优惠券");
        waitFor(CouponDetailActivity.class);
        waitForText("营养保健满199元减20元");
        TextView desc = app.current().findViewById(com.prinomex.R.id.text);
        assertEquals(Color.parseColor("#e94b3c"), desc.getCurrentTextColor());
        // the coupon leads the page, not pushed under an empty space
        int[] at = new int[2];
        app.find("coupon").getLocationOnScreen(at);
        assertTrue(app.show(), at[1] < desc.getRootView().getHeight() / 4 && app.find("立即领取").isShown());
    }

    /** Points take their share off the order; the switch turns them off and on again, and looks it. */
    @Test
    public void pointsSwitchTurnsPointsOffAndOn() {
        openCart();
        me.points = 4000;
        app.click("goOrder");
        waitFor(OrderConfirmActivity.class);
        assertText("creditDetection", "积分抵扣：-￥2.00");
        assertText("tip", "实付款：￥136.00");
        Object on = ((ImageView) app.find("creditSwitch")).getDrawable();
        app.click("creditSwitch");
        assertText("creditDetection", "积分抵扣：-￥0.00");
        assertText("tip", "实付款：￥138.00");
        assertTrue("the switch looks off", ((ImageView) app.find("creditSwitch")).getDrawable() != on);
        app.click("creditSwitch");
        assertText("creditDetection", "积分抵扣：-￥2.00");
        assertText("tip", "实付款：￥136.00");
    }

    @Test
    public void unpaidOrderStaysUnpaid() {
        cartToOrder();
        app.click("addAddressLayout");
        fillAddress("13900000002", "人民路100号");
        app.click("btn1");
        waitFor(OrderConfirmActivity.class);
        app.click("sale");
        app.click("sure");
        assertTold("支付被取消");
        app.back();
        app.click("cancel");
        waitFor(ShopCartActivity.class);
        app.back();
        app.back();
        app.back();
        app.back();
        app.click("btn2");
        waitFor(MyOrderListActivity.class);
        waitForText("待付款");
        assertTrue(shown("深海鱼油软胶囊"));
    }
}
