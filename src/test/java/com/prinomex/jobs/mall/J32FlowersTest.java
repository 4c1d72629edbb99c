package com.prinomex.jobs.mall;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.prinomex.bean.HomeAndTime;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.CareApi;
import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.CardDetailActivity;
import com.prinomex.ui.CardMarketActivity;
import com.prinomex.ui.FlowerDetailActivity;
import com.prinomex.ui.FlowerHistoryListActivity;
import com.prinomex.ui.GrantFlowerActivity;
import com.prinomex.ui.GuardActivity;
import com.prinomex.ui.PopularityRankActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.UserFlowerRecordActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J32: a flower and a greeting card for a friend's post, paid with points, kept in the sender's records. */
public class J32FlowersTest extends MallJobTest {

    /** A friend's post, and the signed-in user with those points on the give screen for it. */
    private void giveScreenForAPost(int points) {
        Store.Account friend = server.store().newAccount();
        friend.name = "李四";
        friend.phone = "13900000002";
        friend.icon = "3";
        friend.password = PasswordHasher.hash("lisi99");
        FeedApi.addPost(server.store(), friend.id, "S", "", "今天天气真好，出去走走");
        signInToMain();
        me.points = points;

        app.click("心友圈");
        waitForText("今天天气真好，出去走走");
        app.click("up_vote");
        app.click("toFlowerUi");
        waitFor(GrantFlowerActivity.class);
    }

    @Test
    public void giveAFlowerForAPost() {
        giveScreenForAPost(100);
        home(me, "广州市");
        enter("content", "祝你天天开心");
        app.click("sure");
        assertTold("鲜花赠送成功！");
        app.click("sure");
        waitFor(TabMainActivity.class);
        assertEquals("a flower costs 20 points", 80, me.points);

        app.click("我的");
        app.click("送出的鲜花");
        waitFor(FlowerHistoryListActivity.class);
        waitForText("祝你天天开心");
        // the feed list's own words (迎新墙, 刷新) are not offered here
        assertFalse(app.show(), shown("迎新墙"));
        app.click("祝你天天开心");
        waitFor(FlowerDetailActivity.class);
        // the giver's detail says where they gave it from: the city of their home
        assertTrue(textOf("date"), textOf("date").endsWith(" 于广州市"));
    }

    /** A card from the card market needs a blessing; given, the sender's records show it, laid on the card's picture, with its music. */
    @Test
    public void giveACardWithABlessing() {
        giveScreenForAPost(300);
        app.click("label");
        waitFor(CardMarketActivity.class);
        waitForText("生日快乐");
        app.click("生日快乐");
        waitFor(GrantFlowerActivity.class);
        assertText("preview", "生日快乐");

        app.click("sure");
        assertTrue("no blessing, no card", toasts("祝福语不能没有哦"));
        assertEquals(300, me.points);

        enter("content", "生日快乐，身体健康");
        app.click("sure");
        assertTold("贺卡赠送成功！");
        app.click("sure");
        waitFor(TabMainActivity.class);
        assertEquals("the card costs 200 points", 100, me.points);

        app.click("我的");
        app.click("送出的鲜花");
        waitFor(FlowerHistoryListActivity.class);
        waitForText("生日快乐，身体健康");

        // the card opens with the blessing laid inside its picture, where the server's ranges put it
        app.click("生日快乐，身体健康");
        waitFor(CardDetailActivity.class);
        waitForText("生日快乐，身体健康");
        Rect card = bounds("bg");
        Rect blessing = bounds("text");
        assertTrue(card + " holds " + blessing, card.width() > blessing.width() && card.contains(blessing));
        // and plays the card's music
        app.settleUntil(() -> AudioUtils.getInstance().isPlaying(), 3000);
        assertTrue("the card's music plays", AudioUtils.getInstance().isPlaying());
        // its music button shows, and pauses the music and plays it again
        View music = app.find("s");
        assertTrue(app.show(), music.isShown() && music.getHeight() > 0 && ((android.widget.ImageView) music).getDrawable() != null);
        app.click("s");
        assertFalse("paused", AudioUtils.getInstance().isPlaying());
        app.click("s");
        app.settleUntil(() -> AudioUtils.getInstance().isPlaying(), 3000);
        assertTrue("played again", AudioUtils.getInstance().isPlaying());
    }

