package com.prinomex.jobs.feed;

import com.prinomex.ui.MyInfoActivity;
import com.prinomex.ui.WelcomeNewUserActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class J15WelcomeChecksTest extends FeedJobTest {

    /** Greeting a newcomer needs a filled profile: the server refuses, and the dialog leads to the profile screen. */
    @Test
    public void greetingNeedsAFilledProfile() {
        user("李四", "13800000002", "0", 66);
        startAsNewUser();

        app.click("心友圈");
        app.click("迎新墙");
        assertTrue(app.show(), within("recyclerView", "李四", 5000));
        app.click("red");
        app.settleUntil(() -> app.find("请先完善您的个人资料") != null, 5000);
        assertTrue(app.show(), app.current() instanceof WelcomeNewUserActivity);
        app.click("cancel");
        assertTrue(app.show(), app.current() instanceof MyInfoActivity);
    }
}
