package com.prinomex.jobs.feed;

import com.alipay.sdk.app.PayTask;
import com.prinomex.server.Store;
import com.prinomex.ui.RewardXYQActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
}
