package com.prinomex.jobs.feed;

import android.view.View;

import com.prinomex.ui.ManageFunctionActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J06ShortcutChecksTest extends FeedJobTest {

    /** The feed's shortcut row keeps between one and seven entries; a saved change shows on the feed. */
    @Test
    public void shortcutsStayBetweenOneAndSeven() {
        signIn("张三丰", "13800000001", "secret1");
        app.click("更多栏目");
        app.click("btn1");
        assertTrue(app.show(), app.current() instanceof ManageFunctionActivity);

        tapRow("电台");
        assertTrue(app.show(), toasts("最多可添加7个快捷入口", 1000));

        tapRow("今日热门");
        app.settle(600);
        tapRow("电台");
        app.settle(600);
        app.click("btn1");
        assertTrue(app.show(), shows("电台", 3000));
        assertNull(app.show(), app.find("今日热门"));

        app.click("更多栏目");
        app.click("btn1");
        for (String name : new String[]{"电台", "小组热文", "精品美文", "视频", "迎新墙", "排行榜", "我的主页"}) {
            tapRow(name);
            app.settle(600);
        }
        app.settle(1500);
        app.click("btn1");
        assertTrue(app.show(), toasts("请至少添加一个快捷入口", 1000));
        assertTrue(app.current() instanceof ManageFunctionActivity);
    }

    /** The feed's round 刷新 button brings in what was posted since the feed loaded. */
    @Test
    public void refreshButtonLoadsNewPosts() {
        signIn("张三丰", "13800000001", "secret1");
        app.settle(1000);
        mood(user("李四", "13800000002", "男", 60), "今天的晚霞真好看");
        assertNull(app.show(), app.find("今天的晚霞真好看"));
        app.click("refreshBtn");
        assertTrue(app.show(), shows("今天的晚霞真好看", 3000));
    }

    /** 心友圈 puts its 刷新 near the top, 我的 the user's name; 小组 lists the chosen category's groups beside the categories. */
    @Test
    public void mineAndGroupTabsShowTheirContentAtTheTop() {
        startAsNewUser();
        int quarter = app.current().getResources().getDisplayMetrics().heightPixels / 4;
        // the feed's own 刷新 sits at the top of its tab, and the other tabs don't show it
        assertTrue(app.show(), where(app.find("刷新"))[1] < quarter);
        app.click("我的");
        assertTrue(app.show(), where(app.find("name"))[1] < quarter && app.find("刷新") == null);

        app.click("小组");
        assertTrue(app.show(), shows("视频分享", 5000));
        View group = app.find("视频分享");
        View list = app.find("listView");
        assertTrue(app.show(), group.getWidth() > 0 && where(group)[1] < quarter
                && where(group)[0] >= where(list)[0] + list.getWidth());
    }

    private static int[] where(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at;
    }
}
