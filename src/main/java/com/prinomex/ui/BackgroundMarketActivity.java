/*
 * Shows the background market: a grid of backgrounds under a header with the user's points, built
 * from the purchase data passed in as an extra. Buying sends a request through XYQManager when at
 * least 1000 points are on record, then marks the item bought in the adapter and broadcasts a
 * bought event. Previewing builds a sample article page as HTML, with the chosen background image
 * and the colors configured for it, and opens it in WebBrowserActivity_ with the asset folder as
 * its base URL.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.BackgroundMarketAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bg_market)
public class BackgroundMarketActivity extends BaseActivity {
    @ViewById
    GridViewWithHeaderAndFooter gridView;

    @Bean
    XYQManager xyqManager;

    /**
     * Supplied by the caller; its Points value drives both the header text and the buy check.
     */
    @Extra
    BoughtBackgroundsRes boughtBackgrounds;

    private BackgroundMarketAdapter adapter;

    private void buildHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_bt_market_header, null, false);
        ((TextView) view.findViewById(R.id.score)).setText("您的现有积分为：" + boughtBackgrounds.Points);
        gridView.addHeaderView(view);
    }

    /**
     * Fills a sample article with the current user's name (HTML-escaped), today's date in
     * month-day form, a view count of 1, and per-role colors for title, author, header and
     * content, all looked up by background name. The relative style.css and the asset image paths
     * resolve against the asset base URL that preview passes.
     */
    private String buildArticleHtml(String imageName) {
        String currentTime = CCXUtil.getFormatDate("MM月dd日");
        return "" +
                "<!DOCTYPE html><html>\n" +
                "<head>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=0\">" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">" +
                "    <script type=\"text/javascript\">" +
                "" +
                "         var toUser = function(){ " +
                "              app.clickUser(); " +
                "        };" +
                "" +
                "    </script>" +
                "</head>" +
                buildBodyTag(imageName) +
                "<div class=\"article-header\">" +

                "   <h1 style=\"color:" + getArticleColor("title", imageName) + "\">这是标题</h1>" +

                "   <div class=\"article-info\" >" +
                "      <span onclick=\"toUser()\"  " +
                "style=\"color:" + getArticleColor("author", imageName) + ";max-width:110px;display:inline-block;overflow:hidden;white-space:nowrap;text-overflow:ellipsis;vertical-align:bottom;\">" + TextUtils.htmlEncode(String.valueOf(UserUtil.getCurrentUser().getName())) + "</span>" +
                "      <span  style=\"color:" + getArticleColor("head", imageName) + ";vertical-align:bottom;\">" + currentTime + "</span>" +
                "      <img src=\"file:///android_asset/images/icon_view_count.png\" " +
                "style=\"height:19px;position:relative;bottom: -3px;\" />" +
                "      <span style=\"color:" + getArticleColor("head", imageName) + ";vertical-align:bottom;margin-top:1px;\">1</span>" +
                "   </div>" +
                "   <div class=\"article\" id=\"article\">" +
                "     <hr style=\"height:1px;border:none;border-top:1px dashed " + getArticleColor("head", imageName) + "\";\" />" +
                "   </div>" +
                "</div>" +
                "<div id=\"content\" contenteditable=\"false\"  style=\"color:" + getArticleColor("content", imageName) + "\">"
                + "这是内容".replaceAll("40%", "100%").replace("style=\"color: rgb(78, 78, 78);\"", "") +
                "</div>" +
                "</body></html>";
    }

    /**
     * An empty name gives a bare body tag; "bg1.jpg", for example, gives a body whose background
     * is that file in the article_bg asset folder.
     */
    private String buildBodyTag(String imageName) {
        if (TextUtils.isEmpty(imageName))
            return "<body >";

        String url = "file:///android_asset/article_bg/" + imageName;
        return "<body  background=\"" + url + "\">";
    }

    private String getArticleColor(String colorType, String bgName) {
        // Looks up colors in ArticleBgConfigManager_ by background name and role, such as "title"
        // or "content".
        return ArticleBgConfigManager_.getInstance_(this).getColorByBgName(bgName, colorType);
    }

    @AfterViews
    void setupView() {
        initCustomTitleBar("背景商城", true, -1, -1, -1, false);
        // The header is added before setAdapter, as this grid view requires for header views.
        buildHeader();
        adapter = new BackgroundMarketAdapter(this, BoughtBackgroundsRes.getBoughtBackgrounds(this, boughtBackgrounds));
        gridView.setAdapter(adapter);
    }

    public void buy(View view) {
        // The background id comes from the view's tag. The 1000-point check uses the Points
        // received with the extra, so it is decided on the device before any request is sent.
        final String bgId = view.getTag().toString();

        if (boughtBackgrounds.Points < 1000) {
            showWarnToastLong("您的积分不足以本次支付，请再接再厉！");
            return;
        }

        showProgressDialog();
        // The callback runs when XYQManager reports the result. Both outcomes dismiss the progress
        // dialog, and an error is shown only when it carries a message.
        xyqManager.postBuyBg(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                adapter.addPurchased(bgId);
                // Screens listening on the event bus learn of the purchase through this event.
                eventBus.post(CCXEvent.GeneralEvent.EVENT_BOUGHT_BG_SUCCESS);
            }

            @Override
            public void onError(int code, String msg) {
                dismissProgressDialog();

                if(!TextUtils.isEmpty(msg))
                    showWarnToastLong(msg);
            }
        }, bgId);
    }

    public void preview(View view) {
        // Records an analytics click, reads the background name stored under R.id.tag_first on the
        // view, and opens the built page titled as a background preview.
        MobclickAgent.onEvent(this, "event_click_preview_bg");
        String bgName = view.getTag(R.id.tag_first).toString();
        WebBrowserActivity_
                .intent(this)
                .content(buildArticleHtml(bgName))
                .title("背景图片预览")
                .baseUrl("file:///android_asset/")
                .start();
    }
}
