/*
 * Loads one native express ad into a reusable view and reports the load outcome to a single
 * IDataCallBack. loadAd creates the ad loader with this object as listener; onADLoaded keeps the
 * first returned view and destroys the one it replaces, while onNoAD reports an error. getView
 * hands out the stored view for display. needShowAd gates display on Wi-Fi, a configured
 * "Radio_flow" setting and a loaded view. recycle destroys the current view.
 */
package com.prinomex.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.adapter.AlbumAdapter;
import com.prinomex.util.CCXUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

/**
 * 广告管理类
 */
public class RadioAdManager implements NativeExpressAD.NativeExpressADListener {

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView adView;
    private BaseActivity activity;
    private IDataCallBack dataCallback;

    @SuppressLint("UseSparseArrays")
    public RadioAdManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Requires a loaded ad (hasLoadedAd); the position argument is not used.
     */
    public View getView(long position) {
        // A View can have only one parent, so the shared ad view is detached from any earlier
        // container before it is handed out again.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        adView.render();
        return adView;
    }

    public boolean hasConfigAd() {
        // True only when the system settings hold a non-empty value for "Radio_flow".
        return !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Radio_flow"));
    }

    public boolean hasLoadedAd() {
        return adView != null;
    }

    public void loadAd(IDataCallBack dataCallBack) {
        // Only the latest callback is kept; a second loadAd before the first answer redirects both
        // results to the new callback.
        this.dataCallback = dataCallBack;
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(activity, adSize, getAdPosId(), this);
        // Asks for a single ad, matching onADLoaded, which only ever uses element 0.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Requires all three conditions, e.g. a loaded ad on mobile data is not shown.
     */
    public boolean needShowAd() {
        return CCXUtil.isWifi(CCXApplication.getInstance())
                && hasConfigAd()
                && hasLoadedAd();
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        // Relies on the ad's container carrying the AlbumAdapter under tag_first and the row index
        // under tag_second; closing the ad removes that row from the adapter.
        View view = (View) adView.getParent();
        AlbumAdapter adapter = (AlbumAdapter) view.getTag(R.id.tag_first);
        int positon = (int) view.getTag(R.id.tag_second);
        adapter.removeAlbum(positon);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        // An empty or null list keeps the previous view, yet the callback below still reports
        // success.
        if (ads != null && !ads.isEmpty()) {
            NativeExpressADView oldView = adView;
            if (oldView != null) {
                // The replaced view is destroyed before the new one takes its place.
                oldView.destroy();
            }
            adView = ads.get(0);
        }
        dataCallback.onSuccess("");
    }

    @Override
    public void onNoAD(AdError adError) {
        // No-ad failures are reported with code 0 and an empty message; the AdError details are
        // not passed on.
        dataCallback.onError(0, "");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    public void recycle() {
        try {
            // Exceptions from destroy are caught and printed so callers can recycle without a try
            // block.
            NativeExpressADView oldView = adView;
            if (oldView != null) {
                oldView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAdPosId() {
        return "YOUR_AD_POS_ID";
    }
}
