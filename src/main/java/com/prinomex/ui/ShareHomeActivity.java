/*
 * Shows a shareable card of a user's home page and shares it as an image. initData runs once the
 * views are bound and fills the name, level icon and avatar from the myHome extra. When the
 * network is up, it also fetches stats, a QR code and a background on a background thread, and the
 * result returns to the UI thread to fill the card. Tapping the right title button snapshots the
 * root layout into homePageBitmap; a background task writes it as homepage.png in the image
 * directory and then opens the share popup. shareTo sends that same file to the chosen platform.
 */
package com.prinomex.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.Response;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.SharePopup;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.io.FileOutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.share_home)
public class ShareHomeActivity extends BaseActivity {
    //region used views
    @ViewById(R.id.userface)
    protected ImageView userFace;

    @ViewById(R.id.usname)
    protected TextView userName;

    @ViewById(R.id.level_icon)
    protected ImageView levelIcon;

    @ViewById(R.id.number1)
    protected TextView number1;

    @ViewById(R.id.label1)
    protected TextView label1;

    @ViewById(R.id.number2)
    protected TextView number2;

    @ViewById(R.id.label2)
    protected TextView label2;

    @ViewById
    protected ImageView qrcodeImage;

    @ViewById
    protected ImageView backgroundImage;

    @ViewById(R.id.root)
    protected RelativeLayout rootLayout;
    //endregion

    //region extra parameters
    @Extra
    public MyXYQHome myHome;
    //endregion

    @RestService
    UserMethod userRestClient;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    private SharePopup shareDialog;

    /**
     * Volatile because clickRight writes it on the UI thread and saveHomePageImage reads it on a
     * background thread.
     */
    private volatile Bitmap homePageBitmap;

    private void adjustTitleWidth() {
        // Narrow screens (width at most 500 as CCXUtil.getScreenWidth reports) get a 15sp name
        // capped at 100 dp, which is 150 px at density 1.5.
        if (CCXUtil.getScreenWidth(this) <= 500) {
            userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            userName.setMaxWidth((int) (100.0f * CCXUtil.getDensity(this)));
        }
    }