    /** Where the top activity's view with that id name lies on the screen. */
    private Rect bounds(String idName) {
        Activity a = app.current();
        View v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** A friend's flower shows in 鲜花往来, where 送花 opens the give screen for that friend. */
    @Test
    public void aFriendsFlowerIsAnsweredFromTheRecords() {
        Store.Account friend = friend("李四", "13900000002");
        startAsNewUser();
        fillProfile("张三", "13800000001", "abc123");
        home(friend, "北京市");
        flowerFrom(friend.id, UserUtil.getCurrentUserID());

        // the receiver's detail says where the friend gave it from
        app.click("我的");
        app.click("收到的鲜花");
        waitFor(FlowerHistoryListActivity.class);
        waitForText("早上好");
        app.click("早上好");
        waitFor(FlowerDetailActivity.class);
        assertTrue(textOf("date"), textOf("date").endsWith(" 于北京市"));
        app.back();
        // and so does a card they give, under the list's cards-only button
        friend.points = 100;
        call(friend, "Post_grant_card", null, "{\"ID_t\":" + UserUtil.getCurrentUserID() + ",\"Gift_id\":2,\"Comment\":\"节日快乐\"}");
        app.click("btn2");
        waitForText("节日快乐");
        app.click("节日快乐");
        waitFor(CardDetailActivity.class);
        waitForText("北京市");
        app.back();
        app.back();

        app.click("鲜花往来");
        waitFor(UserFlowerRecordActivity.class);
        waitForText("李四");
        // the faces are avatar-sized, so the row's 送花 lies within the screen
        float dp = app.current().getResources().getDisplayMetrics().density;
        assertTrue(bounds("leftUser").toString(), bounds("leftUser").height() <= 64 * dp && bounds("toSendFlower").bottom < 600 * dp);
        // the records open with when they began
        app.click("sure");
        app.click("toSendFlower");
        waitFor(GrantFlowerActivity.class);
        assertEquals(friend.id, app.current().getIntent().getLongExtra("UserId", 0));
    }

    /** One flower ranks who gets it on 我的 → 人气榜 (day and week tabs) and who gives it on 贡献榜. */
    @Test
    public void flowersRankTheirReceiversByDayAndWeek() {
        long li = friend("李四", "13900000002").id;
        startAsNewUser();
        fillProfile("张三", "13800000001", "abc123");
        flowerFrom(li, UserUtil.getCurrentUserID());

        app.click("我的");
        app.click("贡献榜");
        waitFor(PopularityRankActivity.class);
        assertText("firstUserName", "李四");
        app.back();
        app.click("人气榜");
        waitFor(PopularityRankActivity.class);
        waitForText("人气日榜");
        app.click("week");
        assertText("title", "人气周榜");
        assertText("firstUserName", "张三");
        app.click("firstUser");
        waitFor(XYQHomeActivity.class);

        // the one who gave them a flower guards them: first on their guard list, with its privilege
        app.click("守护榜");
        waitFor(GuardActivity.class);
        app.click("permission");
        assertTold("守护值前三的天使，可以查看Ta的热门评论");
    }

    /** The home that user has set (我的 → 家庭位置) in that city, as the server keeps it. */
    private void home(Store.Account who, String city) {
        HomeAndTime h = new HomeAndTime();
        h.ID = who.id;
        h.City_name = city;
        CareApi.homes(server.store()).put(who.id, h);
    }

    private Store.Account friend(String name, String phone) {
        Store.Account a = other(name, phone);
        a.points = 100;
        return a;
    }

    /** The friend gives a flower from their own phone: the server's Post_grant_flower as they call it. */
    private void flowerFrom(long from, long to) {
        call(server.store().account(from), "Post_grant_flower", null, "{\"ID_t\":" + to + ",\"Amount\":1,\"Comment\":\"早上好\"}");
    }
}
