/*
 * Runs a sensitive-word check on text against a filter downloaded from the server and kept in the
 * local KV table under the key "KV_TABLE_KEY_KF". fetchFilterFromServer makes a blocking request
 * and stores the filter's word list, replace pattern and split marker, stamped with the
 * "MGC_Version" setting. toggleSyncKey compares that setting with the stored version and the
 * static lastVersion, and refetches only when the stored copy is missing or older. Both
 * getFilterText overloads read the stored row on every call, so a new download takes effect on the
 * next check.
 */
package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.KeywordFilter;
import com.prinomex.bean.Response;
import com.prinomex.dao.KV;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class KeywordFilterManager {

    /**
     * Static, so it is shared by every instance; each getInstance_ call builds a new one. Holds
     * the version of the last download made in this process; 0 means none yet.
     */
    private static int lastVersion = 0;

    @RestService
    UserMethod userMethodService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Returns "" when no filter is stored. Returns the stored split marker when the input is empty
     * or nothing is left after processing. kv.getReplace() is used as a regular expression, and
     * its matches are removed before the text goes to the helper.
     */
    public static String getFilterText(String content) {
        String text = content;
        KV kv = getKv();
        if (kv == null) {
            return "";
        }
        String split = kv.getSplit();

        if (TextUtils.isEmpty(text)) {
            return split;
        }

        String replaced = text.replaceAll(kv.getReplace(),"");

        com.hlin.sensitive.a util = new com.hlin.sensitive.a(kv.getV(), split);
        text = util.a(replaced);
        text = util.b(text, split);

        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return split;
        }
    }

    /**
     * Reads the single stored filter row and returns null when nothing has been downloaded yet.
     */
    public static KV getKv() {
        return CCXApplication.getInstance().getDaoSession().getKVDao().
                load("KV_TABLE_KEY_KF");
    }

    /**
     * Runs once both injected fields are set, before any request, so failures from this service go
     * to the shared handler marked as a background request.
     */
    @AfterInject
    void setUpRestHandler() {
        userMethodService.setRestErrorHandler(restErrorHandler);
        restErrorHandler.isBackGroundRequest = true;
    }

    /**
     * Blocks on the network call, so callers must already be off the main thread or accept the
     * wait. When the response or its Data is null, nothing is stored and the old filter stays.
     */
    void fetchFilterFromServer() {
        userMethodService.setRootUrl(SystemSettingManager.getUrlByKey("Get_mgc"));
        Response response = userMethodService.getKeywordFilter();

        if (response != null && response.Data != null) {
            KeywordFilter filter = (KeywordFilter) response.Data;
            KV kv = new KV();
            kv.setK("KV_TABLE_KEY_KF");
            kv.setT(System.currentTimeMillis());
            // An empty or non-numeric "MGC_Version" is stored as 0, the "none yet" version, so
            // the downloaded filter is still kept.
            try {
                lastVersion = Integer.valueOf(SystemSettingManager.getUrlByKey("MGC_Version"));
            } catch (NumberFormatException e) {
                lastVersion = 0;
            }
            kv.setVersion(lastVersion);
            kv.setReplace(filter.Replace);
            kv.setV(filter.MGC);
            kv.setSplit(filter.Split);
            CCXApplication.getInstance().getDaoSession().getKVDao().insertOrReplace(kv);
        }
    }

    @Background
    void refreshFilterAsync() {
        fetchFilterFromServer();
    }

    @Background
    public void readDNS() {

        if (!SystemSettingManager.isSync()) {
            return;
        }
        fetchFilterFromServer();
    }

    /**
     * With isSync true the download runs on the calling thread; otherwise it is queued in the
     * background. Example: setting "5", stored version 3 → fetch; stored version 5 → nothing. If
     * lastVersion is already 5 from an earlier fetch in this process, the method returns before
     * reading the table.
     */
    public void toggleSyncKey(boolean isSync) {

        if (!SystemSettingManager.isSync()) {
            return;
        }
        int v = -1;
        String version = SystemSettingManager.getUrlByKey("MGC_Version");
        if (!TextUtils.isEmpty(version)) {
            v = Integer.valueOf(version);
        } else {
            return;
        }

        if (lastVersion > 0 && lastVersion == v) {
            return;
        }

        KV kv = getKv();

        if (kv == null || kv.getVersion() < v) {

            if (isSync) {
                fetchFilterFromServer();
            } else {
                refreshFilterAsync();
            }
        }
    }

    /**
     * Handles two strings together. A null or empty one is treated as "", and the split marker is
     * returned only when both are empty. Each string is stripped with the replace pattern and
     * passed through the helper's a before c combines the two results.
     */
    public static String getFilterText(String a, String b) {
        String first = a;
        String second = b;

        KV kv = getKv();
        if (kv == null) {
            return "";
        }
        String split = kv.getSplit();

        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) {
            return split;
        }

        if (TextUtils.isEmpty(first)) {
            first = "";
        }

        if (TextUtils.isEmpty(second)) {
            second = "";
        }

        String strippedFirst = first.replaceAll(kv.getReplace(), "");
        String strippedSecond = second.replaceAll(kv.getReplace(), "");
        String words = kv.getV();
        com.hlin.sensitive.a util = new com.hlin.sensitive.a(words, split);
        String found = util.c(util.a(strippedFirst), util.a(strippedSecond), split);

        if (!TextUtils.isEmpty(found)) {
            return found;
        } else {
            return split;
        }
    }
}