    private void showShareDialog() {
        // The popup is built once and reused; its listener is set again each time it is shown.
        if (shareDialog == null) {
            shareDialog = new SharePopup(ShareHomeActivity.this);
            shareDialog.setupWindow();
        }
        shareDialog.setShareClickListener(new ShareClickListener() {
            @Override
            public void OnClick(View v, SharePlatform sharePlatform) {
                shareTo(sharePlatform);
            }
        });
        shareDialog.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    private void showShareTipsIfNeeded() {
        // The count is kept as a string preference; an empty or missing value counts as 0.
        final String SHOW_SHARE_HOME_TIPS_COUNT = "SHOW_SHARE_HOME_TIPS_COUNT";
        String shownCountText = CCXUtil.getPara(SHOW_SHARE_HOME_TIPS_COUNT, this);
        // The labelled block lets break skip parsing when nothing is stored, leaving count at 0.
        int count = 0;If:
        {
            if (TextUtils.isEmpty(shownCountText)) {
                break If;
            }
            count = Integer.valueOf(shownCountText);
        }
        // Shows the tip at most three times. Stored values "0" to "2" show it and save count+1, so
        // after the third showing "3" is stored and 3 < 3 fails. The count rises when the tip is
        // shown, not when it is dismissed.
        if (count < 3) {
            String shareTips = "点击右上角分享按钮，可以将您的主页分享到微信朋友圈哦！您的朋友通过识别图中二维码就可以查看您个人主页里的所有文章了，赶快分享吧！";
            new CCXDialog(this, new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CCXUtil.savePara(ShareHomeActivity.this, "FM_DIALOG_CLICK_DOWNLOAD_TIPS_IS_SHOWN", "yes");
                }
            }, R.drawable.icon_text_known_, shareTips, true).show();
            // 更新次数
            count++;
            CCXUtil.savePara(ShareHomeActivity.this, SHOW_SHARE_HOME_TIPS_COUNT, "" + count);
        }
    }

    @UiThread
    void hideLoading(){
        progressBar.dismiss();
    }

    @UiThread
    void onHomePageShareLoaded(Response<HomePageShare> response) {
        // The background request can finish after the activity is destroyed; returning early keeps
        // its views untouched.
        if (isActivityIsDestroyed()) return;
        progressBar.dismiss();
        // Success needs a non-null response, non-null Data and Code 0; a null response gets no
        // toast here.
        if (response != null && response.Data != null && response.Code == 0) {
            HomePageShare data = response.Data;
            number1.setText(String.valueOf(data.Amount1));
            label1.setText(data.Amount1_desc);
            number2.setText(String.valueOf(data.Amount2));
            label2.setText(data.Amount2_desc);
            Glide.with(this)
                    .load(data.Qrcode)
                    .into(qrcodeImage);
            Glide.with(this)
                    .load(data.Background)
                    .into(backgroundImage);

            showShareTipsIfNeeded();
        } else {
            if (response != null) showWarnToastLong("系统错误，请稍后再试！");
        }
    }

    @AfterViews
    protected void initData() {
        // Without the extra there is nothing to show, so the screen closes at once.
        if (myHome == null) {
            showWarnToastLong("系统错误，请稍后再试");
            finish();
            return;
        }
        // The error handler is set before any request, so failed calls go through it.
        userRestClient.setRestErrorHandler(restErrorHandler);
        LevelManager_ levelManager = LevelManager_.getInstance_(this);
        levelIcon.setImageResource(levelManager.getTitle(myHome.Exp));
        adjustTitleWidth();
        userName.setText(myHome.Name);
        String userFaceUrl = myHome.Favicon;
        if (!TextUtils.isEmpty(userFaceUrl)) {
            // The avatar URL gets a query string from the Favicon_suffix2 setting and is drawn
            // circle-cropped without animation; with no URL, a built-in face is picked from
            // myHome.Icon.
            userFaceUrl += "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2");
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new GlideCircleTransform(this))
                    .dontAnimate();
            Glide.with(this)
                    .load(userFaceUrl)
                    .apply(requestOptions)
                    .into(userFace);
        } else userFace.setImageResource(UserUtil.getUserFaceRes(myHome.Icon));

        initCustomTitleBar("主页分享", true, R.drawable.share_other_home, -1, -1, false);
        // When offline, only a toast shows and no request is made.
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(ShareHomeActivity.this, R.string.network_no, Toast.LENGTH_LONG, Toast.LENGTH_LONG);
        } else {
            progressBar.show();
            loadHomePageShare();
        }
    }

    @Background
    void loadHomePageShare() {
        // The root URL is read from settings on each call, and the signed-in user's ID is passed
        // for both parameters of getHomeShare.
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_mainpage_share"));
        long userId = UserUtil.getCurrentUserID();
        Response<HomePageShare> response = userRestClient.getHomeShare(userId, userId);
        onHomePageShareLoaded(response);
    }

    @Background
    void saveHomePageImage() {
        try {
            // The snapshot is taken on the UI thread in clickRight; on failure only the loading
            // indicator is hidden.
            Bitmap bitmap = homePageBitmap;
            FileOutputStream fos = new FileOutputStream(Constants.DirPaths.imageDir + "homepage.png");
            // PNG is lossless, so the quality of 100 has no effect; a null snapshot makes compress
            // throw, and the catch then hides the loading indicator.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            onImageSaved();
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    @UiThread
    void onImageSaved(){
        try {
            hideLoading();
            showShareDialog();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void shareTo(SharePlatform sharePlatform) {
        String appName = getString(R.string.app_name);
        String url = "http://www.share-home.example";
        String text = "长按二维码来看我在寸草心的才艺展示吧";
        String imagePath = Constants.DirPaths.imageDir + "homepage.png";
        // WeChat and Moments get only the title and image path; QQ and QZone also get the link and
        // text; any other platform does nothing.
        switch (sharePlatform) {
            case WECHAT:
                ShareHelper.shareWechat("我的才艺展示", imagePath);
                break;
            case WECHAT_MOMENT:
                ShareHelper.shareWechatMoments("我的才艺展示", imagePath);
                break;
            case QQ:
                ShareHelper.shareQq("我的才艺展示", url, text, imagePath);
                break;
            case QZONE:
                ShareHelper.shareUnsupported("我的才艺展示", url, text, imagePath, appName, url);
                break;
            default:
                break;
        }
    }

    @Override
    public void clickRight(View v) {
        progressBar.setText(R.string.pull_to_refresh_footer_refreshing_label);
        // The cache is copied with createBitmap because disabling the cache on the next line
        // releases it; a null cache leaves homePageBitmap null.
        rootLayout.setDrawingCacheEnabled(true);
        Bitmap cache = rootLayout.getDrawingCache();
        homePageBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        rootLayout.setDrawingCacheEnabled(false);
        saveHomePageImage();
    }
}
