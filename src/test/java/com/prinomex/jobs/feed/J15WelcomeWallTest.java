package com.prinomex.jobs.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.server.Store;
import com.prinomex.ui.PrivateMsgActivity;
import com.prinomex.ui.WelcomeNewUserActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J15WelcomeWallTest extends FeedJobTest {

    /** The wall first shows the newcomers of the other sex with their first mood; the tab shows the others; a greeting opens a chat, and back returns to the wall. */
    @Test
    public void wallShowsNewcomersAndGreetingOpensChat() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        mood(li, "大家好，我是新来的");
        user("王五", "13800000003", "1", 40);
        user("张三丰", "13800000001", "1", 70);
        signIn("张三丰", "13800000001", "pw13800000001");

        app.click("迎新墙");
        assertTrue(app.show(), app.current() instanceof WelcomeNewUserActivity);
        assertTrue(app.show(), within("recyclerView", "大家好，我是新来的", 5000));
        assertTrue(app.show(), within("recyclerView", "李四", 0));
        // an avatar-sized face leaves the row's 私信 on a phone's first screen
        int[] at = new int[2];
        app.find("red").getLocationOnScreen(at);
        assertTrue(app.show(), at[1] > 0 && at[1] < 800);
        assertFalse(app.show(), within("recyclerView", "王五", 0));

        app.click("m");
        app.settle(1000);
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(app.show(), within("recyclerView", "王五", 1000));
        assertFalse(app.show(), within("recyclerView", "李四", 0));

        app.click("red");
        app.settleUntil(() -> app.current() instanceof PrivateMsgActivity, 5000);
        assertTrue(app.show(), app.current() instanceof PrivateMsgActivity);
        app.back();
        app.settle(1000);
        assertTrue(app.show(), app.current() instanceof WelcomeNewUserActivity);
    }
}
