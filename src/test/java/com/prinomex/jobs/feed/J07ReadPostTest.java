package com.prinomex.jobs.feed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;

import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.ArticleDetailActivity;
import com.prinomex.ui.XYQCollectionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class J07ReadPostTest extends FeedJobTest {

    /** A shared link's card opens its page; an article from the feed opens with its body; collecting it puts it in "my collection". */
    @Test
    public void readAndCollectAnArticle() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        long post = FeedApi.addPost(server.store(), li.id, "A", "春天的故事", "<p>春天来了，花儿都开了，我们一起去公园散步吧。</p>");
        call(li, "Post_of_third_url", null, "{\"ID\":" + li.id + ",\"URL\":\"https://example.com/garden\",\"Title\":\"公园里的花\"}");
        signIn("张三丰", "13800000001", "secret1");

        // the shared link's card opens the page it links to
        assertTrue(app.show(), shows("公园里的花", 5000));
        app.click("公园里的花");
        app.settleUntil(() -> app.current() instanceof ArticleDetailActivity, 5000);
        assertTrue(app.show(), app.current() instanceof ArticleDetailActivity);
        WebView link = find(app.current().getWindow().getDecorView(), WebView.class);
        assertTrue(app.show(), shadowOf(link).getLastLoadedUrl().startsWith("https://example.com/garden"));
        app.back();

        assertTrue(app.show(), shows("春天的故事", 5000));
        app.click("春天的故事");
        app.settleUntil(() -> app.current() instanceof ArticleDetailActivity && page() != null, 5000);
        assertTrue(String.valueOf(page()), page().contains("春天来了"));
        // one comment counts 1 on the detail, on the server and on the feed's row
        app.click("commentText");
        app.type("commentContent", "写得真好");
        app.click("submit");
        app.back();
        assertEquals(app.show(), "1", ((TextView) app.find("commentNum")).getText().toString());
        assertEquals(1, call(li, "Get_of_comment", "Of_id=" + post + "&ID_o=" + li.id, null).getAsJsonObject("Data").getAsJsonArray("Comments").size());

        // 收藏 lies in the bottom bar the screen shows and hides
        assertEquals(app.find("bottom"), app.find("收藏").getParent());
        app.click("收藏");
        app.back();
        View row = app.find("春天的故事");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("评论 1", ((TextView) row.findViewById(R.id.thirdBtn)).getText().toString());
        // the article's row: its header, the article, the bar, top to bottom
        int[] order = {R.id.usname, R.id.articleLayout, R.id.thirdBtn};
        for (int i = 1; i < order.length; i++) {
            assertTrue(app.show(), J06BrowseFeedTest.top(row, order[i - 1]) < J06BrowseFeedTest.top(row, order[i]));
        }
        app.click("我的");
        app.click("心友圈收藏");
        assertTrue(app.show(), app.current() instanceof XYQCollectionActivity);
        assertTrue(app.show(), shows("春天的故事", 5000));
    }

    /** The HTML the article screen's web view shows. */
    private String page() {
        WebView web = find(app.current().getWindow().getDecorView(), WebView.class);
        if (web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null) {
            return null;
        }
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) { // the topmost first
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
