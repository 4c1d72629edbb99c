package com.prinomex.jobs.feed;

import com.prinomex.server.Store;
import com.prinomex.ui.RewardRankingListActivity;
import com.prinomex.ui.RewardXYQActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J12RewardTest extends FeedJobTest {

    /** A reward on a post moves the money from my wallet to the author's; the reward ranking shows the author; 人气榜's 说明 says how popularity counts. */
    @Test
    public void rewardMovesMoneyAndRankingFollows() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        mood(li, "今天去爬山了");
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        me.balance = 1000;
        assertTrue(app.show(), shows("今天去爬山了", 5000));

        app.click("up_vote");
        app.click("赞赏");
        assertTrue(app.show(), app.current() instanceof RewardXYQActivity);
        app.settle(500);
        app.click("￥5");
        app.click("sure");
        app.settle(1500);
        assertEquals(500, me.balance);
        assertEquals(500, li.balance);
        app.back();
        // the post's reward screen lists me as its giver
        app.click("up_vote");
        app.click("赞赏");
        app.settle(1000);
        android.view.View giver = app.find("user_icon");
        assertTrue(app.show(), giver != null && giver.getHeight() > 0);

        app.back();
        app.click("我的");
        app.click("赞赏排行");
        assertTrue(app.show(), app.current() instanceof RewardRankingListActivity);
        assertTrue(app.show(), within("rank_day", "李四", 5000));
        // The table's head stands in three columns side by side.
        android.view.View rank = app.find("column_one"), who = app.find("column_two");
        assertTrue(app.show(), rank.getTop() == who.getTop() && rank.getRight() <= who.getLeft());
        // ...and so does its row: the giver's name beside the rank, the amount beside the name.
        int[] at = new int[2], name = new int[2], amount = new int[2];
        ((android.view.View) app.find("level_icon").getParent()).getLocationOnScreen(at);
        app.find("username").getLocationOnScreen(name);
        app.find("amount").getLocationOnScreen(amount);
        assertTrue(app.show(), at[0] < name[0] && name[0] < amount[0] && Math.abs(name[1] - amount[1]) < app.find("user_icon").getHeight());

        // 人气榜's 说明 tells how popularity is counted
        app.back();
        app.click("人气榜");
        app.click("btn1");
        assertTrue(app.show(), within("container", "人气值加1", 5000));
    }
}
