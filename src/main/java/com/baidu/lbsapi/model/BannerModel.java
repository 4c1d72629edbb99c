/*
 * Mutable holder for two banner strings, a replace-fields string and a replace flag. Each getter
 * returns what its setter last stored, with no validation and no link between fields, so null is
 * kept as given.
 */
package com.baidu.lbsapi.model;

public class BannerModel {
    private String mBannerH5;

    private String mBannerApp;

    private String replaceFields;

    /**
     * Starts false, so isNeedReplace reports false until setNeedReplace(true) is called, even when
     * replaceFields has been set.
     */
    private boolean needReplace = false;

    public String getBannerApp() {
        return mBannerApp;
    }

    public String getBannerH5() {
        return mBannerH5;
    }

    public String getReplaceFields() {
        return replaceFields;
    }

    public boolean isNeedReplace() {
        return needReplace;
    }

    public void setBannerApp(String mBannerApp) {
        this.mBannerApp = mBannerApp;
    }

    public void setBannerH5(String mBannerH5) {
        this.mBannerH5 = mBannerH5;
    }

    public void setNeedReplace(boolean needReplace) {
        this.needReplace = needReplace;
    }

    public void setReplaceFields(String replaceFields) {
        this.replaceFields = replaceFields;
    }
}
