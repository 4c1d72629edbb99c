package com.prinomex.jobs.feed;

import com.prinomex.server.Store;
import com.prinomex.ui.MyTagsActivity;
import com.prinomex.ui.NewFriendActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J13MeetPeopleTest extends FeedJobTest {

    /**
     * The meet tab shows other users and a role tag lists those holding it, a topic too, which I follow; a tag I hide on my tags
     * screen stays hidden when it is reopened, one I delete stays deleted; one who joins later shows when I pull the list down.
     */
    @Test
    public void meetTabShowsUsersAndHiddenTagStaysHidden() {
        user("李四", "13800000002", "0", 66);
        user("王五", "13800000003", "1", 40);
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        me.gender = "1";
        me.age = 70;

        app.click("遇见");
        assertTrue(app.show(), within("recyclerView", "李四", 5000));
        assertTrue(app.show(), within("recyclerView", "王五", 1000));
        app.click("男心友");
        assertTrue(app.show(), app.current() instanceof NewFriendActivity && within("recyclerView", "王五", 5000));
        assertFalse(app.show(), within("recyclerView", "李四", 0));
        app.back();
        // an interest topic lists those holding it, and I follow it
        app.click("养花");
        assertTrue(app.show(), within("recyclerView", "李四", 5000));
        app.click("关注该话题");
        assertTrue(app.show(), within("recyclerView", "已关注该话题", 3000));
        app.back();

        app.click("btn1");
        assertTrue(app.show(), app.current() instanceof MyTagsActivity);
        assertTrue(app.show(), within("roleLayout", "爷爷", 5000));
        app.click("爷爷");
        app.click("对他人隐藏该标签");
        assertTrue(app.show(), within("hideRoleLayout", "爷爷", 5000));

        app.back();
        app.click("btn1");
        assertTrue(app.show(), within("hideRoleLayout", "爷爷", 5000));
        assertFalse(app.show(), within("roleLayout", "爷爷", 0));

        app.click("爷爷");
        app.click("删除");
        app.back();
        app.click("btn1");
        app.settle(1000);
        assertFalse(app.show(), within("hideRoleLayout", "爷爷", 0) || within("roleLayout", "爷爷", 0));
        String tags = call(me, "Get_user_tags", "ID=" + me.id, null).toString();
        assertFalse(tags.contains("爷爷"));
        assertTrue(tags.contains("养花"));

        // one who joins after the list opened: a push up (no load-more here) brings nobody, a pull down from its top does
        app.back();
        user("赵六", "13800000004", "0", 58);
        app.drag("recyclerView", 0, -300);
        assertFalse(app.show(), within("recyclerView", "赵六", 2000));
        app.drag("recyclerView", 0, 300);
        assertTrue(app.show(), within("recyclerView", "赵六", 5000));
    }
}
