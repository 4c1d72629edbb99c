package com.prinomex.jobs.feed;

import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.PublishMoodActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J09PublishChecksTest extends FeedJobTest {

    /** A mood needs some text and at most 800 characters: a blank one is refused, a longer paste is dropped. */
    @Test
    public void moodNeedsTextOfAtMost800Characters() {
        startAsNewUser();
        fillProfile("张三丰", "13800000001", "secret1");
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
}
