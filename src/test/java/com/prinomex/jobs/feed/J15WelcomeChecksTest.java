package com.prinomex.jobs.feed;

import com.prinomex.R;
import com.prinomex.host.TestServer;
import com.prinomex.server.SettingsApi;
import com.prinomex.ui.MyInfoActivity;
import com.prinomex.ui.WelcomeNewUserActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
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

    /** Switching the tab empties the wall down to its tabs: with the server gone, the tabs stay to switch back. */
    @Test
    public void aTabWhoseListDoesntComeKeepsTheTabs() {
        onTheWallWithTheServerGone();
        app.click("m");
        app.settle(1000);
        assertFalse(app.show(), within("recyclerView", "李四", 0));
        assertTrue(app.show(), app.find("recyclerView").findViewById(R.id.w) != null);
    }

    /** A greeting whose request gets no answer (the server gone) says so, and its 加载中 closes. */
    @Test
    public void aGreetingWithoutAnAnswerSaysSo() {
        onTheWallWithTheServerGone();
        app.click("red");
        assertTrue(app.show(), toasts("出错了，请稍后再试"));
        app.settleUntil(() -> app.find("加载中...") == null, 3000);
        assertTrue(app.show(), app.find("加载中...") == null);
    }

    /** On 更多 → 新心友排行榜 a newcomer who posted nothing has 发表自我介绍 still to do. */
    @Test
    public void theIntroductionTaskStaysOpenUntilAPost() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        signIn("张三丰", "13800000001", "secret1");
        app.click("更多");
        app.click("新心友排行榜");
        assertTrue(app.show(), within("item6", "去发表", 5000));
    }

    /** 张三丰 on the welcome wall, which lists 李四; then the server goes. */
    private void onTheWallWithTheServerGone() {
        user("李四", "13800000002", "0", 66);
        user("张三丰", "13800000001", "1", 70);
        signIn("张三丰", "13800000001", "pw13800000001");
        app.click("迎新墙");
        assertTrue(app.show(), within("recyclerView", "李四", 5000));

        TestServer.stop();
    }
}
