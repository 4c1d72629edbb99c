package com.prinomex.jobs.feed;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.ArticleDetailActivity;
import com.prinomex.ui.ArticleReplyActivity;
import com.prinomex.ui.CommentRepliesActivity;
import com.prinomex.ui.NewsCommentsRepliesActivity;
import com.prinomex.ui.XYQSubCommentsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J08CommentsTest extends FeedJobTest {

    /**
     * A comment sent on a post shows under it, and one @ another commenter names him; the post's
     * author's reply shows in "replies to me", and a comment on one's own post in 文章回复.
     */
    @Test
    public void commentShowsUnderPostAndReplyReachesCommenter() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        long post = mood(li, "今天去爬山了");
        Store.Account wang = user("王五", "13800000003", "1", 70);
        call(wang, "Post_of_comment", null, "{\"ID\":" + wang.id + ",\"Of_id\":" + post + ",\"Comment\":\"山顶的云海真好看\"}");
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        assertTrue(app.show(), shows("今天去爬山了", 5000));

        app.click("thirdBtn");
        assertTrue(app.show(), app.current() instanceof XYQSubCommentsActivity);
        // the server's comment: its time (HH:mm), then its author and text apart
        assertTrue(app.show(), within("listview", "山顶的云海真好看", 5000));
        String row = String.valueOf(((TextView) app.find("山顶的云海真好看")).getText());
        assertTrue(row, row.matches("\\d\\d:\\d\\d  王五: 山顶的云海真好看"));
        // a post with no lucky bag shows no lucky notice
        assertNull(app.show(), app.find("lucky"));
        app.type("commentContent", "风景一定很美");
        app.click("submit");
        assertTrue(app.show(), within("listview", "风景一定很美", 5000));

        // another's comment offers to @ its author; the reply names him
        app.click("山顶的云海真好看");
        app.click("at");
        assertEquals("@王五 ", ((TextView) app.find("commentContent")).getText().toString());
        app.type("commentContent", "@王五 我也想去");
        app.click("submit");
        assertTrue(app.show(), within("listview", "我也想去", 5000));
        assertTrue(call(wang, "Get_of_comment", "Of_id=" + post + "&ID_o=" + wang.id, null).toString().contains("\"At\":\"王五\""));

        JsonObject thread = call(li, "Get_of_comment", "Of_id=" + post + "&ID_o=" + li.id, null);
        long mine = 0;
        for (com.google.gson.JsonElement c : thread.getAsJsonObject("Data").getAsJsonArray("Comments")) {
            if (c.getAsJsonObject().get("Comment").getAsString().contains("风景一定很美")) {
                mine = c.getAsJsonObject().get("Comment_id").getAsLong();
            }
        }
        call(li, "Post_of_comment", null, "{\"ID\":" + li.id + ",\"Of_id\":" + post + ",\"Parent_id\":" + mine + ",\"Comment\":\"下次一起去\"}");
        // an album shared to the feed: a comment @ me on it is listed with the album's title
        long album = FeedApi.addPost(server.store(), li.id, "R", "老歌金曲专辑", "这张专辑真好听");
        call(wang, "Post_of_comment", null, "{\"ID\":" + wang.id + ",\"Of_id\":" + album + ",\"At\":" + me.id + ",\"Comment\":\"一起听吧\"}");

        app.back();
        app.click("我的");
        app.click("评论回复");
        assertTrue(app.show(), app.current() instanceof CommentRepliesActivity);
        assertTrue(app.show(), within("recyclerView", "下次一起去", 5000));
        assertTrue(app.show(), within("recyclerView", "老歌金曲专辑", 5000));
        // a row's 回复 opens its thread, where a reply sent is listed
        app.click("回复");
        assertTrue(app.show(), app.current() instanceof XYQSubCommentsActivity);
        assertTrue(app.show(), within("listview", "一起听吧", 5000));
        app.type("commentContent", "好啊一起听");
        app.click("submit");
        assertTrue(app.show(), within("listview", "好啊一起听", 5000));
        app.back();

        // the post of mine another commented on is listed in 文章回复
        call(wang, "Post_of_comment", null, "{\"ID\":" + wang.id + ",\"Of_id\":" + mood(me, "我的晨练心情") + ",\"Comment\":\"早起真好\"}");
        app.back();
        app.click("文章回复");
        assertTrue(app.show(), app.current() instanceof ArticleReplyActivity);
        assertTrue(app.show(), within("recyclerView", "我的晨练心情", 5000));
    }

    /** An article's comment with a % sign, tapped on its reply page, is copied as it reads. */
    @Test
    public void anArticleCommentIsCopiedFromItsReplyPage() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        long post = FeedApi.addPost(server.store(), li.id, "A", "春天的故事", "<p>春天来了，花儿都开了。</p>");
        call(li, "Post_of_comment", null, "{\"ID\":" + li.id + ",\"Of_id\":" + post + ",\"Comment\":\"花开了五成，约50%\"}");
        signIn("张三丰", "13800000001", "secret1");
        assertTrue(app.show(), shows("春天的故事", 5000));
        app.click("春天的故事");
        app.settleUntil(() -> app.current() instanceof ArticleDetailActivity, 5000);
        app.click("commentText");
        assertTrue(app.show(), shows("花开了五成，约50%", 5000));
        app.click("花开了五成，约50%");
        assertTrue(app.show(), app.current() instanceof NewsCommentsRepliesActivity);
        app.click("花开了五成，约50%");
        app.click("copy");
        ClipboardManager clipboard = (ClipboardManager) app.current().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("花开了五成，约50%", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }
}
