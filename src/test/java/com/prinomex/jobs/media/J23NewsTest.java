package com.prinomex.jobs.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.RadioGroup;

import com.prinomex.R;
import com.prinomex.ui.NewsCollectionActivity;
import com.prinomex.ui.NewsCommentsActivity;
import com.prinomex.ui.NewsCommentsRepliesActivity;
import com.prinomex.ui.NewsDetailActivity;
import com.prinomex.ui.NewsSettingActivity;
import com.prinomex.ui.SystemSettingActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    /** 评论 on an item: the 发送 picture sends each comment, a tapped one takes a reply, back on the item its count shows all three; its 心友圈 share card opens the item. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentsSentShowInTheItemsCount() {
        startAtTargetHome();
        app.tap("新闻");
        app.settleUntil(() -> app.find(TITLE) != null, 3000);
        app.click(TITLE);
        app.settle(500);
        // beside its word 评论 the bar's picture is a plain mark, one shape, not the word again
        assertEquals(1, marks((ImageView) app.find("commentIcon")));
        app.click("commentNum");
        // an item with no lucky bag shows no lucky notice
        assertNull(app.show(), app.find("lucky"));
        for (String words : new String[]{"这条新闻说得好", "我也来说两句"}) {
            app.type("commentContent", words);
            app.tap("submit");
            // the field is emptied once the server has taken the comment
            app.settleUntil(() -> ((TextView) app.find("commentContent")).length() == 0, 5000);
            assertEquals(app.show(), "", ((TextView) app.find("commentContent")).getText().toString());
        }
        // tapping a comment opens its reply page; a reply sent there is listed under it
        app.click("我也来说两句");
        assertTrue(app.show(), app.current() instanceof NewsCommentsRepliesActivity);
        app.type("commentContent", "说得在理");
        app.tap("submit");
        app.settleUntil(() -> ((TextView) app.find("commentContent")).length() == 0, 5000);
        app.back();
        app.settleUntil(() -> app.find("说得在理") != null, 3000);
        assertTrue(app.show(), app.current() instanceof NewsCommentsActivity && app.find("说得在理") != null);
        app.back();
        assertTrue(app.show(), app.current() instanceof NewsDetailActivity);
        assertEquals("3", ((TextView) app.find("commentNum")).getText().toString());

        app.click("btn1");
        app.click("shareXYQ");
        app.tap(TITLE);
        assertTrue(app.show(), app.current() instanceof NewsDetailActivity);
    }

    private void likeAndOpenCollection() {
        startAtTargetHome();
        app.tap("新闻");
        app.settleUntil(() -> app.find(TITLE) != null, 3000);
        app.click(TITLE);
        app.settle(500);
        assertTrue(app.show(), app.current() instanceof NewsDetailActivity);
        // the bottom bar holds its 收藏 picture and 评论, on screen
        assertOnScreen(R.id.bottom, R.id.favour, R.id.commentText);
        ViewGroup bar = (ViewGroup) app.find("bottom");
        assertEquals(bar, app.find("favour").getParent());
        // the picture, a star, is named by the word beside it, 收藏, and fills when the item is kept
        assertEquals(app.find("收藏"), bar.getChildAt(bar.indexOfChild(app.find("favour")) + 1));
        Object before = ((android.widget.ImageView) app.find("favour")).getDrawable().getCurrent();
        app.click("favour");
        app.settle(500);
        assertTrue("the picture shows it is kept", ((android.widget.ImageView) app.find("favour")).getDrawable().getCurrent() != before);
        assertEquals("1", ((TextView) app.find("favourNum")).getText().toString());
        app.back();
        app.click("btn1");
        app.clickItem("新闻收藏", false);
        app.settleUntil(() -> onScreen(TITLE), 3000);
        assertTrue(app.show(), app.current() instanceof NewsCollectionActivity);
        assertTrue(app.show(), onScreen(TITLE));
    }

    /**
     * 设置 → 系统设置 → 新闻设置: the no-picture switch and the big text each ask first; saved, they
     * are the user's and the screen shows them again as the server keeps them.
     */
    @Test
    public void newsSwitchesAndTextSizeAreSaved() {
        startAtTargetHome();
        openNewsSetting();
        assertEquals("off", switchOf("onlyLoadImageSwitch"));
        app.click("onlyLoadImageSwitch");
        app.click("sure");
        assertEquals("on", switchOf("onlyLoadImageSwitch"));
        app.click("big");
        app.click("cancel");
        assertEquals(R.id.middle, sizes().getCheckedRadioButtonId());
        app.click("big");
        app.click("sure");
        assertEquals(R.id.big, sizes().getCheckedRadioButtonId());
        app.click("btn1");
        assertTrue(toasts(app.current().getString(R.string.tips_save_success)));
        long me = UserUtil.getCurrentUserID();
        assertEquals("X", CCXUtil.getPara(me + "NEWS_ALLOW_NOT_LOAD_IMAGE_NO_WIFI", app.current()));
        assertEquals("X", CCXUtil.getPara(me + "NEWS_ALLOW_TEXT_BIGGER", app.current()));

        CCXUtil.savePara(app.current(), me + "NEWS_ALLOW_TEXT_BIGGER", "");
        app.back();
        openNewsSetting();
        assertEquals("on", switchOf("onlyLoadImageSwitch"));
        assertEquals(R.id.big, sizes().getCheckedRadioButtonId());
    }

    /** From the elder home (or the system settings): 设置 → 系统设置 → 新闻设置, its settings loaded. */
    private void openNewsSetting() {
        if (!(app.current() instanceof SystemSettingActivity)) {
            app.click("btn1");
            app.click(app.current().getString(R.string.more_system_setting));
        }
        app.clickItem(app.current().getString(R.string.news_setting), false);
        app.settleUntil(() -> app.current() instanceof NewsSettingActivity && sizes().getCheckedRadioButtonId() != -1, 3000);
        assertTrue(app.show(), app.current() instanceof NewsSettingActivity);
    }

    private RadioGroup sizes() {
        return app.current().findViewById(R.id.bigger_text);
    }

    /** The separate marks in a view's picture: touching opaque pixels far from the colour at its left edge. */
    private static int marks(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        boolean[][] seen = new boolean[b.getWidth()][b.getHeight()];
        int marks = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                marks += fill(b, x, y, b.getPixel(2, b.getHeight() / 2), seen) ? 1 : 0;
            }
        }
        return marks;
    }

    private static boolean fill(Bitmap b, int x, int y, int ground, boolean[][] seen) {
        if (x < 0 || y < 0 || x >= b.getWidth() || y >= b.getHeight() || seen[x][y]) {
            return false;
        }
        int p = b.getPixel(x, y);
        if (Color.alpha(p) < 128 || Math.abs(Color.red(p) - Color.red(ground)) + Math.abs(Color.green(p) - Color.green(ground))
                + Math.abs(Color.blue(p) - Color.blue(ground)) < 192) {
            return false;
        }
        seen[x][y] = true;
        fill(b, x - 1, y, ground, seen);
        fill(b, x + 1, y, ground, seen);
        fill(b, x, y - 1, ground, seen);
        fill(b, x, y + 1, ground, seen);
        return true;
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
