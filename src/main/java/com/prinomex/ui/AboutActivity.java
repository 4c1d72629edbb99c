/*
 * About screen that shows the app version and three setting rows (share, version check and terms)
 * and reacts to clicks on them. Its subclass binds the annotated views and calls afterViews, which
 * sets the title bar, the version label and the row captions, then restyles the rows for
 * non-target users. The share row opens a reused popup whose platform choice goes to
 * shareToPlatform. That method reads the share texts from SystemSettingManager keys and hands them
 * to ShareHelper. The activity registers on the event bus in initViews and unregisters in
 * onPreDestroy, and a close-all event exits the app and finishes the screen.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.VersionManager;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.SharePopup;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutActivity extends BaseActivity {

    @ViewById
    TextView versionText;

    @ViewById
    View shareItem;
    @ViewById
    View versionItem;
    @ViewById
    View protocolItem;

    @Bean
    VersionManager versionManager;

    /**
     * Created lazily on the first share tap and kept for the activity's life, so setupWindow runs
     * only once.
     */
    private SharePopup sharePopup;
    private void showSharePopup() {
        if(sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.setupWindow();
        }

        // The listener is set again on every show and forwards only the chosen platform; the
        // clicked view is ignored.
        sharePopup.setShareClickListener((v, platform) -> shareFromPopup(v, platform));

        // Anchored to the scroll view, at the bottom, with no offset.
        sharePopup.showAtLocation((View) findViewById(R.id.scroll), Gravity.BOTTOM, 0, 0);
    }

    private void shareFromPopup(View v, SharePlatform platform) {
        shareToPlatform(platform);
    }

    // On non-target users the setting rows get a smaller text and a fixed row height
    private void styleItems() {
        if(!UserUtil.isTarget()) {
            View[] items = {shareItem, versionItem, protocolItem};
            for (View item :
                    items) {
                TextView title = item.findViewById(R.id.text1);
                title.setTextSize(15);
                // The row layout is taken to be the title's grandparent; its height is 50dp
                // converted to pixels, so a density of 3.0 gives 150px.
                ViewGroup ll = (ViewGroup) title.getParent().getParent();
                ll.getLayoutParams().height = (int) (50 * CCXUtil.getDensity(this));
            }
        }
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews, so the bus drops this activity before it is
        // destroyed.
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar(getString(R.string.setting_about), true, -1, -1, -1, false);
        // Shows the version with a "V" prefix, so "1.2.3" becomes "V1.2.3".
        versionText.setText("V".concat(CCXUtil.getVersion(this)));

        ((TextView)shareItem.findViewById(R.id.text1)).setText(R.string.setting_to_share_friend);
        ((TextView)versionItem.findViewById(R.id.text1)).setText(R.string.setting_version);
        ((TextView)protocolItem.findViewById(R.id.text1)).setText(R.string.setting_protocol);
        // Runs after the captions are set, and changes nothing when UserUtil.isTarget() is true.
        styleItems();
    }

    @Click
    void openProtocol() {
        // The terms page URL comes from the "App_terms" setting and is passed on as it is, even if
        // empty.
        String protocolUrl = SystemSettingManager.getUrlByKey("App_terms");

        WebBrowserActivity_.intent(this)
                .url(protocolUrl)
                .title(getString(R.string.title_soft_protocol))
                .start();
    }

    @Click
    void openShare() {
        // A failure while building or showing the popup is only printed, so tapping share leaves
        // the screen running.
        try {
            showSharePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Click
    void validateVersion() {
        versionManager.valiate(true, this);
    }

    /**
     * The "Share_title" value is passed as the first argument (held in the local named url),
     * "Share_word" as the text and "Start_page" as the icon.
     */
    protected void shareToPlatform(SharePlatform platform) {

        String fromName = getString(R.string.app_name);
        String url = SystemSettingManager.getUrlByKey("Share_title");
        String detail = SystemSettingManager.getUrlByKey("Share_word");
        String iconRes = SystemSettingManager.getUrlByKey("Start_page");

        String webUrl = SystemSettingManager.getUrlByKey("Share_tecent");
        // TextUtils.isEmpty also covers null, so a missing "Share_tecent" setting falls back to
        // the fixed default page.
        if (TextUtils.isEmpty(webUrl))
            webUrl = "http://www.shareapp.example";

        // Platforms not listed fall through and share nothing; QZONE is the only case that also
        // passes the app name.
        switch (platform) {
            case QQ:
                ShareHelper.shareQq(url, webUrl,detail, iconRes);
                break;
            case QZONE:
                ShareHelper.shareUnsupported(url, webUrl,detail, iconRes, fromName, webUrl);
                break;
            case WECHAT:
                ShareHelper.shareWechatWebpage(url, webUrl, detail, iconRes, webUrl);
                break;
            case WECHAT_MOMENT:
                ShareHelper.shareWechatMomentsWebpage(url, webUrl, detail, iconRes, webUrl);
                break;
        }
    }

    public void onEvent(CCXEvent.GeneralEvent event) {
        // Only the close-all event is acted on: normalExit runs first, then this screen finishes;
        // every other event is ignored.
        if (event == CCXEvent.GeneralEvent.EVENT_CLOSE_ALL_ACTIVITY) {
            ExitAppManager.normalExit();

            finish();
        }
    }
}
