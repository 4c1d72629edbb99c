package com.prinomex.jobs.mall;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.LevelActivity;
import com.prinomex.ui.MyPrivilegeActivity;
import com.prinomex.ui.MyPropActivity;
import com.prinomex.ui.NewsDetailActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.TodayTaskActivity;
import com.prinomex.ui.XYQSubCommentsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34: the daily sign-in on the 我的 tab adds points once a day; the level, privilege and task screens. */
public class J34SignInTest extends MallJobTest {

    @Test
    public void signInOnceADayAddsPoints() {
        signInToMain();
        app.click("我的");
        assertText("my_points", "0分");
        assertText("btn_sign_in", "签到");

        app.click("btn_sign_in");
        assertText("my_points", "10分");
        assertTrue(app.current().findViewById(com.prinomex.R.id.has_sign).isShown());
        assertEquals(10, me.points);
        // the sign-in's reward: a free flower the dialog offers to send; not now
        assertTold("一键送出免费鲜花吧!");
        app.click("sure");

        // The same day again: the server says it is signed, so the tab offers no second sign-in.
        app.close();
        // the location permission the second start asks for (a user with a filled profile) was granted before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.launch();
        waitFor(TabMainActivity.class);
        // the tab loads under its progress dialog first
        app.settleUntil(() -> app.find("加载中...") == null, 5000);
        app.click("我的");
        assertText("my_points", "10分");
        assertText("sign_in", "已连续签到1天，累计签到1天");
        assertFalse(app.current().findViewById(com.prinomex.R.id.btn_sign_in).isShown());
        assertEquals(10, me.points);
    }

    /** The level, its privilege and the daily tasks as the server holds them; a claimed card is the server's. */
    @Test
    public void levelPrivilegeAndTasksShowTheServersState() {
        signInToMain();
        me.exp = 6000;
        FeedApi.addPost(server.store(), me.id, "A", "我的长文", "今天写了一篇长文");
        app.click("我的");
        app.click("等级");
        waitFor(LevelActivity.class);
        waitForText("总经验");
        assertTrue(app.show(), shown("6000"));
        app.back();

        View dot = app.current().findViewById(com.prinomex.R.id.privilege_point);
        assertTrue("a privilege waits to be claimed\n" + app.show(), dot.isShown());
        // a dot at the end of its own row 我的特权
        ViewGroup row = (ViewGroup) dot.getParent();
        assertEquals("我的特权", String.valueOf(((TextView) row.getChildAt(0)).getText()));
        assertTrue(dot.getWidth() > 0 && dot.getWidth() < row.getWidth() / 10 && dot.getLeft() > row.getWidth() / 2);
        app.click("我的特权");
        waitFor(MyPrivilegeActivity.class);
        app.click("btn_sign_card");
        assertTrue(toasts("领取成功"));
        assertTrue(app.current().findViewById(com.prinomex.R.id.has_gotten_s_c).isShown());
        app.back();
        app.settleUntil(() -> !app.current().findViewById(com.prinomex.R.id.privilege_point).isShown(), 3000);
        assertFalse("我的 reloads its header: none waits\n" + app.show(), app.current().findViewById(com.prinomex.R.id.privilege_point).isShown());
        // the toast names 我的道具 too: let it go first
        app.settleUntil(() -> app.find("领取成功") == null, 5000);
        app.click("我的道具");
        waitFor(MyPropActivity.class);
        waitForText("补签卡");
        app.back();

        // a friend naming the user as referrer is no flower the user gave
        assertEquals(0, call(server.store().newAccount(), "Post_recommendation", null, "{\"Recomm_id\":" + me.id + "}").get("Code").getAsInt());
        app.click("每日任务");
        waitFor(TodayTaskActivity.class);
        waitForText("已领取1天");
        ViewGroup flowerRow = (ViewGroup) app.find("赠送鲜花给一位心友").getParent();
        assertEquals("尚未领取❗", String.valueOf(((TextView) flowerRow.getChildAt(1)).getText()));
        // today's news to share, as its banner
        app.click("banner");
        waitFor(NewsDetailActivity.class);
        // its bottom bar, shared with the article screen, likes it
        app.click("收藏");
        assertTrue(app.show(), app.find("favour").isSelected());
    }

    /** The four daily tasks done, 每日任务's 领取奖励 claims the award, and then reads 已领取. */
    @Test
    public void aClaimedDailyAwardReadsClaimed() {
        signInToMain();
        Store.Account li = other("李四", "13900000002");
        long post = FeedApi.addPost(server.store(), me.id, "A", "我的长文", "今天写了一篇长文");
        call(me, "Post_of_comment", null, "{\"ID\":" + me.id + ",\"Of_id\":" + post + ",\"Comment\":\"写得好\"}");
        // 168: the server's group 视频分享
        call(me, "Post_of_state", null, "{\"ID\":" + me.id + ",\"Comment\":\"小组里的心情\",\"Group_id\":168}");
        me.points = 100;
        call(me, "Post_grant_flower", null, "{\"ID_t\":" + li.id + ",\"Amount\":1,\"Comment\":\"早上好\"}");
        app.click("我的");
        app.click("每日任务");
        waitFor(TodayTaskActivity.class);
        app.click("getRewardAmountBtn");
        assertTold("领取成功！您获得了50积分");
        app.click("sure");
        assertText("has_gotten", "已领取");
        assertTrue(app.show(), app.find("has_gotten") != null && app.find("getRewardAmountBtn") == null);
    }

    /** A comment does 我的特权's task 发表一次评论: its 30 exp waits, and is claimed once. */
    @Test
    public void aCommentDoesItsTaskWhoseExpIsClaimed() {
        signInToMain();
        // the feed starts with the welcome mood; its comment button
        app.settleUntil(() -> app.find("thirdBtn") != null, 5000);
        app.click("thirdBtn");
        waitFor(XYQSubCommentsActivity.class);
        app.type("commentContent", "欢迎欢迎");
        app.click("submit");
        waitForText("欢迎欢迎");
        app.back();
        app.click("我的");
        app.click("我的特权");
        waitFor(MyPrivilegeActivity.class);
        View row = (View) app.find("发表一次评论").getParent();
        View claim = row.findViewById(com.prinomex.R.id.task_btn);
        assertTrue(app.show(), claim.isShown());
        claim.performClick();
        assertTrue(toasts("领取成功，获得30经验"));
        assertTrue(row.findViewById(com.prinomex.R.id.has_gotten).isShown());
        assertEquals(30, me.exp);
    }
}
