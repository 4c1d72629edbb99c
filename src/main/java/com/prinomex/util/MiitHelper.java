/*
 * Picks a device identifier and persists it. toggleInitOAID starts the identifier SDK with a
 * listener, and OnSupport takes the first non-empty value among IMEI, the supplier's OAID, VAID
 * and AAID, then the Android ID. The raw value stays in the static deviceId, and only its hash is
 * saved to preferences and to a file.
 */
package com.prinomex.util;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.prinomex.CCXApplication;
import com.prinomex.secure.PasswordHasher;

/**
 * oaid
 * <p>
 * 移动安全联盟（MSA）
 */

public class MiitHelper implements IIdentifierListener {

    /**
     * Raw chosen identifier, null until OnSupport runs; while it is null or empty, each
     * toggleInitOAID call starts another SDK init with a fresh listener.
     */
    public static String deviceId;

    public static void toggleInitOAID(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            new MiitHelper().getDeviceIds(context);
        }
    }

    public void getDeviceIds(Context cxt) {
        long beginT = System.currentTimeMillis();
        int errCode = initSdk(cxt);
        long estimateT = System.currentTimeMillis() - beginT;
    }

    private int initSdk(Context cxt) {
        // Passes this object as the listener, so results come back through OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A non-empty IMEI takes priority over everything else: isSupport and supplier are then
        // ignored, and the supplier is not shut down.
        String imei = CCXUtil.getImei(CCXApplication.getInstance());
        if (!TextUtils.isEmpty(imei)) {
            deviceId = imei;
            String hashedDeviceId = PasswordHasher.hash(imei);
            CCXUtil.savePara(CCXApplication.getInstance(), "CCX_PARA_DEVICE_ID", hashedDeviceId);
            CCXUtil.saveDeviceIdToFile(hashedDeviceId);
            return;
        }

        if (supplier == null) {
            deviceId = CCXUtil.getAndroidId(CCXApplication.getInstance());
            String hashedDeviceId = PasswordHasher.hash(deviceId);
            CCXUtil.savePara(CCXApplication.getInstance(), "CCX_PARA_DEVICE_ID", hashedDeviceId);
            CCXUtil.saveDeviceIdToFile(hashedDeviceId);
            return;
        }

        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();

        // Example: an empty OAID with a VAID of "abc" gives deviceId "abc"; if all three are
        // empty, the Android ID is used.
        if (!TextUtils.isEmpty(oaid)) {
            deviceId = oaid;
        } else if (!TextUtils.isEmpty(vaid)) {
            deviceId = vaid;
        } else if (!TextUtils.isEmpty(aaid)) {
            deviceId = aaid;
        } else {
            deviceId = CCXUtil.getAndroidId(CCXApplication.getInstance());
        }
        String hashedDeviceId = PasswordHasher.hash(deviceId);
        CCXUtil.savePara(CCXApplication.getInstance(), "CCX_PARA_DEVICE_ID", hashedDeviceId);
        CCXUtil.saveDeviceIdToFile(hashedDeviceId);
        // shutDown runs only on this path, after the supplier's values have been read.
        supplier.shutDown();
    }

}
