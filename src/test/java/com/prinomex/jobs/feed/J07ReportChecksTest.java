package com.prinomex.jobs.feed;

import com.prinomex.server.Store;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.XYQListActivity;
import com.prinomex.ui.XYQReportActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J07ReportChecksTest extends FeedJobTest {

    /** A report needs a category; a sent one takes the post off the reporter's feed and the server's lists for them. */
    @Test
    public void reportNeedsACategoryAndHidesThePost() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        mood(li, "今天天气真好");
        mood(li, "晚饭吃了饺子");
        signIn("张三丰", "13800000001", "secret1");
        assertTrue(app.show(), shows("晚饭吃了饺子", 5000));
        // the comments first: each screen the tab opens answers it when closed, cancelled too
        app.click("评论");
        app.back();

        app.click("up_vote");
        app.click("投诉");
        assertTrue(app.show(), app.current() instanceof XYQReportActivity);
        assertNotNull(app.show(), app.find("只有在小组里举报时")); // why 与本小组无关 is greyed
        app.click("提交");
        assertTrue(app.show(), app.current() instanceof XYQReportActivity);

        app.click("广告骚扰");
        app.click("提交");
        app.settleUntil(() -> app.current() instanceof TabMainActivity, 5000);
        app.settle(500);
        assertFalse(app.show(), scrollTo("recyclerView", "晚饭吃了饺子"));

        app.click("今日热门");
        assertTrue(app.show(), app.current() instanceof XYQListActivity);
        app.settle(1000);
        assertTrue(app.show(), scrollTo("recyclerView", "今天天气真好"));
        assertFalse(app.show(), scrollTo("recyclerView", "晚饭吃了饺子"));
    }
}
