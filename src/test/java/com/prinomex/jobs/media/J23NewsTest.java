package com.prinomex.jobs.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinomex.ui.NewsCollectionActivity;
import com.prinomex.ui.NewsDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J23NewsTest extends MediaJobTest {

    private static final String TITLE = "【国内】今日要闻速览";

    /** Elder home → 新闻 → an item → like it → back, menu → 新闻收藏 shows it, as the server keeps it. */
    @Test
    public void likedNewsIsInTheCollection() {
        likeAndOpenCollection();
    }

    /** Clearing 新闻收藏 empties it on the server: reopened, the liked item is gone. */
    @Test
    public void clearedCollectionStaysEmpty() {
        likeAndOpenCollection();
        app.click("btn1");
        app.click("确定");
        app.settleUntil(() -> !(app.current() instanceof NewsCollectionActivity), 3000);
        app.click("btn1");
        app.clickItem("新闻收藏", false);
        app.settle(1000);
        assertTrue(app.show(), app.current() instanceof NewsCollectionActivity);
        assertFalse(app.show(), onScreen(TITLE));
    }

    private void likeAndOpenCollection() {
        startAtTargetHome();
        app.tap("新闻");
        app.settleUntil(() -> app.find(TITLE) != null, 3000);
        app.clickItem(TITLE, false);
        app.settle(500);
        assertTrue(app.show(), app.current() instanceof NewsDetailActivity);
        app.click("favour");
        app.settle(500);
        assertEquals("1", ((TextView) app.find("favourNum")).getText().toString());
        app.back();
        app.click("btn1");
        app.clickItem("新闻收藏", false);
        app.settleUntil(() -> onScreen(TITLE), 3000);
        assertTrue(app.show(), app.current() instanceof NewsCollectionActivity);
        assertTrue(app.show(), onScreen(TITLE));
    }

    /** Whether the top activity itself (not a screen below it) shows the text. */
    private boolean onScreen(String text) {
        List<View> views = new ArrayList<>(Collections.singletonList(app.current().getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return true;
            }
            if (v instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                    views.add(((ViewGroup) v).getChildAt(k));
                }
            }
        }
        return false;
    }
}
