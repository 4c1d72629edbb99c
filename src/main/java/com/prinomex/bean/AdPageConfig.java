/*
 * Describes how ads load on one page: the position IDs for each ad channel, whether ads are on,
 * and which item layouts to inflate. initOtherPara reads isOpen and adType from system settings
 * and picks positionID to match. The forceModifyType methods instead override type, position and
 * channel together and set hasForceModify.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.manager.SystemSettingManager;

public class AdPageConfig {

    public String openAdKeyword;
    public String adTypeKeyword;

    public String positionCSJConfigID;
    public String positionTXConfigID;
    public String videoPatchPositionID;
    public String firstScreenPositionId;

    public String positionID;
    public String adType;
    public boolean isOpen;
    public boolean hasForceModify = false;

    public String page;
    public String site;// page code reported with ad status and errors

    public int CSJSmallImageLayout;
    public int CSJLargeImageLayout;
    public int CSJGroupImageLayout;
    public int CSJLargeVideoLayout;
    public String channel;// 广告channel

    public int loadAdSize = 3;//最大加载广告个数，默认是3
    public int firstScreenLoadAdSize = 1;//加载首屏广告个数，默认是1


    /**
     * Also takes positionID from positionTXConfigID and channel from CHANNEL_TENG_XUN, so type,
     * position and channel stay in step.
     */
    public void forceModifyTypeToT() {
        adType = "T";
        hasForceModify = true;
        positionID = positionTXConfigID;
        channel = ADStatus.CHANNEL_TENG_XUN;
    }

    public void forceModifyTypeToC() {
        adType = "C";
        hasForceModify = true;
        positionID = positionCSJConfigID;
        channel = ADStatus.CHANNEL_C_S_J;
    }

    /**
     * Each setting is read only when its keyword is non-empty; otherwise isOpen, adType and
     * positionID keep their current values. isOpen becomes true for any non-empty setting value.
     */
    public void initOtherPara() {
        if (!TextUtils.isEmpty(openAdKeyword)) {
            String openKey = SystemSettingManager.getUrlByKey(openAdKeyword);
            isOpen = !TextUtils.isEmpty(openKey);
        }

        if (!TextUtils.isEmpty(adTypeKeyword)) {
            adType = SystemSettingManager.getUrlByKey(adTypeKeyword);
            // Only type "C" with a non-empty CSJ ID uses the CSJ position. Any other value,
            // including null, falls back to positionTXConfigID, and channel is left unchanged
            // here.
            if (isADTypeC() && !TextUtils.isEmpty(positionCSJConfigID)) {
                positionID = positionCSJConfigID;
            } else {
                positionID = positionTXConfigID;
            }
        }
    }

    /**
     * Types 2 to 5 pick their own layout, and any other value falls back to CSJSmallImageLayout.
     * For example, 3 returns CSJLargeImageLayout and 7 returns the small layout.
     */
    public int getCCJADLayoutId(int type) {
        int layoutId = CSJSmallImageLayout;//加载布局的layout
        switch (type) {
            case 2://小图
                layoutId = CSJSmallImageLayout;
                break;
            case 3://大图
                layoutId = CSJLargeImageLayout;
                break;
            case 4://组图
                layoutId = CSJGroupImageLayout;
                break;
            case 5://视频
                layoutId = CSJLargeVideoLayout;
                break;
        }
        return layoutId;
    }


    public boolean isADTypeC() {
        return "C".equals(adType);
    }

    public boolean isADTypeT() {
        return "T".equals(adType);
    }

    //是否有启动页广告
    public boolean isFirstScreenAd() {
        return !TextUtils.isEmpty(firstScreenPositionId);
    }
}
