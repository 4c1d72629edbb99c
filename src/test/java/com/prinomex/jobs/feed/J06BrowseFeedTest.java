package com.prinomex.jobs.feed;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;

import com.prinomex.bean.ToolItem;
import com.prinomex.server.FeedApi;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.PublishMoodActivity;
import com.prinomex.ui.WelcomeNewUserActivity;
import com.prinomex.ui.XYQListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J06BrowseFeedTest extends FeedJobTest {

    /** The feed tab shows the server's posts newest first, ten at a time; pulling up adds the older ones. */
    @Test
    public void feedShowsServerPostsNewestFirstAndPages() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        long last = 0;
        for (int i = 1; i <= 13; i++) {
            last = mood(li, "心情第" + i + "条");
        }
        call(li, "Post_of_comment", null, "{\"ID\":" + li.id + ",\"Of_id\":" + last + ",\"Comment\":\"说得好\"}");
        signIn("张三丰", "13800000001", "secret1");

        assertTrue(app.show(), shows("心情第13条", 5000));
        // the tab's list starts under the tab bar, not halfway down the screen
        int[] top = new int[2];
        app.find("recyclerView").getLocationOnScreen(top);
        assertTrue(app.show(), top[1] < app.current().getResources().getDisplayMetrics().heightPixels / 8);
        assertTrue(app.show(), at("心情第13条") < at("心情第12条"));
        // a row reads as a post: face, name and flower; the text; 分享/评论; the first comment
        View row = app.find("心情第13条");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        int[] order = {R.id.usname, R.id.expandText, R.id.thirdBtn, R.id.first_comment};
        for (int i = 1; i < order.length; i++) {
            assertTrue(app.show(), top(row, order[i - 1]) < top(row, order[i]));
        }
        assertTrue(app.show(), row.findViewById(R.id.first_comment).isShown() && top(row, R.id.up_vote) < top(row, R.id.expandText)
                && top(row, R.id.secondBtn) == top(row, R.id.thirdBtn));
        assertTrue(app.show(), scrollTo("recyclerView", "心情第4条"));
        assertFalse(app.show(), scrollTo("recyclerView", "心情第3条"));

        pullUp("refresh");
        assertTrue(app.show(), scrollTo("recyclerView", "心情第1条"));
    }

    static int top(View row, int id) {
        int[] xy = new int[2];
        row.findViewById(id).getLocationOnScreen(xy);
        return xy[1];
    }

    /** The elder's 心友圈 offers 迎新墙 and publish in its title bar; the mood posted there shows in the list. */
    @Test
    public void elderPublishesFromTheTitleBar() {
        mood(user("李四", "13800000002", "0", 66), "李四的心情");
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");
        assertTrue(app.show(), app.current() instanceof XYQListActivity && shows("李四的心情", 5000));
        app.click("迎新墙");
        assertTrue(app.show(), app.current() instanceof WelcomeNewUserActivity);
        app.back();

        app.click("btn3");
        app.click("说说心情");
        assertTrue(app.show(), app.current() instanceof PublishMoodActivity);
        typeField("content", "在心友圈说说心情");
        app.click("btn1");
        app.settleUntil(() -> app.current() instanceof XYQListActivity, 5000);
        assertTrue(app.show(), within("recyclerView", "在心友圈说说心情", 5000));
    }

    /** The elder's 更多 holds each entry once; 今日热门 puts the most commented first, 小组热文 holds the group posts (named by their group), 精品原创 the articles. */
    @Test
    public void curatedListsFollowTheirRules() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        long commented = mood(li, "有人评论的心情");
        mood(li, "最新的心情");
        FeedApi.addPost(server.store(), li.id, "A", "一篇好文章", "<p>正文</p>");
        // 168: the server's group 视频分享
        call(li, "Post_of_state", null, "{\"ID\":" + li.id + ",\"Comment\":\"小组里的心情\",\"Group_id\":168}");
        call(li, "Post_of_comment", null, "{\"ID\":" + li.id + ",\"Of_id\":" + commented + ",\"Comment\":\"说得好\"}");
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        signIn("张三丰", "13800000001", "secret1");
        app.click("更多");
        assertTrue(app.show(), shows("积分商城", 5000));
        ListView tools = (ListView) app.find("listView");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tools.getCount(); i++) {
            names.add(((ToolItem) tools.getItemAtPosition(i)).Name);
        }
        assertEquals(names.toString(), new HashSet<>(names).size(), names.size());

        app.click("今日热门");
        assertTrue(app.show(), app.current() instanceof XYQListActivity && shows("最新的心情", 5000));
        assertTrue(app.show(), at("有人评论的心情") < at("最新的心情"));
        app.back();
        app.click("小组热文");
        assertTrue(app.show(), shows("小组:视频分享", 5000) && app.find("最新的心情") == null);
        app.back();
        app.click("精品原创");
        assertTrue(app.show(), shows("一篇好文章", 5000) && app.find("最新的心情") == null);
    }
}
