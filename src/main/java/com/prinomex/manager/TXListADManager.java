package com.prinomex.manager;

import android.view.View;
import android.view.ViewGroup;

import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AdPageConfig;
import com.prinomex.ccxinterface.ListAdHandler;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List ads of a page from the Tencent (GDT) network, the counterpart of CSJListADManager: the
 * loaded ad views are handed out in turn, one per list item, and shows and clicks are reported.
 */
public class TXListADManager implements ListAdHandler, NativeExpressAD.NativeExpressADListener {

    private final BaseActivity activity;
    private final AdPageConfig adConfig;
    private final AdManager adManager;
    private final ArrayList<NativeExpressADView> adViews = new ArrayList<>();
    private final HashMap<Long, NativeExpressADView> cachedViews = new HashMap<>();
    private int currentIndex = 0;
    private int loadAdCount;
    private IDataCallBack dataCallback;

    public TXListADManager(BaseActivity activity, AdPageConfig config) {
        this.activity = activity;
        this.adConfig = config;
        this.loadAdCount = config.loadAdSize;
        adManager = AdManager_.getInstance_(activity);
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    public View getView(long position) {
        if (adViews.isEmpty()) {
            return null;
        }
        NativeExpressADView view = cachedViews.get(position);
        if (view == null) {
            view = adViews.get(currentIndex++ % adViews.size());
            cachedViews.put(position, view);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.render();
        return view;
    }

    @Override
    public void loadAd(IDataCallBack callback) {
        this.dataCallback = callback;
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adConfig.positionID, this).loadAD(loadAdCount);
    }

    /**
     * Loads like loadAd; these ads carry no texts to report, so the callback gets none.
     */
    @Override
    public void onlyLoadAd(IDataCallBack callback) {
        loadAd(callback);
    }

    @Override
    public boolean hasLoadedAd() {
        return !adViews.isEmpty();
    }

    @Override
    public void setLoadAdCountEveryTime(int total) {
        loadAdCount = total;
    }

    @Override
    public void recycle() {
        for (NativeExpressADView view : adViews) {
            view.destroy();
        }
        adViews.clear();
        cachedViews.clear();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        if (ads != null) {
            adViews.addAll(ads);
        }
        if (dataCallback != null) {
            dataCallback.onSuccess("");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (dataCallback != null) {
            dataCallback.onError(0, "");
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        adManager.submitStatus("X", adConfig.channel, adConfig.site);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        adManager.submitStatus("C", adConfig.channel, adConfig.site);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        adViews.remove(adView);
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }
}
