package com.prinomex.jobs.mall;

import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.FlowerHistoryListActivity;
import com.prinomex.ui.GrantFlowerActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J32: a flower for a friend's post, paid with points, kept in the sender's flower record. */
public class J32FlowersTest extends MallJobTest {

    @Test
    public void giveAFlowerForAPost() {
        Store.Account friend = server.store().newAccount();
        friend.name = "李四";
        friend.phone = "13900000002";
        friend.icon = "3";
        friend.password = PasswordHasher.hash("lisi99");
        FeedApi.addPost(server.store(), friend.id, "S", "", "今天天气真好，出去走走");
        startAsNewUser();
        fillProfile("张三", "13800000001", "abc123");
        me = server.store().account(UserUtil.getCurrentUserID());
        me.points = 100;

        app.click("心友圈");
        waitForText("今天天气真好，出去走走");
        app.click("up_vote");
        app.click("toFlowerUi");
        waitFor(GrantFlowerActivity.class);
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
}
