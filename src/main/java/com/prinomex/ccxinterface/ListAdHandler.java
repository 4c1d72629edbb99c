/*
 * Contract for list ads: check readiness, load ads through an IDataCallBack, supply a view per
 * position, and recycle.
 */
package com.prinomex.ccxinterface;

import android.view.View;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public interface ListAdHandler
{

    View getView(long position);

    boolean check();

    void loadAd(IDataCallBack callback);

    void onlyLoadAd(IDataCallBack callback);

    boolean hasLoadedAd();

    void setLoadAdCountEveryTime(int total);

    void recycle();
}
