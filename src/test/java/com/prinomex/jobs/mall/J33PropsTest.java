package com.prinomex.jobs.mall;

import com.prinomex.server.Store;
import com.prinomex.ui.MyInfoActivity;
import com.prinomex.ui.MyPropActivity;
import com.prinomex.ui.PropDetailActivity;
import com.prinomex.ui.PropMarketActivity;
import com.prinomex.ui.TabMainActivity;

import org.junit.Test;

import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J33: a make-up card bought with points lands in My props. */
public class J33PropsTest extends MallJobTest {

    void openMarket(long points) {
        signInToMain();
        me.points = points;
        app.click("我的");
        app.click("道具商城");
        waitFor(PropMarketActivity.class);
        waitForText("补签卡");
        // a prop says what it does, not its name again
        assertTrue(shown("补签昨天漏签的一天"));
        app.click("补签卡");
        waitFor(PropDetailActivity.class);
    }

    @Test
    public void buyWithPointsLandsInMyProps() throws Exception {
        openMarket(1200);
        // the detail tells how the card is used
        waitForText("点“补签”即可使用");
        // the card's icon is a picture, which Glide decodes under the start's native graphics
        assertNotNull(ImageIO.read(new URL(server.base() + "/pages/prop/1.png")));
        app.click("sure");
        assertTold("购买成功");
        assertEquals(700, me.points);
        // the notice's button closes the detail
        app.click("sure");
        app.click("btn1");
        waitFor(MyPropActivity.class);
        app.settleUntil(() -> "x1".equals(numOf("reSign")), 3000);
        assertEquals("x1", numOf("reSign"));
    }

    @Test
    public void notEnoughPointsAsksForARechargeAndBuysNothing() {
        openMarket(100);
        app.click("sure");
        assertTold("您的余额不足以支持本次购买，还需充值");
        app.click("sure");
        assertTold("支付被取消");
        assertEquals(100, me.points);
        app.back();
        app.click("btn1");
        waitFor(MyPropActivity.class);
        waitForText("免费鲜花");
        assertEquals("no card shown", "", numOf("reSign"));
    }

    /** A saved user name changes only with a 改名卡, bought in the props market, and each rename takes one. */
    @Test
    public void aRenameTakesARenameCard() {
        signInToMain();
        app.click("我的");
        rename("张三丰");
        assertTold("您还没有改名卡");
        assertEquals("张三", me.name);
        app.back();
        app.back();
        me.points = 1000;
        app.click("道具商城");
        waitFor(PropMarketActivity.class);
        waitForText("改名卡");
        app.click("改名卡");
        waitFor(PropDetailActivity.class);
        app.click("sure");
        assertTold("购买成功");
        app.click("sure");
        app.back();
        rename("张三丰");
        waitFor(TabMainActivity.class);
        assertEquals("张三丰", me.name);
        // the card is used up
        rename("张三疯");
        assertTold("您还没有改名卡");
        assertEquals("张三丰", me.name);
    }

    /** A 心友推荐位 bought (from the buyer's phone) puts the buyer first in another user's 遇见, with the self-introduction bought. */
    @Test
    public void aRecommendationSlotPutsItsBuyerFirstInMeet() {
        Store.Account buyer = other("李四", "13900000002");
        buyer.balance = 500;
        other("王五", "13900000003");
        assertEquals(0, call(buyer, "Post_item_purchase", null, "{\"ID\":" + buyer.id + ",\"Item_id\":\"5\",\"Serial\":1,\"Content\":\"退休教师，爱好书法\"}").get("Code").getAsInt());
        signInToMain();
        app.click("遇见");
        waitForText("退休教师，爱好书法");
        android.view.View first = ((android.view.ViewGroup) app.find("recyclerView")).getChildAt(1);
        assertEquals(app.show(), "李四", String.valueOf(((android.widget.TextView) first.findViewById(com.prinomex.R.id.usname)).getText()));
        assertEquals(app.show(), "退休教师，爱好书法", String.valueOf(((android.widget.TextView) first.findViewById(com.prinomex.R.id.status)).getText()));
    }

    /** From 我的: 我的资料, a new name, 保存. */
    void rename(String name) {
        app.click("btn3");
        waitFor(MyInfoActivity.class);
        app.click("agree");
        app.type("usname", name);
        app.click("btn1");
    }

    /** The count My props shows for a card (the row with that id). */
    String numOf(String rowId) {
        android.app.Activity a = app.current();
        android.view.View row = a.findViewById(a.getResources().getIdentifier(rowId, "id", a.getPackageName()));
        return !row.isShown() ? "" : String.valueOf(((android.widget.TextView) row.findViewById(com.prinomex.R.id.num)).getText());
    }
}
