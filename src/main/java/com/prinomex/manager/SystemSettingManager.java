/*
 * Exposes app-wide settings kept as name-to-value rows in the local SystemSetting table, and falls
 * back to built-in URLs or manifest meta-data when a key is absent. getUrlByKey is the single read
 * path, and every public getter and check goes through it. updateSystemSetting replaces the whole
 * table in one transaction. A static read-write lock keeps readers from seeing the table while it
 * is being swapped. The base URLs are built from the manifest host at class load, and
 * parseHostGetIPAddress can later rewrite them in the background.
 */
package com.prinomex.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.base.LoggingBase;
import com.prinomex.dao.DaoSession;
import com.prinomex.dao.SystemSetting;
import com.prinomex.dao.SystemSettingDao;
import com.prinomex.push.PushUtils;
import com.prinomex.util.CCXUtil;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemSettingManager extends LoggingBase {
    // The manifest's meta-data rest_host names the backend's host; without it the product's own host is used.
    private static String restHost = getRestHost();
    /**
     * Static fields initialise in text order, so restHost must stay above this line; if it moved
     * below, the URL would be built with "null" as its host.
     */
    private static String restBaseUrl = "http://" + restHost + ":8080/Api/Rest/";
    private static String systemSettingUrl = restBaseUrl+ "System_setting";
    private static String userPrivacyUrl = "http://rest.backend.example/user_privacy.htm";
    private static String appTermsUrl = "http://rest.backend.example/app_terms.htm";

    /**
     * Manifest meta-data "api_key", used by getPushApiKey only when no stored Push_apikey value
     * exists.
     */
    private static String pushApiKey = PushUtils.getMetaDataString(CCXApplication.getInstance(), "api_key");
    private static String faviconSuffix2, faviconSuffix1;

    /**
     * Shared by getUrlByKey (read) and updateSystemSetting (write), so a lookup never runs in the
     * middle of the delete-then-insert swap.
     */
    private static ReentrantReadWriteLock settingLock = new ReentrantReadWriteLock();

    private static String getRestHost() {
        String host = PushUtils.getMetaDataString(CCXApplication.getInstance(), "rest_host");
        return TextUtils.isEmpty(host) ? "news.backend.example" : host;
    }

    /**
     * Any stored row counts as synced, so this is true after the first successful
     * updateSystemSetting.
     */
    public static boolean isSync() {
        return CCXApplication.getInstance().getDaoSession().getSystemSettingDao().count() > 0;
    }

    public static boolean isNeedCloseGame() {
        String value = getUrlByKey("NEED_CLOSE_GAME");
        // The comparison ignores case: "Y" or "y" close the game, while "yes" or an absent key do
        // not.
        return !TextUtils.isEmpty(value) && value.toLowerCase().equals("y");
    }

    public static boolean isWhiteList(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.toLowerCase();

        String domainStr = getUrlByKey("White_domain");
        if(TextUtils.isEmpty(domainStr)) {
            // With no White_domain setting, every non-empty URL is accepted.
            return true;
        }
        String host = getHost(url);
        if(TextUtils.isEmpty(host)) {
            return false;
        }
        String[] domains = domainStr.toLowerCase().split(",");

        for(String domain : domains) {
            String d = domain.trim();
            // Leading wildcards and dots are stripped, so "*.example.org" becomes "example.org".
            while(d.startsWith("*") || d.startsWith(".")) {
                d = d.substring(1);
            }
            if(d.isEmpty()) {
                continue;
            }
            // Matches the domain itself or any subdomain; with d = "example.org", "a.example.org"
            // matches but "badexample.org" does not, because the suffix check requires the dot.
            if(host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    private static String getHost(String url) {
        String host = Uri.parse(url).getHost();
        if(TextUtils.isEmpty(host) && !url.contains("://")) {
            host = Uri.parse("http://" + url).getHost();
        }
        return host == null ? null : host.toLowerCase();
    }

    /**
     * Returns "" rather than null for a missing key. If several rows share a name, the first row
     * the query returns wins.
     */
    public static String getUrlByKey(String key) {
        if("Favicon_suffix2".equals(key) && !TextUtils.isEmpty(faviconSuffix2))
            return faviconSuffix2;

        if("Favicon_suffix1".equals(key) && !TextUtils.isEmpty(faviconSuffix1))
            return faviconSuffix1;

        settingLock.readLock().lock();

        QueryBuilder<SystemSetting> qb = CCXApplication.getInstance().getDaoSession().getSystemSettingDao().queryBuilder();
        qb.where(SystemSettingDao.Properties.InterfaceName
                .eq(key));

        List<SystemSetting> result = qb.build().list();
        settingLock.readLock().unlock();

        if(result == null || result.isEmpty())
            return "";

        return result.get(0).getInterfaceUrl();
    }

    public static void updateSystemSetting(final Map<String, String> values) {
        if(values == null || values.isEmpty()) {
            return;
        }

        // The write lock is held for the whole transaction, so readers wait until the old rows are
        // deleted and all new rows are inserted.
        settingLock.writeLock().lock();

        try {
            final DaoSession daoSession = CCXApplication.getInstance().getDaoSession();
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    AbstractDao<SystemSetting, Long> systemSettingDao = daoSession.getSystemSettingDao();
                    if(systemSettingDao.count() > 0)
                        systemSettingDao.deleteAll();

                    for (String key : values.keySet()) {
                        SystemSetting setting = new SystemSetting();
                        setting.setInterfaceName(key);
                        setting.setInterfaceUrl(values.get(key));

                        systemSettingDao.insert(setting);
                    }
                }
            });
        }catch (Exception ex) {
            // Failures are only logged. The lock is still released below and the keyword toggle
            // still runs, even if the table was left unchanged by a rolled-back transaction.
            ex.printStackTrace();
        }

        settingLock.writeLock().unlock();

        KeywordFilterManager_.getInstance_(CCXApplication.getInstance()).toggleSyncKey(false);
    }

    // Resolves the backend host and, when it has exactly one address, switches the base URLs to that IP.
    public static void parseHostGetIPAddress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress[] inets = InetAddress.getAllByName(restHost);
                    // Hosts that resolve to several addresses keep the name-based URL.
                    if(inets != null && inets.length == 1) {
                        restBaseUrl = "http://" + inets[0].getHostAddress() + ":8080/Api/Rest/";
                        systemSettingUrl = restBaseUrl + "System_setting";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the first entry of the Start_page_conf JSON array whose Start/End pair
     * CCXUtil.between accepts for the current "HH:mm" time. It returns null if no entry matches,
     * the key is empty or the JSON fails to parse.
     */
    public static JSONObject getStartPage() {
        String startPageConf = getUrlByKey("Start_page_conf");

        if(!TextUtils.isEmpty(startPageConf)) {
            try {
                JSONArray array = new JSONArray(startPageConf);

                String curTime = CCXUtil.getFormatDate("HH:mm");
                for(int i=0;i<array.length();i++) {
                    JSONObject obj = array.optJSONObject(i);
                    boolean isIn = CCXUtil.between(curTime, obj.optString("Start"), obj.optString("End"));

                    if(isIn) {
                        return obj;
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static String getUserPrivacy() {
        String value = getUrlByKey("User_privacy");
        if(!TextUtils.isEmpty(value)) {
            return value;
        }
        return userPrivacyUrl;
    }

    public static String getAppTerms() {
        String value = getUrlByKey("App_terms");
        if(!TextUtils.isEmpty(value)) {
            return value;
        }
        return appTermsUrl;
    }

    /**
     * A stored Get_system_setting value overrides the built-in URL, including any IP form set by
     * parseHostGetIPAddress.
     */
    public static String getSystemSettingUrl() {
        String setting = getUrlByKey("Get_system_setting");
        if(!TextUtils.isEmpty(setting))
            return setting;

        return systemSettingUrl;
    }

    public static String getPushApiKey() {
        String setting = getUrlByKey("Push_apikey");
        return TextUtils.isEmpty(setting) ? pushApiKey : setting;
    }

    public static String getRootUrl() {
        return getSystemSettingUrl().replace("System_setting", "");
    }
}
