/*
 * Inflates one overlay layout and exposes its root view so a host can attach it, then shows or
 * hides the layout's parts (a banner, a shading layer, an error label and a toast) through its
 * reset methods. Each reset method posts its change to the target view, so the change runs later
 * on that view's UI thread rather than during the call. Showing the error label or the toast also
 * hides the banner, so the banner does not stay over them. A banner tap builds a link from the
 * shared banner model and opens it in an installed app, or as a web page when that app is missing.
 */
package com.baidu.pano.platform.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.lbsapi.model.BannerModel;
import com.baidu.lbsapi.panoramaview.R;
import com.baidu.pano.platform.util.AppCheckUtil;
import com.baidu.pano.platform.util.ParamUtil;

public class HelperView {

    private static final String PACKAGE_NAME = "com.baidu.BaiduMap";
    private final View mRootView;
    private final View mShaderView;
    private final TextView mBannerView;
    private final TextView mToastView;
    private TextView mErrorView;
    private View mToastLayout;
    private ImageView mToastImage;

    public HelperView(final Context context) {
        mRootView = View.inflate(context, R.layout.pano_sdk_helper_view, null);

        mShaderView = mRootView.findViewById(R.id.shader_view);
        mBannerView = (TextView) mRootView.findViewById(R.id.banner_view);
        mToastLayout = mRootView.findViewById(R.id.toast_layout);
        mToastImage = (ImageView) mRootView.findViewById(R.id.toast_image);
        mErrorView = (TextView) mRootView.findViewById(R.id.error);
        // Views absent from the layout come back null; the listeners here and the reset methods
        // skip them instead of failing.
        if (mBannerView != null) {
            mBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerViewClick(context);
                }
            });
        }
        if (mErrorView != null) {
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        mToastView = (TextView) mRootView.findViewById(R.id.toast_view);
    }

    /**
     * Reads the banner model at click time, so the latest one held by ParamUtil is used; it does
     * nothing unless the model and both of its links are present.
     */
    private void onBannerViewClick(Context context) {
        BannerModel bannerModel = ParamUtil.getBannerModel();
        if (bannerModel == null
                || bannerModel.getBannerApp() == null
                || bannerModel.getBannerH5() == null) {
            return;
        }

        String appUrl;
        String h5Url;
        // Every occurrence of the replace-fields text in both links becomes the pid; for example
        // "a?id=X" with field "X" and pid "7" gives "a?id=7".
        if (bannerModel.isNeedReplace()) {
            appUrl = bannerModel.getBannerApp().replace(
                    bannerModel.getReplaceFields(),
                    ParamUtil.getPid());

            h5Url = bannerModel.getBannerH5().replace(
                    bannerModel.getReplaceFields(),
                    ParamUtil.getPid());
        } else {
            appUrl = bannerModel.getBannerApp();
            h5Url = bannerModel.getBannerH5();
        }

        Intent intent;
        // When the package named by PACKAGE_NAME is installed, the intent carries only the app
        // link as data and no action; otherwise the web link is opened with the view action.
        if (AppCheckUtil.checkAppInstalled(context, PACKAGE_NAME)) {
            intent = new Intent();
            Uri uri = Uri.parse(appUrl);
            intent.setData(uri);
        } else {
            Uri uri = Uri.parse(h5Url);
            intent = new Intent("android.intent.action.VIEW", uri);
        }
        context.startActivity(intent);
    }

    public View getRootView() {
        return mRootView;
    }

    public void resetBannerView(final boolean shouldShow) {
        if (mBannerView == null) {
            return;
        }
        // Posting defers the change to the view's message queue, so it takes effect after the
        // caller's current work on the UI thread finishes.
        mBannerView.post(new Runnable() {
            @Override
            public void run() {
                // Raising the banner to the front keeps it above its sibling views while shown.
                mBannerView.bringToFront();
                mBannerView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void resetErrorView(final boolean shouldShow){
        if (mErrorView == null) {
            return;
        }
        mErrorView.post(new Runnable() {
            @Override
            public void run() {
                mErrorView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                // Hiding the banner goes through a second post, so it runs after this runnable
                // completes.
                if (shouldShow)
                    resetBannerView(false);
            }
        });
    }

    public void resetShaderView(final boolean shouldShow, final int color) {
        if (mShaderView == null) {
            return;
        }
        mShaderView.post(new Runnable() {
            @Override
            public void run() {
                mShaderView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                // The color is applied only when showing; hiding leaves the previous background in
                // place.
                if (shouldShow)
                    mShaderView.setBackgroundColor(color);
            }
        });
    }

    public void resetToastView(final boolean shouldShow, final boolean isError) {
        if (mToastLayout == null ) {
            return;
        }
        mToastLayout.post(new Runnable() {
            @Override
            public void run() {
                mToastLayout.bringToFront();
                mToastLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                if (shouldShow) {
                    resetBannerView(false);
                    // A true isError selects the request-failure image and message; false selects
                    // the other message and image pair.
                    if(isError){
                        mToastImage.setImageResource(R.drawable.pano_sdk_error_toast_image);
                        mToastView.setText("抱歉，请求失败");
                    }else{
                        mToastView.setText("未认证key");
                        mToastImage.setImageResource(R.drawable.pano_sdk_invalidate_error);
                    }

                }

            }
        });
    }
}
