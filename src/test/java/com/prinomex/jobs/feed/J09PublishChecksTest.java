package com.prinomex.jobs.feed;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.AddArticleActivity;
import com.prinomex.ui.PublishMoodActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J09PublishChecksTest extends FeedJobTest {

    /** A mood needs some text and at most 800 characters: a blank one is refused, a longer paste is dropped. */
    @Test
    public void moodNeedsTextOfAtMost800Characters() {
        signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");
        app.click("btn1");
        app.click("说说心情");
        assertTrue(app.show(), app.current() instanceof PublishMoodActivity);

        typeField("content", "   ");
        app.click("btn1");
        assertTrue(app.show(), toasts("还是先说些什么再提交吧！", 1000));
        assertTrue(app.show(), app.current() instanceof PublishMoodActivity);

        typeField("content", "");
        typeField("content", new String(new char[801]).replace('\0', '好'));
        assertTrue(app.show(), toasts("当前内容已经超过了最长字数限制", 1000));
        assertEquals("", ((TextView) app.current().findViewById(R.id.content)).getText().toString());
    }

    /** 背景商城 shows each of its eight backgrounds' pictures. */
    @Test
    public void backgroundMarketShowsItsBackgrounds() {
        signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");
        app.click("btn1");
        app.click("原创长文");
        app.click("背景"); // the strip of backgrounds opens, 背景商城 at its start
        app.click("背景商城"); // the first tap fetches the bought ones
        app.settle(1000);
        app.click("背景商城");
        GridView grid = app.current().findViewById(R.id.grid);
        app.settleUntil(() -> pictures(grid) == 8, 5000);
        assertEquals(app.show(), 8, pictures(grid));
    }

    private static int pictures(GridView grid) {
        int n = 0;
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            ImageView bg = grid.getChildAt(i).findViewById(R.id.bg);
            n += bg != null && bg.getDrawable() != null ? 1 : 0;
        }
        return n;
    }

    /** An article's body needs more than 20 characters, and no picture is added to one that has over 20. */
    @Test
    public void articleNeedsOver20CharactersAndAtMost20Images() {
        signIn("张三丰", "13800000001", "secret1");
        app.click("心友圈");
        app.click("btn1");
        app.click("原创长文");
        assertTrue(app.show(), app.current() instanceof AddArticleActivity);
        app.type("editor.title", "学太极");

        app.type("editor", "一二三四五六七八九十一二三四五六七八九十");
        app.click("btn1");
        assertTrue(app.show(), toasts("长文字数需要大于20才能发表哦", 1000));
        app.type("editor", "一二三四五六七八九十一二三四五六七八九十一");
        app.click("btn1");
        assertTrue(app.show(), app.find("status_group") != null);
        app.click("cancel");

        ((RichEditor) app.find("editor")).setHtml(new String(new char[21]).replace("\0", "<img src=\"file:///sdcard/a.jpg\"/>"));
        ((RichEditor.f) app.current()).f("", new java.util.ArrayList<>(), "content"); // the page's report: cursor in the body
        app.click("addImage");
        assertTrue(app.show(), toasts("一篇文章最多20张图片哦", 1000));
    }
}
