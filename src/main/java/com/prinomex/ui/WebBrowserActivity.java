package com.prinomex.ui;

import android.annotation.SuppressLint;

import com.prinomex.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.util.Collections;

/**
 * In-app browser for links, agreements and article previews. It shows url, or the html in content
 * (pages then resolve against baseUrl); a preview plays its background music track while open.
 * Pages opened from a chat keep their own text size.
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
@EActivity(R.layout.activity_normal_browser)
public class WebBrowserActivity extends NormalWebBrowserActivity {
	@Extra
	String content;
	@Extra
	boolean fromChat, isPreview;
	@Extra
	Track track;

	@Override
	public void load() {
		html = content;
		notBigText = fromChat;
		super.load();
		if (isPreview && track != null) {
			XmPlayerManager.getInstance(this).playList(Collections.singletonList(track), 0);
		}
	}

	@Override
	protected void onDestroy() {
		if (isPreview && track != null) {
			XmPlayerManager.getInstance(this).stop();
		}
		super.onDestroy();
	}
}
