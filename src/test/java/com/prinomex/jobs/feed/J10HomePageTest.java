package com.prinomex.jobs.feed;

import com.darsh.multipleimageselect.activities.VideoSelectActivity;
import com.prinomex.server.Store;
import com.prinomex.ui.FullScreenActivity;
import com.prinomex.ui.ProfessionActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.ui.XYQSubCommentsActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J10HomePageTest extends FeedJobTest {

    /** My home page shows my posts and offers a video from my face; the title set on it is kept by the server and shows on reopening. */
    @Test
    public void homeShowsMyPostsAndKeepsMyTitle() {
        signIn("张三丰", "13800000001", "secret1");
        Store.Account me = server.store().byName("张三丰");
        mood(me, "今天练了一小时太极");

        app.click("我的");
        tapExact("我的主页");
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity);
        assertTrue(app.show(), within("recyclerView", "今天练了一小时太极", 5000));

        app.click("share_desc");
        assertTrue(app.show(), app.current() instanceof ProfessionActivity);
        typeField("content", "太极拳教练");
        app.click("submit");
        app.settleUntil(() -> app.current() instanceof XYQHomeActivity, 5000);
        assertTrue(app.show(), within("recyclerView", "太极拳教练", 3000));

        // my face, shown large, offers to put a video on the page: its page opens on the video picker
        app.click("userface");
        app.click("sure");
        assertTrue(app.show(), app.current() instanceof VideoSelectActivity);
        app.back();
        app.settleUntil(() -> app.current() instanceof XYQHomeActivity, 3000);

        app.back();
        tapExact("我的主页");
        assertTrue(app.show(), within("recyclerView", "太极拳教练", 5000));
    }

    /** A home's video opens full screen, offering 更换视频 and 删除视频 to the home's owner alone. */
    @Test
    public void onlyTheOwnerIsOfferedToChangeTheHomeVideo() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        for (Store.Account a : new Store.Account[]{li, me}) {
            call(a, "Post_homepage_video", null, "{\"ID\":" + a.id + ",\"Video\":\"" + server.base() + "/pages/home.mp4\"}");
        }
        app.click("遇见");
        app.settleUntil(() -> app.find("李四") != null, 5000);
        app.click("李四");
        app.click("userface");
        assertTrue(app.show(), app.current() instanceof FullScreenActivity && app.find("更换视频") == null && app.find("删除视频") == null);
        app.back();
        app.settleUntil(() -> app.current() instanceof XYQHomeActivity, 3000);
        app.back();
        app.click("我的");
        tapExact("我的主页");
        app.click("userface");
        assertTrue(app.show(), app.current() instanceof FullScreenActivity && shows("更换视频", 3000) && shows("删除视频", 0));
    }

    /** A mood deleted from its comments page leaves the open home page and the 心友圈 tab under it, without a reload. */
    @Test
    public void aMoodDeletedFromItsCommentsLeavesTheOpenLists() {
        Store.Account me = user("张三丰", "13800000001", "1", 66);
        mood(me, "这条心情要删掉");
        signIn("张三丰", "13800000001", "pw13800000001");
        assertTrue(app.show(), within("recyclerView", "这条心情要删掉", 5000));

        tapExact("我的主页");
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity && within("recyclerView", "这条心情要删掉", 5000));
        app.click("评论");
        assertTrue(app.show(), app.current() instanceof XYQSubCommentsActivity);
        app.click("btn1");
        assertTrue(app.show(), shows("确定删除该心友圈？", 1000));
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof XYQHomeActivity, 5000);
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity);
        assertFalse(app.show(), within("recyclerView", "这条心情要删掉", 1000));
        app.back();
        assertTrue(app.show(), app.current() instanceof TabMainActivity);
        assertFalse(app.show(), within("recyclerView", "这条心情要删掉", 1000));
    }
}
