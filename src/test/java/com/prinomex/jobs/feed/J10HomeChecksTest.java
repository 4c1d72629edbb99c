package com.prinomex.jobs.feed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.prinomex.R;
import com.prinomex.host.TestServer;
import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.GuardActivity;
import com.prinomex.ui.MyInfoActivity;
import com.prinomex.ui.ProfessionActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.UserAchieveSettingActivity;
import com.prinomex.ui.ValidateUserActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.ui.XYQHomeGroupListActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J10HomeChecksTest extends FeedJobTest {

    /** Without a filled profile my home page isn't opened: a dialog leads to the profile screen instead. */
    @Test
    public void ownHomeNeedsAFilledProfile() {
        startAsNewUser();
        app.click("我的");
        tapExact("我的主页");
        assertTrue(app.show(), app.current() instanceof TabMainActivity);
        app.click("sure");
        assertTrue(app.show(), app.current() instanceof MyInfoActivity);
    }

    /** A title takes at most 16 Chinese characters; a longer one is refused on the title screen. */
    @Test
    public void titleHasAtMostSixteenChineseCharacters() {
        signIn("张三丰", "13800000001", "secret1");
        app.click("我的");
        tapExact("我的主页");
        app.settleUntil(() -> app.find("share_desc") != null, 5000);
        app.click("share_desc");
        assertTrue(app.show(), app.current() instanceof ProfessionActivity);

        typeField("content", "一二三四五六七八九十一二三四五六七");
        app.click("submit");
        assertTrue(app.show(), toasts("称号最多16个汉字哦", 1000));
        assertTrue(app.show(), app.current() instanceof ProfessionActivity);
    }

    /** Another's guard list ends with a line of what I gave them, named; my row counts today's flower as a guarded day. */
    @Test
    public void aGuardListsFootSaysWhatIGave() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        me.points = 100;
        call(me, "Post_grant_flower", null, "{\"ID_t\":" + li.id + ",\"Amount\":1,\"Comment\":\"早上好\"}");
        app.click("遇见");
        app.settleUntil(() -> app.find("李四") != null, 5000);
        app.click("李四");
        app.settleUntil(() -> app.find("守护榜") != null, 5000);
        app.click("守护榜");
        app.settleUntil(() -> app.find("我付出的守护值") != null, 5000);
        assertTrue(app.show(), app.current() instanceof GuardActivity && app.find("我付出的守护值：1") != null);
        assertTrue(app.show(), app.find("连续1天 共守护1天") != null);
    }

    /** Verification refuses an ID-card number whose check character is wrong; a right one passes to the photo. */
    @Test
    public void verificationRefusesAWrongIdCardNumber() {
        signIn("张三丰", "13800000001", "secret1");
        server.store().byName("张三丰").points = 2000;
        app.click("我的");
        tapExact("我的主页");
        app.settleUntil(() -> app.find("validate") != null, 5000);
        app.click("validate");
        app.click("sure");
        assertTrue(app.show(), app.current() instanceof ValidateUserActivity);

        app.type("name", "张三丰");
        app.type("card", "110101199003070012");
        app.click("submit");
        assertTrue(app.show(), toasts("您输入的身份证号码有误", 1000));
        app.type("card", "110101199003070011");
        app.click("submit");
        assertTrue(app.show(), toasts("您还没有拍摄正脸照片哦", 1000));
    }

    /** 成就展示设置 offers only what I've earned: before any, its tip and no 提交; after a flower given, 成就 shows 最近一次 with its date and the setting the 守护 boards alone, and the one chosen is kept. */
    @Test
    public void achievementSettingOffersOnlyWhatIEarned() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        app.click("我的");
        tapExact("我的主页");
        app.click("成就");
        assertTrue(app.show(), shows("守护日榜 未曾上榜", 5000));
        // nothing earned: no shortcut to a list, no rank tip
        assertTrue(app.show(), at("管理的小组") < 0 && at("精品美文") < 0 && at("热门评论") < 0 && !shown(R.id.tips));
        app.click("btn1");
        assertTrue(app.show(), app.current() instanceof UserAchieveSettingActivity && shown(R.id.tips)
                && !shown(R.id.radioGroup) && !has(app.current().getWindow().getDecorView(), "提交"));
        app.back();
        app.back();

        me.points = 100;
        call(me, "Post_grant_flower", null, "{\"ID_t\":" + li.id + ",\"Amount\":1,\"Comment\":\"早上好\"}");
        app.click("成就");
        assertTrue(app.show(), shows("守护日榜 上榜第一名共1次", 5000));
        // 最近一次 and its date: the server sends the ranking's whole time (its date alone doesn't parse)
        assertTrue(app.show(), shows("最近一次 " + new SimpleDateFormat("yyyy.MM.dd").format(new Date()), 0));
        assertTrue(app.show(), shows("曾登上排行榜", 0));
        app.click("btn1");
        assertTrue(app.show(), within("radioGroup", "守护日榜", 3000) && within("radioGroup", "守护周榜", 0) && !shown(R.id.tips)
                && !within("radioGroup", "管理的小组", 0) && !within("radioGroup", "热门评论", 0) && !within("radioGroup", "人气周榜", 0));
        app.click("守护日榜");
        app.click("提交");
        assertTrue(app.show(), toasts("成就展示设置成功！", 2000));
        app.click("btn1");
        app.settleUntil(() -> ((CompoundButton) app.find("守护日榜")).isChecked(), 3000);
        assertTrue(app.show(), ((CompoundButton) app.find("守护日榜")).isChecked());
    }

    /** 成就 counts the groups 我管理的小组 lists and my articles; its 管理的小组 opens that list, its 精品美文 my articles alone. */
    @Test
    public void achievementCountsTheGroupsIManage() {
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        call(me, "Post_create_group", null, "{\"ID\":" + me.id + ",\"Name\":\"太极拳爱好者之家\",\"Category\":4,\"Desc\":\"一起练太极\"}");
        FeedApi.addPost(server.store(), me.id, "A", "太极心得", "练拳十年");
        mood(me, "今天天气真好");
        app.click("我的");
        tapExact("我的主页");
        app.click("成就");
        assertTrue(app.show(), shows("管理的小组数1个", 5000) && shows("发表精品美文1篇", 0));
        tapExact("管理的小组");
        assertTrue(app.show(), app.current() instanceof XYQHomeGroupListActivity && shows("太极拳爱好者之家", 3000));
        app.back();
        tapExact("精品美文");
        assertTrue(app.show(), within("recyclerView", "太极心得", 5000) && !within("recyclerView", "今天天气真好", 0));
    }

    /** Asking to chat on another's home when the request gets no answer (the server gone) says so, and its 加载中 closes. */
    @Test
    public void aChatAskedWithoutAnAnswerSaysSo() {
        user("李四", "13800000002", "0", 66);
        signIn("张三丰", "13800000001", "secret1");
        app.click("遇见");
        app.settleUntil(() -> app.find("李四") != null, 5000);
        app.click("李四");
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity && shows("聊天", 5000));

        TestServer.stop();
        app.click("聊天");
        assertTrue(app.show(), toasts("出错了，请稍后再试"));
        app.settleUntil(() -> app.find("加载中...") == null, 3000);
        assertTrue(app.show(), app.find("加载中...") == null);
    }

    /** At the end of my home's list a refresh (a home video deleted) lets the next page load again. */
    @Test
    public void aRefreshedHomeLoadsItsNextPageAgain() {
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        mood(me, "最早的一条心情");
        for (int i = 2; i <= 10; i++) {
            mood(me, "第" + i + "条心情");
        }
        call(me, "Post_homepage_video", null, "{\"ID\":" + me.id + ",\"Video\":\"" + server.base() + "/pages/home.mp4\"}");
        app.click("我的");
        tapExact("我的主页");
        assertTrue(app.show(), within("recyclerView", "第10条心情", 5000));
        pullUp("refresh");
        assertTrue(app.show(), toasts("没有更多数据了"));

        mood(me, "新的一条心情");
        app.click("userface");
        app.click("删除视频");
        app.settleUntil(() -> app.current() instanceof XYQHomeActivity, 5000);
        assertTrue(app.show(), within("recyclerView", "新的一条心情", 5000));
        assertFalse(app.show(), scrollTo("recyclerView", "最早的一条心情"));
        pullUp("refresh");
        assertTrue(app.show(), scrollTo("recyclerView", "最早的一条心情"));
    }

    /** On my home a post shared to a group offers 分享, also in a row that showed a post without a group before. */
    @Test
    public void myGroupPostsOfferSharing() {
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        JsonObject group = call(me, "Post_create_group", null, "{\"ID\":" + me.id + ",\"Name\":\"太极拳爱好者之家\",\"Category\":4,\"Desc\":\"一起练太极\"}");
        long groupId = group.getAsJsonObject("Data").get("Group_id").getAsLong();
        call(me, "Post_of_state", null, "{\"ID\":" + me.id + ",\"Comment\":\"小组里的心情\",\"Group_id\":" + groupId + "}");
        for (int i = 1; i <= 19; i++) {
            mood(me, "第" + i + "条心情");
        }
        app.click("我的");
        tapExact("我的主页");
        assertTrue(app.show(), within("recyclerView", "第19条心情", 5000));
        pullUp("refresh");
        assertTrue(app.show(), scrollTo("recyclerView", "小组里的心情"));
        View row = row("小组里的心情");
        assertTrue(app.show(), row.findViewById(R.id.secondBtn).isShown() && has(row.findViewById(R.id.secondBtn), "分享"));
        assertFalse(app.show(), row("第1条心情").findViewById(R.id.secondBtn).isShown());
    }

    /** The list row (a child of recyclerView) that shows text. */
    private View row(String text) {
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new IllegalArgumentException("no row shows " + text);
    }

    /** Whether the top screen's own view shows (the screens under it hold views of the same ids and words). */
    private boolean shown(int id) {
        return app.current().findViewById(id).isShown();
    }
}
