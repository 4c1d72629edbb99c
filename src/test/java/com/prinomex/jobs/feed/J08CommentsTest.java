package com.prinomex.jobs.feed;

import com.google.gson.JsonObject;
import com.prinomex.server.Store;
import com.prinomex.ui.CommentRepliesActivity;
import com.prinomex.ui.XYQSubCommentsActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class J08CommentsTest extends FeedJobTest {

    /** A comment sent on a post shows under it; the post's author's reply shows in "replies to me". */
    @Test
    public void commentShowsUnderPostAndReplyReachesCommenter() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        long post = mood(li, "今天去爬山了");
        signIn("张三丰", "13800000001", "secret1");
        assertTrue(app.show(), shows("今天去爬山了", 5000));

        app.click("thirdBtn");
        assertTrue(app.show(), app.current() instanceof XYQSubCommentsActivity);
        app.type("commentContent", "风景一定很美");
        app.click("submit");
        assertTrue(app.show(), within("listview", "风景一定很美", 5000));

        JsonObject thread = call(li, "Get_of_comment", "Of_id=" + post + "&ID_o=" + li.id, null);
        long mine = thread.getAsJsonObject("Data").getAsJsonArray("Comments").get(0).getAsJsonObject().get("Comment_id").getAsLong();
        call(li, "Post_of_comment", null, "{\"ID\":" + li.id + ",\"Of_id\":" + post + ",\"Parent_id\":" + mine + ",\"Comment\":\"下次一起去\"}");

        app.back();
        app.click("我的");
        app.click("评论回复");
        assertTrue(app.show(), app.current() instanceof CommentRepliesActivity);
        assertTrue(app.show(), within("recyclerView", "下次一起去", 5000));
    }
}
