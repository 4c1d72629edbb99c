/*
 * Shows a web page or an HTML string in a WebView, with a title bar. load runs once the views are
 * bound: it sets up the WebView and then loads url, or html if there is no url. The WebViewClient
 * routes clicked links: app-scheme links go to SchemaUtil, market, tel and mailto links go to
 * other apps, links containing .apk are dropped, and only http(s) links stay in the WebView. The
 * lifecycle and back-key methods pass through to the WebView.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.util.SchemaUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
@EActivity(R.layout.activity_normal_browser)
public class NormalWebBrowserActivity extends BaseActivity {
	@ViewById
	WebView browser;
	@Extra
	String url, title, html, baseUrl;
	@Extra
	boolean notBigText, isOld;

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// 先处理应用自定义的scheme
				Uri uri = Uri.parse(url);
				// App-scheme links never load in the page; if SchemaUtil reports failure, a toast
				// is shown instead.
				if (SchemaUtil.validateIsPrinoMexSchema(uri)) {
					if(!SchemaUtil.executeUri(uri,NormalWebBrowserActivity.this)){
						showToastLong("请求参数异常,跳转失败",Toast.LENGTH_LONG);
					}
					return true;
				}
				// ==market:链接交给应用市场处理
				if (url.startsWith("market:")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
				// ==跳过APK处理
				if (url.toLowerCase().contains(".apk")) {
					return true;
				}
				// ==对tel:处理转向phone
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				// ==对mailto:处理转向mail
				if (url.startsWith("mailto:")) {
					// The mailto parts are turned into a send intent. The page then reloads, since
					// the click has already been handled.
					MailTo mt = MailTo.parse(url);
					Intent mailIntent = buildMailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
					startActivity(mailIntent);
					webView.reload();
					return true;
				}
				// ==http链接交付给Webkit处理，其它拦截
				return !url.startsWith("http");
			}
		});
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDomStorageEnabled(true);
		// Page scripts can reach this activity object under the name "app".
		browser.addJavascriptInterface(this, "app");
		browser.getSettings().setPluginState(WebSettings.PluginState.ON);
		browser.getSettings().setAllowFileAccess(false);

		browser.getSettings().setUseWideViewPort(true);

		// Every load skips the cache.
		browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 提高渲染优先级
		browser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 支持播放视频
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			browser.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}

		// notBigText overrides both isOld and UserUtil.isTarget().
		if(this.notBigText){
			return;
		}
		// Zoom is set to 140% only when a url is present and it does not contain
		// "news/news_content", in any letter case. For example, isOld with
		// ".../News/News_Content/1" keeps normal size.
		if ((UserUtil.isTarget() || this.isOld)
			&& !TextUtils.isEmpty(url)
			&& !url.toLowerCase().contains(
			"news/news_content")) {
			browser.getSettings().setTextZoom(140);
		}
	}

	/**
	 * 从网页的mailto:链接生成一个邮件发送逻辑的Intent
	 */
	private Intent buildMailIntent(String to, String subject, String body, String cc)
	{
		Intent mIntent = new Intent(Intent.ACTION_SEND);
		mIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		mIntent.putExtra(Intent.EXTRA_TEXT, body);
		mIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		mIntent.putExtra(Intent.EXTRA_CC, cc);
		mIntent.setType("message/rfc822");
		return mIntent;
	}

	/**
	 *  url/html 加载内容，同时存在时url优先
	 *	title 页面标题
	 *	isOld 是否开启大字号
	 *	notBigText 为true时不放大文字
	 *	baseUrl 加载html内容时使用的基础地址
	 * */
	@AfterViews
	public void load() {
		initCustomTitleBar(title, true, -1, -1, -1, false);
		initWebView();
		// url wins when both are set; if both are empty, nothing is loaded.
		if(!TextUtils.isEmpty(url)){
			browser.loadUrl(url);
		}else if (!TextUtils.isEmpty(html)){
			browser.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		// Back moves through the WebView history first and leaves the activity only when there is
		// no page to go back to.
		if (browser.canGoBack()) {
			browser.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		browser.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		browser.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		browser.onResume();
	}

}
