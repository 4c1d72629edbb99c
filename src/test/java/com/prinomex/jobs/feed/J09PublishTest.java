package com.prinomex.jobs.feed;

import com.google.gson.JsonObject;
import com.prinomex.server.Store;
import com.prinomex.ui.AddArticleActivity;
import com.prinomex.ui.MusicSearchActivity;
import com.prinomex.ui.PublishMoodActivity;
import com.prinomex.ui.TabMainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J09PublishTest extends FeedJobTest {

    /** A mood with two of the gallery's photos, published from the feed's publish menu, shows at the top of the feed. */
    @Test
    public void publishedMoodAppearsInFeed() {
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");

        app.click("btn1");
        app.click("说说心情");
        assertTrue(app.show(), app.current() instanceof PublishMoodActivity);
        assertNull(app.show(), app.find("删除视频")); // no video chosen
        typeField("content", "今天学会了打太极拳");
        // the add tile opens its menu once the keyboard is down
        app.click("image1");
        app.settle(300);
        app.click("album");
        app.answerPermissions(true);
        app.click("garden.png");
        app.click("sunset.png");
        app.click("确定");
        // the photos decode in the background
        app.settle(1000);
        assertNull(app.show(), app.find("非原创")); // asked of a video only
        app.click("btn1");
        app.settleUntil(() -> app.current() instanceof TabMainActivity, 5000);
        assertTrue(app.show(), within("recyclerView", "今天学会了打太极拳", 5000));
        JsonObject post = call(me, "Get_of_pre_list", "Of_id=0", null).getAsJsonObject("Data").getAsJsonArray("Of_list").get(0).getAsJsonObject().getAsJsonObject("Detail");
        assertEquals(post.toString(), 2, post.getAsJsonArray("Pics").size());
    }

    /** An article typed into the editor and posted as original shows in the feed, a 40% in its text kept, not changed to 100%. */
    @Test
    public void typedArticleIsPostedToTheFeed() {
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");
        app.click("btn1");
        app.click("原创长文");
        app.type("editor.title", "学太极的心得");
        app.type("editor", "今天早上在公园里跟着老师学了一套太极拳，打完一遍浑身都暖和了，三个月后血压降了40%。");
        app.click("btn1");
        app.click("原创");
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof TabMainActivity, 5000);
        assertTrue(app.show(), within("recyclerView", "学太极的心得", 5000));
        JsonObject post = call(me, "Get_of_pre_list", "Of_id=0", null).getAsJsonObject("Data").getAsJsonArray("Of_list").get(0).getAsJsonObject().getAsJsonObject("Detail");
        assertTrue(post.toString(), post.get("Short_desc").getAsString().contains("血压降了40%"));
    }

    /** An article saved as a draft opens again in the editor with a 100% in its text kept as typed. */
    @Test
    public void draftOpensAgainAsTyped() {
        signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");
        app.click("btn1");
        app.click("原创长文");
        app.type("editor.title", "学太极的心得");
        app.type("editor", "跟着老师学了三个月太极拳，每天早上都去公园，出勤率100%。");
        app.click("btn2");
        app.back();
        app.click("btn1");
        app.click("原创长文");
        // the editor offers the unpublished draft, and keeping it fills the editor
        app.settleUntil(() -> app.find("sure") != null, 3000);
        app.click("sure");
        RichEditor editor = (RichEditor) app.find("editor");
        assertEquals(app.show(), "学太极的心得", editor.getTitle());
        assertTrue(editor.getHtml(), editor.getHtml().contains("出勤率100%。"));
    }

    /** In an article the toolbar stays on screen under the background strip, the format menu makes the paragraph a heading, and the media menu opens the music search. */
    @Test
    public void articleFormatAndMediaMenus() {
        startAsNewUser();
        fillProfile("张三丰", "13800000001", "secret1");
        app.click("心友圈");
        app.click("btn1");
        app.click("原创长文");
        assertTrue(app.show(), app.current() instanceof AddArticleActivity);
        RichEditor editor = (RichEditor) app.find("editor");
        // the editor's page has loaded, as the WebView of a device reports
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/");
        ((RichEditor.f) app.current()).f("", new java.util.ArrayList<>(), "content"); // the page's report: cursor in the body

        // the backgrounds open as a strip over the toolbar, which stays on the screen with its words
        app.click("背景");
        android.view.View format = app.find("格式");
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(app.show(), app.find("container").getHeight() < editor.getRootView().getHeight() / 4
                && format.getGlobalVisibleRect(seen) && seen.height() == format.getHeight());
        app.click("背景");

        app.click("格式");
        app.click("大标题");
        assertEquals("document.execCommand('formatBlock',false,'<h2>');", shadowOf(editor).getLastEvaluatedJavascript());

        app.click("音乐视频");
        app.click("设置背景音乐");
        assertTrue(app.show(), app.current() instanceof MusicSearchActivity);
    }
}
