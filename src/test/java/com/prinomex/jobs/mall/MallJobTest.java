package com.prinomex.jobs.mall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinomex.jobs.JobTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.CCXGoodsListActivity;
import com.prinomex.ui.CCXMallActivity;
import com.prinomex.ui.GoodsDetailActivity;
import com.prinomex.ui.OrderConfirmActivity;
import com.prinomex.ui.ShopAddressSetActivity;
import com.prinomex.ui.ShopCartActivity;
import com.prinomex.ui.ShoppingCampaignActivity;
import com.prinomex.ui.ToolsOfTargetActivity;

import org.junit.Before;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The mall and money jobs: a signed-in user with a filled profile, on a screen tall enough that
 * the lists lay out all their rows.
 */
@Config(qualifiers = "zh-rCN-w400dp-h3000dp")
public abstract class MallJobTest extends JobTest {

    protected Store.Account me;

    /** A fresh start: no payment outcome set by the test before. */
    @Before
    public void freshMallState() {
        PayTask.setNextResultStatus(null);
    }

    /** Another user, with a name, a phone and a password, who uses the app on their own phone. */
    protected Store.Account other(String name, String phone) {
        Store.Account a = server.store().newAccount();
        a.name = name;
        a.phone = phone;
        a.password = PasswordHasher.hash("pass99");
        return a;
    }

    /** Signs in (a filled profile) to the main screen the configuration leads to. */
    protected void signInToMain() {
        me = signIn("张三", "13800000001", "abc123");
    }

    /** The mall as an elder reaches it: TargetMainActivity, 更多, 积分商城. */
    protected void openMall() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        signInToMain();
        app.click("更多");
        waitFor(ToolsOfTargetActivity.class);
        waitForText("积分商城");
        app.click("积分商城");
        waitFor(CCXMallActivity.class);
        app.settleUntil(() -> shown("营养保健"), 3000);
    }

    /** From the mall to the cart with 深海鱼油软胶囊 (128 yuan, from overseas) in it, added in its campaign. */
    protected void openCart() {
        openMall();
        app.click("营养保健");
        waitFor(CCXGoodsListActivity.class);
        waitForText("深海鱼油软胶囊");
        app.click("深海鱼油软胶囊");
        waitFor(GoodsDetailActivity.class);
        waitForText("规格:鱼油");
        app.click("去看看");
        waitFor(ShoppingCampaignActivity.class);
        waitForText("深海鱼油软胶囊");
        app.click("btn_add");
        assertText("totalAmount", "小计:￥128");
        app.click("去购物车");
        waitFor(ShopCartActivity.class);
        assertText("totalAmount", "合计￥128.00");
    }

    /** From the mall to the order screen with 深海鱼油软胶囊 (128 yuan and 10 freight) in the cart. */
    protected void cartToOrder() {
        openCart();
        app.click("goOrder");
        waitFor(OrderConfirmActivity.class);
        assertText("tip", "实付款：￥138.00");
    }

    /** Fills the new-address form; the wheels keep their first entries (北京市, 北京市, 东城区). */
    protected void fillAddress(String phone, String detail) {
        waitFor(ShopAddressSetActivity.class);
        app.type("name", "李四");
        app.type("phone", phone);
        app.type("detail", detail);
        app.click("province");
        for (int level = 0; level < 3; level++) {
            app.settleUntil(() -> app.find("sure") != null, 3000);
            app.click("sure");
        }
        assertText("area", "东城区");
    }

    protected void waitFor(Class<? extends Activity> screen) {
        app.settleUntil(() -> screen.isInstance(app.current()), 8000);
        assertTrue(app.show(), screen.isInstance(app.current()));
    }

    /** Lets the current screen's requests come back until it shows the text. */
    protected void waitForText(String text) {
        app.settleUntil(() -> shown(text), 5000);
        assertTrue(text + " not in\n" + app.show(), shown(text));
    }

    /** Whether the top activity (not the screens under it) shows the text, whole or in part. */
    protected boolean shown(String text) {
        Activity a = app.current();
        return a != null && find(a.getWindow().getDecorView(), text) != null;
    }

    /** The text of the top activity's view with that id name. */
    protected String textOf(String idName) {
        Activity a = app.current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = a.findViewById(id);
        assertNotNull(idName + " not in\n" + app.show(), v);
        return String.valueOf(((TextView) v).getText());
    }

    /** Types into the top activity's field with that id name (where a window's own ids share the name). */
    protected void enter(String idName, String text) {
        Activity a = app.current();
        ((TextView) a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()))).setText(text);
        app.settle(100);
    }

    protected void assertText(String idName, String expected) {
        app.settleUntil(() -> expected.equals(textOf(idName)), 3000);
        assertEquals(app.show(), expected, textOf(idName));
    }

    /** A toast or dialog with that text is shown over the screen. */
    protected void assertTold(String text) {
        app.settleUntil(() -> app.find(text) != null, 5000);
        assertNotNull(text + " not told\n" + app.show(), app.find(text));
    }

    /** The amount's yuan and its cents stand on one line, the cents right after. */
    protected void oneLine(View yuan, View cents) {
        int[] a = new int[2], b = new int[2];
        yuan.getLocationOnScreen(a);
        cents.getLocationOnScreen(b);
        assertTrue(app.show(), a[1] == b[1] && b[0] >= a[0] + yuan.getWidth());
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
