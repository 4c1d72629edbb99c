package com.prinomex.jobs.mall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.server.MallApi;
import com.prinomex.ui.CCXGoodsListActivity;
import com.prinomex.ui.GoodsDetailActivity;
import com.prinomex.ui.MyCouponActivity;
import com.prinomex.ui.OrderConfirmActivity;
import com.prinomex.ui.ShopAddressSetActivity;
import com.prinomex.ui.SelectCouponActivity;
import com.prinomex.ui.ShopCartActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J29's checks: the order needs an address, the address form's refusals, a coupon's threshold, the cart's checks. */
public class J29CheckoutChecksTest extends MallJobTest {

    @Test
    public void payingWithoutAddressLeadsToAFormThatRefusesIncompleteEntries() {
        openMall();
        app.click("营养保健");
        waitFor(CCXGoodsListActivity.class);
        waitForText("深海鱼油软胶囊");
        app.click("深海鱼油软胶囊");
        waitFor(GoodsDetailActivity.class);
        waitForText("规格:鱼油");
        app.click("sale");
        app.click("sure");
        waitFor(OrderConfirmActivity.class);
        waitForText("实付款");
        app.click("sale");
        assertTold("您还未曾设置收货地址哦");
        app.click("sure");

        // Overseas goods: the form asks for the ID card too; checks run card, phone, then detail.
        fillAddress("1390000000", "人民路");
        assertTrue(app.show(), app.current().findViewById(R.id.cardID).isShown() && shown("海关"));
        app.type("cardID", "1101011990010112");
        app.click("btn1");
        assertTrue(app.show(), toasts("请输入正确的身份证号码哦"));
        app.type("cardID", "11010119900101123x");
        app.click("btn1");
        assertTrue(app.show(), toasts("请输入一个正确的电话号码哦"));
        app.type("phone", "13900000002");
        app.click("btn1");
        assertTrue(app.show(), toasts("请输入一个有效的详细地址哦"));
        assertTrue(ShopAddressSetActivity.class.isInstance(app.current()));
        app.type("detail", "人民路100号");
        app.click("btn1");

        waitFor(OrderConfirmActivity.class);
        assertText("cardID", "身份证:11010119900101123X");
        assertTold("您的钱包余额为0元");
    }

    /** Overseas goods to an address with no ID number stored: paying asks for the number, not the money. */
    @Test
    public void idCardGoodsToAnAddressWithoutTheNumberAskForIt() {
        cartToOrder();
        app.click("addAddressLayout");
        fillAddress("13900000002", "人民路100号");
        app.click("btn1");
        waitFor(OrderConfirmActivity.class);
        app.back();
        app.click("cancel");
        waitFor(ShopCartActivity.class);
        app.back();
        app.back();
        waitFor(GoodsDetailActivity.class);
        app.click("sale");
        app.click("sure");
        // the form opens once for the missing number; left as it is, the order shows the placeholder
        waitFor(ShopAddressSetActivity.class);
        app.back();
        waitFor(OrderConfirmActivity.class);
        assertText("cardID", "身份证:未填写，点击补全");
        app.click("sale");
        assertTold("海关");
        assertFalse(app.show(), toasts("您的钱包余额为0元"));
    }

    @Test
    public void couponBelowItsThresholdCannotBeChosen() throws Exception {
        cartToOrder();
        MallApi.giveCoupon(server.store(), me.id, "C1");
        app.click("couponLayout");
        waitFor(SelectCouponActivity.class);
        waitForText("满￥199立减20");
        app.clickItem("满￥199立减20", false);
        assertTrue(app.show(), toasts("还没达到该优惠券的条件哦！"));
        app.click("sure");
        waitFor(OrderConfirmActivity.class);
        assertText("tip", "实付款：￥138.00");
        // 我的优惠券 from the cart: 满199立减：￥20 on one line
        app.back();
        app.click("cancel");
        waitFor(ShopCartActivity.class);
        app.click("btn1");
        waitFor(MyCouponActivity.class);
        waitForText("满199立减：");
        View value = app.find("value");
        oneLine(((View) value.getParent()).findViewById(R.id.title), value);
    }

    /** In the cart the goods' own check, its group's and 全选 each take it out of the total and back in. */
    @Test
    public void cartChecksTakeTheGoodsOutOfTheTotal() {
        openCart();
        app.settleUntil(() -> app.find("stepperCustom") != null, 3000);
        View row = app.find("stepperCustom");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        oneLine(row.findViewById(R.id.price), row.findViewById(R.id.change));
        assertFalse("no note: the row's note hides with its noteLayout", row.findViewById(R.id.note).isShown());
        row.findViewById(R.id.checkedImage).performClick();
        assertText("totalAmount", "合计￥0.00");
        app.click("country");
        assertText("totalAmount", "合计￥128.00");
        app.click("all_checked_icon");
        assertText("totalAmount", "合计￥0.00");
        app.click("all_checked_icon");
        assertText("totalAmount", "合计￥128.00");
    }
}
