package com.prinomex.jobs.feed;

import com.prinomex.server.Store;
import com.prinomex.ui.BlockListActivity;
import com.prinomex.ui.FansActivity;
import com.prinomex.ui.XYQHomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class J11FansBlockTest extends FeedJobTest {

    /** Following a user makes me one of their fans; blocking them puts them on my block list. */
    @Test
    public void followShowsAmongFansAndBlockShowsOnBlockList() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        mood(li, "今天去爬山了");
        signIn("张三丰", "13800000001", "secret1");
        assertTrue(app.show(), shows("今天去爬山了", 5000));

        app.click("userface");
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity);
        app.settle(1000);
        app.click("关注");
        app.settle(500);
        app.click("粉丝");
        assertTrue(app.show(), app.current() instanceof FansActivity);
        assertTrue(app.show(), shows("张三丰", 5000));

        app.back();
        app.click("btn2");
        app.click("sure");
        app.back();
        app.click("我的");
        tapExact("黑名单");
        assertTrue(app.show(), app.current() instanceof BlockListActivity);
        assertTrue(app.show(), shows("李四", 5000));
    }
}
