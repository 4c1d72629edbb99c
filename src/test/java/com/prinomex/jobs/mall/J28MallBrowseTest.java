package com.prinomex.jobs.mall;

import com.prinomex.ui.CCXGoodsListActivity;
import com.prinomex.ui.GoodsCommentActivity;
import com.prinomex.ui.GoodsDetailActivity;
import com.prinomex.ui.GoodsSearchActivity;
import com.prinomex.ui.OrderConfirmActivity;
import com.prinomex.ui.ShoppingCampaignActivity;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J28: the mall's categories, a goods' detail and reviews, and the search. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J28MallBrowseTest extends MallJobTest {

    @Test
    public void browseCategoryOpenGoodsAndSearch() {
        openMall();
        assertTrue(shown("4件好货"));
        // the banner shows its pictures, a dot each in a row under them
        assertTrue(app.show(), app.find("viewPager").getHeight() > 100 && ((ViewGroup) app.find("viewPager")).getChildCount() > 0);
        ViewGroup dots = (ViewGroup) app.find("dotLayout");
        assertTrue(dots.isShown() && dots.getChildCount() > 1 && dots.getChildAt(1).getTop() == dots.getChildAt(0).getTop());

        app.click("营养保健");
        waitFor(CCXGoodsListActivity.class);
        waitForText("阿胶糕");
        assertTrue(shown("深海鱼油软胶囊"));
        assertFalse("other categories stay out", shown("保湿面霜"));
        // a goods' flag is a mark beside its country, not a picture the screen's width
        assertTrue(app.show(), app.find("flag").getHeight() < app.find("goods_url").getHeight());
        oneLine(app.find("price"), app.find("change"));

        app.click("深海鱼油软胶囊");
        waitFor(GoodsDetailActivity.class);
        waitForText("规格:鱼油");
        // 128.00 on one line; the video's 取消 waits for a video to play
        oneLine(app.find("price"), app.find("change"));
        assertTrue(app.show(), app.find("取消") == null);
        // the goods' own picture fills its square
        ViewGroup pictures = (ViewGroup) app.find("viewPager");
        app.settleUntil(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() != null, 3000);
        assertTrue(app.show(), pictures.getHeight() > 100 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);
        assertText("retailPrice", "￥198.00");
        assertText("couponLabel", "满199减20");
        // Buy now: two of them straight to the order screen.
        app.click("sale");
        app.click("btn_add");
        app.click("sure");
        waitFor(OrderConfirmActivity.class);
        assertText("change", ".00 x2");
        // Back asks to think twice; leaving returns to the goods, whose buying choices are still open.
        app.back();
        assertTrue(app.show(), app.find("便宜不等人,请三思而行~") != null);
        app.click("cancel");
        waitFor(GoodsDetailActivity.class);
        app.back();
        app.click("btn1");
        waitFor(GoodsCommentActivity.class);
        waitForText("暂还没人进行评价哦");
        app.back();
        // its campaign filtered by 一级 alone (二级 left 不限) lists that category's goods
        app.click("去看看");
        waitFor(ShoppingCampaignActivity.class);
        app.click("btn1");
        app.click("进口美食");
        app.click("sure");
        waitForText("有机燕麦片");
        assertFalse(shown("深海鱼油软胶囊"));
        app.back();
        app.back();
        app.back();

        app.click("search");
        waitFor(GoodsSearchActivity.class);
        app.type("cm_search_content", "面");
        app.click("搜索");
        waitFor(CCXGoodsListActivity.class);
        waitForText("意大利面");
        assertTrue(shown("保湿面霜") && shown("补水面膜"));
        assertFalse(shown("阿胶糕"));
        app.back();

        // The server counts the search: it leads the hot keywords the next search screen offers.
        app.click("search");
        waitFor(GoodsSearchActivity.class);
        waitForText("面");
        assertText("name", "面");
        assertTrue(shown("热门搜索"));
    }

    @Test
    public void emptyKeywordStartsNoSearch() {
        openMall();
        app.click("search");
        waitFor(GoodsSearchActivity.class);
        app.type("cm_search_content", "   ");
        app.click("搜索");
        app.settle(300);
        assertTrue(app.current() instanceof GoodsSearchActivity);
    }
}
