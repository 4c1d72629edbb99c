package com.prinomex.jobs.mall;

import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.CardMarketActivity;
import com.prinomex.ui.FlowerHistoryListActivity;
import com.prinomex.ui.GrantFlowerActivity;
import com.prinomex.ui.TabMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J32: a flower and a greeting card for a friend's post, paid with points, kept in the sender's records. */
public class J32FlowersTest extends MallJobTest {

    /** A friend's post, and the signed-in user with those points on the give screen for it. */
    private void giveScreenForAPost(int points) {
        Store.Account friend = server.store().newAccount();
        friend.name = "李四";
        friend.phone = "13900000002";
        friend.icon = "3";
        friend.password = PasswordHasher.hash("lisi99");
        FeedApi.addPost(server.store(), friend.id, "S", "", "今天天气真好，出去走走");
        signInToMain();
        me.points = points;

        app.click("心友圈");
        waitForText("今天天气真好，出去走走");
        app.click("up_vote");
        app.click("toFlowerUi");
        waitFor(GrantFlowerActivity.class);
    }

    @Test
    public void giveAFlowerForAPost() {
        giveScreenForAPost(100);
        enter("content", "祝你天天开心");
        app.click("sure");
        assertTold("鲜花赠送成功！");
        app.click("sure");
        waitFor(TabMainActivity.class);
        assertEquals("a flower costs 20 points", 80, me.points);

        app.click("我的");
        app.click("送出的鲜花");
        waitFor(FlowerHistoryListActivity.class);
        waitForText("祝你天天开心");
    }

    /** A card from the card market needs a blessing; given, the sender's records show it. */
    @Test
    public void giveACardWithABlessing() {
        giveScreenForAPost(300);
        app.click("Card market");
        waitFor(CardMarketActivity.class);
        waitForText("生日快乐");
        app.click("click_area");
        waitFor(GrantFlowerActivity.class);
        assertText("preview", "生日快乐");

        app.click("sure");
        assertTrue("no blessing, no card", toasts("祝福语不能没有哦"));
        assertEquals(300, me.points);

        enter("content", "生日快乐，身体健康");
        app.click("sure");
        assertTold("贺卡赠送成功！");
        app.click("sure");
        waitFor(TabMainActivity.class);
        assertEquals("the card costs 200 points", 100, me.points);

        app.click("我的");
        app.click("送出的鲜花");
        waitFor(FlowerHistoryListActivity.class);
        waitForText("生日快乐，身体健康");
    }
}
