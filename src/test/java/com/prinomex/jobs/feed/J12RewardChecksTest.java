package com.prinomex.jobs.feed;

import com.alipay.sdk.app.PayTask;
import com.prinomex.server.Store;
import com.prinomex.ui.RewardXYQActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J12RewardChecksTest extends FeedJobTest {

    /** A reward above the balance starts a recharge of the shortfall: unpaid, nothing moves; paid, the wallet holds enough to reward. */
    @Test
    public void rewardAboveBalanceNeedsARecharge() {
        PayTask.setNextResultStatus(null);
        Store.Account li = user("李四", "13800000002", "0", 66);
        mood(li, "今天去爬山了");
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        me.balance = 300;
        assertTrue(app.show(), shows("今天去爬山了", 5000));

        app.click("up_vote");
        app.click("赞赏");
        assertTrue(app.show(), app.current() instanceof RewardXYQActivity);
        app.settle(500);
        app.click("￥5");
        app.click("sure");
        app.settle(2000);
        assertEquals(300, me.balance);
        assertEquals(0, li.balance);

        PayTask.setNextResultStatus("9000");
        app.click("sure");
        app.settle(2000);
        assertEquals(500, me.balance);
        assertEquals(0, li.balance);

        app.click("sure");
        app.settle(1500);
        assertEquals(0, me.balance);
        assertEquals(500, li.balance);
    }

    /** 悄悄 and 匿名 rewards show no giver on the post; the author's income record names the 悄悄 giver, not the 匿名 one. */
    @Test
    public void quietAndAnonymousRewardsHideTheirGivers() {
        Store.Account me = user("张三丰", "13800000001", "0", 68);
        Store.Account li = user("李四", "13800000002", "0", 66);
        Store.Account wang = user("王五", "13800000003", "1", 70);
        long mine = mood(me, "我也去爬山了");
        mood(li, "今天去爬山了");
        li.balance = 100;
        wang.balance = 100;
        call(li, "Post_of_reward", null, "{\"ID\":" + li.id + ",\"Of_id\":\"" + mine + "\",\"Amount\":1,\"Type\":\"S\"}");
        call(wang, "Post_of_reward", null, "{\"ID\":" + wang.id + ",\"Of_id\":\"" + mine + "\",\"Amount\":1,\"Type\":\"A\"}");
        signIn("张三丰", "13800000001", "pw13800000001");
        assertTrue(app.show(), shows("今天去爬山了", 5000));

        app.click("up_vote");
        app.click("赞赏");
        app.settle(500);
        app.click("悄悄赞赏");
        app.click("￥1");
        app.click("sure");
        app.settle(1500);
        assertEquals(100, li.balance);
        app.back();
        app.click("up_vote");
        app.click("赞赏");
        assertTrue(app.show(), shows("本心友圈已获1人赞赏", 3000));
        assertNull(app.show(), app.find("grid"));

        app.back();
        app.click("我的");
        app.click("我的钱包");
        app.click("收到的赞赏");
        assertTrue(app.show(), shows("李四", 3000) && shows("匿名心友", 1000));
        assertFalse(app.show(), shows("王五", 500));
    }
}
