package com.prinomex.jobs.feed;

import com.prinomex.ui.MyInfoActivity;
import com.prinomex.ui.ProfessionActivity;
import com.prinomex.ui.TabMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class J10HomeChecksTest extends FeedJobTest {

    /** Without a filled profile my home page isn't opened: a dialog leads to the profile screen instead. */
    @Test
    public void ownHomeNeedsAFilledProfile() {
        startAsNewUser();
        app.click("我的");
        tapExact("我的主页");
        assertTrue(app.show(), app.current() instanceof TabMainActivity);
        app.click("sure");
        assertTrue(app.show(), app.current() instanceof MyInfoActivity);
    }

    /** A title takes at most 16 Chinese characters; a longer one is refused on the title screen. */
    @Test
    public void titleHasAtMostSixteenChineseCharacters() {
        startAsNewUser();
        fillProfile("张三丰", "13800000001", "secret1");
        app.click("我的");
        tapExact("我的主页");
        app.settleUntil(() -> app.find("share_desc") != null, 5000);
        app.click("share_desc");
        assertTrue(app.show(), app.current() instanceof ProfessionActivity);

        typeField("content", "一二三四五六七八九十一二三四五六七");
        app.click("submit");
        assertTrue(app.show(), toasts("称号最多16个汉字哦", 1000));
        assertTrue(app.show(), app.current() instanceof ProfessionActivity);
    }
}
