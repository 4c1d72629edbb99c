package com.prinomex.jobs.groups;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.BannerNews;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.GroupBountyActivity;
import com.prinomex.ui.NewsCommentsActivity;
import com.prinomex.ui.custom.ViewPagerWithDot;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J20: a group's feed from its card, joining there, its highlights and its contribution ranking;
 * the bounty ranking an elder opens from the home's banner.
 */
public class J20GroupFeedTest extends GroupsJobTest {

    /** A mood the author posted in the group; its post id. */
    private long post(Store.Account author, long groupId, String text) {
        ask("Post_of_state", null, "{\"ID\":" + author.id + ",\"Comment\":\"" + text + "\",\"Group_id\":" + groupId + "}");
        String list = ask("Get_group_of_list", "ID=" + author.id + "&Group_id=" + groupId + "&Refresh=X", null);
        Matcher m = Pattern.compile("\"Of_id\":(\\d+)((?!\"Of_id\").)*\"Short_desc\":\"" + text).matcher(list);
        if (!m.find()) {
            throw new IllegalStateException(list);
        }
        return Long.parseLong(m.group(1));
    }

    @Test
    public void theFeedShowsTheMembersPostsHighlightsAndRanking() {
        Store.Account li = user("李组长");
        long groupId = group(li, "书画爱好者之家", "喜欢书法和国画的朋友们一起交流作品和心得体会吧");
        Store.Account zhang = user("老张");
        long liPost = post(li, groupId, "今天写了一幅字请大家指点");
        post(zhang, groupId, "我画了一幅山水画");
        ask("Put_group_of_highlight", null, "{\"ID\":" + li.id + ",\"Group_id\":" + groupId + ",\"Of_id\":\"" + liPost + "\",\"Action\":\"I\"}");
        Store.Account me = signIn("老王", "13900000001", "123456");

        app.click("小组");
        item("最新");
        item("书画爱好者之家");
        assertTrue(app.show(), waitFor("我画了一幅山水画") && waitFor("今天写了一幅字请大家指点"));
        reveal("join");
        app.click("join");
        assertTrue(app.show(), waitFor("√已加入"));
        assertTrue(ask("Get_follow_group", "ID=" + me.id, null).contains("书画爱好者之家"));

        app.click("btn2");
        assertTrue(app.show(), waitFor("精品文章") && waitFor("今天写了一幅字请大家指点"));
        assertFalse(app.show(), shows("我画了一幅山水画") || shows("刷新小组"));
        app.back();

        app.click("btn1");
        assertTrue("nothing was posted yesterday\n" + app.show(), waitFor("很遗憾，该小组昨日没有心友发帖或者评论"));
        app.click("btn1");
        assertTrue(app.show(), waitFor("总贡献榜") && waitFor("李组长") && waitFor("老张"));
        assertFalse("who posted nothing has no place", shows("老王"));
        // once he has posted, the ranking shows his total and how it is counted
        post(me, groupId, "我也写了一幅字");
        app.back();
        app.back();
        app.click("btn1");
        assertTrue(app.show(), waitFor("您在本组的总贡献值为：10") && shows("在本组每发一篇文章得10贡献值，每评论一次本组的文章得2贡献值"));
    }

