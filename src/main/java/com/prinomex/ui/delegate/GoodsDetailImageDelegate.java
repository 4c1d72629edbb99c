/*
 * Renders a goods-detail HTML fragment as one RecyclerView row through the AdapterDelegates
 * library. isForViewType claims list entries that are GoodsDetailImage, onCreateViewHolder
 * inflates the row, and onBindViewHolder hands the entry to the holder. The holder owns a WebView
 * that is configured once at creation and reloaded on each bind with the fragment wrapped in a
 * small HTML page. The last bound entry is kept in the holder, so the see_big view can open
 * GoodsImageViewer_ with that entry's raw html.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GoodsDetailImage;
import com.prinomex.ui.GoodsImageViewer_;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class GoodsDetailImageDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public GoodsDetailImageDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new GoodsDetailImageViewHolder(inflater.inflate(R.layout.item_goods_detail_image, viewGroup, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int i) {
        // Dispatch is by runtime type only, so each GoodsDetailImage in the mixed list goes to
        // this delegate.
        return items.get(i) instanceof GoodsDetailImage;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        GoodsDetailImageViewHolder holder = (GoodsDetailImageViewHolder) viewHolder;
        holder.update((GoodsDetailImage) items.get(i));
    }

    static class GoodsDetailImageViewHolder extends RecyclerView.ViewHolder {

        private WebView webView;
        /**
         * Set by update, and read by the click handler at click time, so a recycled row opens the
         * entry it currently shows.
         */
        private GoodsDetailImage detailImage;

        public GoodsDetailImageViewHolder(@NonNull View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.web);
            configureWebSettings();

            itemView.findViewById(R.id.see_big).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw html field, not the wrapped page built in update.
                    GoodsImageViewer_.intent(webView.getContext()).webContent(detailImage.html).start();
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // On a load error, loading stops and the page is replaced with a fixed
                    // message, so the row shows text instead of a partly loaded page.
                    view.stopLoading();
                    view.loadDataWithBaseURL(null, "加载详情出错，请稍后再试", "text/html", "utf-8", null);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // Text zoom is applied after the other settings; it is a protected hook, so a subclass
            // can change the 130 percent value.
            applyTextZoom(webView.getSettings());
        }


        private void configureWebSettings() {
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Wrapped in try/catch, so a failure here only prints a stack trace and leaves
                    // the other settings in place.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void update(GoodsDetailImage goodsDetailImage) {
            detailImage = goodsDetailImage;
            // The style rule scales every img to the row width with proportional height, and every
            // video the same way but capped at 300px; zero body margins let content reach the row
            // edges.
            String head = "<html><head><style type=\"text/css\">img{height:auto;width:100%;} video{height:auto;width:100%;max-height:300px;}</style></head><body marginheight=\"0px\" marginwidth=\"0px\">";
            String footer = "</body></html>";
            // Loads with a null base URL and inserts the html field as is, without escaping, so
            // the fragment's own markup is rendered inside the body.
            webView.loadDataWithBaseURL(null, head + goodsDetailImage.html + footer, "text/html", "UTF-8", null);
        }

        protected void applyTextZoom(WebSettings webSettings) {
            webSettings.setTextZoom(130);
        }
    }
}
