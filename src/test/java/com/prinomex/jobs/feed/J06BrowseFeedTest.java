package com.prinomex.jobs.feed;

import com.prinomex.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J06BrowseFeedTest extends FeedJobTest {

    /** The feed tab shows the server's posts newest first, ten at a time; pulling up adds the older ones. */
    @Test
    public void feedShowsServerPostsNewestFirstAndPages() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        for (int i = 1; i <= 13; i++) {
            mood(li, "心情第" + i + "条");
        }
        signIn("张三丰", "13800000001", "secret1");

        assertTrue(app.show(), shows("心情第13条", 5000));
        assertTrue(app.show(), at("心情第13条") < at("心情第12条"));
        assertTrue(app.show(), scrollTo("recyclerView", "心情第4条"));
        assertFalse(app.show(), scrollTo("recyclerView", "心情第3条"));

        pullUp("refresh");
        assertTrue(app.show(), scrollTo("recyclerView", "心情第1条"));
    }
}