    /** From the group's admin hub the owner pins a post in 置顶管理 and highlights another in 删除管理. */
    /** The list row that shows the text. */
    private View row(String text) {
        View row = reveal(text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The text of the row's pin button. */
    private String button(String text) {
        return ((TextView) row(text).findViewById(R.id.thirdBtn)).getText().toString();
    }

    @Test
    public void theOwnerPinsAPostAndHighlightsAnother() {
        Store.Account me = signIn("老王", "13900000001", "123456");
        long groupId = group(me, "书画爱好者之家", "喜欢书法和国画的朋友们一起交流作品和心得体会吧");
        Store.Account zhang = user("老张");
        post(zhang, groupId, "我画了一幅山水画");
        post(zhang, groupId, "周末一起去写生吧");

        app.click("小组");
        item("书画爱好者之家");
        reveal("join");
        app.click("join");
        app.click("置顶管理");
        assertTrue(app.show(), waitFor("我画了一幅山水画"));
        app.click("置顶");
        app.click("sure");
        assertTrue(app.show(), waitFor("取消置顶"));
        assertTrue(ask("Get_of_top_list", "ID=" + me.id + "&Group_id=" + groupId, null).contains("\"Top\":\"X\""));
        // a group holds one pin: pinning the other post moves it, and the list opened again marks one
        app.drag("recyclerView", 0, 3000);
        // a pull from the list's top refreshes it: its rows come back
        app.settle(1000);
        boolean paintingPinned = "取消置顶".equals(button("我画了一幅山水画"));
        app.click("置顶");
        app.click("sure");
        app.back();
        app.click("置顶管理");
        assertTrue(app.show(), waitFor("取消置顶"));
        assertEquals(app.show(), paintingPinned ? "置顶" : "取消置顶", button("我画了一幅山水画"));
        assertEquals(app.show(), paintingPinned ? "取消置顶" : "置顶", button("周末一起去写生吧"));
        app.back();

        app.click("删除管理");
        assertTrue(app.show(), waitFor("周末一起去写生吧"));
        app.click("加精");
        app.click("sure");
        assertTrue(app.show(), waitFor("取消加精"));
        assertTrue(ask("Get_of_highlight_list", "ID=" + me.id + "&Group_id=" + groupId, null).contains("周末一起去写生吧"));
    }

    /** The elder home's banner carousel swiped page by page until the banner of that type shows, drawn with its picture; tapped. */
    private void tapBanner(String type) {
        app.settleUntil(() -> pager(app.current().getWindow().getDecorView()) != null, 5000);
        ViewPagerWithDot pager = pager(app.current().getWindow().getDecorView());
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            app.settle(50);
            for (int k = 0; k < pager.getChildCount(); k++) {
                Object news = pager.getChildAt(k).getTag(R.id.tag_first);
                if (news instanceof BannerNews && type.equals(((BannerNews) news).Type)) {
                    View page = pager.getChildAt(k);
                    app.settleUntil(() -> drawn(page), 5000);
                    assertTrue("the " + type + " banner shows its picture\n" + app.show(), drawn(page));
                    page.performClick();
                    app.settle(200);
                    return;
                }
            }
        }
        throw new AssertionError("no " + type + " banner\n" + app.show());
    }

    private static ViewPagerWithDot pager(View view) {
        if (view instanceof ViewPagerWithDot && ((ViewPagerWithDot) view).getAdapter().getCount() > 0) {
            return (ViewPagerWithDot) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPagerWithDot found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theBountyBannerOpensTheGroupsRankedByBountyEarned() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        Store.Account li = user("李组长");
        long groupId = group(li, "书画爱好者之家", "喜欢书法和国画的朋友们一起交流作品和心得体会吧");
        Store.Account zhang = user("老张");
        zhang.balance = 5000;
        post(zhang, groupId, "我画了一幅山水画");
        ask("Post_of_reward", null, "{\"ID\":" + zhang.id + ",\"Of_id\":" + post(li, groupId, "今天写了一幅字请大家指点") + ",\"Amount\":\"20\"}");
        startAsNewUser();

        tapBanner(BannerNews.TYPE_GROUP_BOUNTY);
        assertTrue(app.show(), app.current() instanceof GroupBountyActivity && waitFor("赞赏金额十分之一的奖励金"));
        assertTrue("a tenth of the 20 yuan, two members active\n" + app.show(),
                waitFor("书画爱好者之..") && shows("2人") && shows("2.00"));
        // The group's name and its active members side by side on one row of the table.
        View name = app.find("书画爱好者之.."), active = app.find("2人");
        assertTrue(app.show(), name.getTop() == active.getTop() && name.getRight() <= active.getLeft());
        // 评论 beside 分享 opens the banner's comments, where two comments sent are listed
        app.click("评论");
        for (String words : new String[]{"奖励金分得公道", "我们组也要争取"}) {
            app.type("commentContent", words);
            app.tap("submit");
            app.settleUntil(() -> ((TextView) app.find("commentContent")).length() == 0, 5000);
        }
        assertTrue(app.show(), app.current() instanceof NewsCommentsActivity && waitFor("我们组也要争取") && shows("奖励金分得公道"));
        app.back();
        // a scroll down (the scroll view calls showOrHide) hides the bottom bar, 分享 with it
        ((GroupBountyActivity) app.current()).showOrHide(false);
        assertTrue(app.show(), app.find("分享") == null);

        // Back home from 我的, a ranked new user (a filled profile) gets the rank banner with its picture (its drawable is
        // checked: this test's legacy graphics leave a cropped picture blank, the start's native graphics draw it).
        server.store().account(UserUtil.getCurrentUserID()).password = "x";
        app.back();
        app.click("btn3");
        app.back();
        app.settleUntil(() -> app.find("bannerBg") != null && ((ImageView) app.find("bannerBg")).getDrawable() != null, 5000);
        assertTrue("the rank banner has its picture\n" + app.show(), app.find("bannerBg") != null && ((ImageView) app.find("bannerBg")).getDrawable() != null);
    }
}
