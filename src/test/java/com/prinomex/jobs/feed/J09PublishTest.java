package com.prinomex.jobs.feed;

import com.prinomex.ui.PublishMoodActivity;
import com.prinomex.ui.TabMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class J09PublishTest extends FeedJobTest {

    /** A mood published from the feed's publish menu (profile filled first) shows at the top of the feed. */
    @Test
    public void publishedMoodAppearsInFeed() {
        signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");

        app.click("btn1");
        app.click("说说心情");
        assertTrue(app.show(), app.current() instanceof PublishMoodActivity);
        typeField("content", "今天学会了打太极拳");
        app.click("btn1");
        app.settleUntil(() -> app.current() instanceof TabMainActivity, 5000);
        assertTrue(app.show(), within("recyclerView", "今天学会了打太极拳", 5000));
    }
}
