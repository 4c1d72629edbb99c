package com.prinomex.manager;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.prinomex.CCXApplication;
import com.prinomex.bean.Response;
import com.prinomex.dao.CrashLog;
import com.prinomex.dao.CrashLogDao;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Client logs (crashes, payment failures, complaints...). Each log is stored in the CrashLog table
 * and the stored logs go to System_setting/client_log, the one address that is still reached
 * behind a Wi-Fi proxy; they are deleted once the server has taken them.
 */
@EBean
public class ClientLogManager {

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void initRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    public CrashLog getBaseCrashLog(Context context, String type, String message) {
        CrashLog log = new CrashLog();
        log.setID(UserUtil.getCurrentUserID());
        log.setUser_id(CCXUtil.getDeviceId(context));
        log.setTimestamp(CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss"));
        log.setType(type);
        log.setDevice(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        log.setTag(CCXUtil.getChannel(context));
        log.setPid(Process.myPid());
        log.setMessage(message);
        return log;
    }

    public void addLogToServer(StringBuffer message, Context context, String type, boolean sendNow) {
        toServer(context, sendNow, getBaseCrashLog(context, type, message.toString()));
    }

    /**
     * Stores the log; with sendNow false (a crashing process) it goes out with the next sent log.
     */
    public void toServer(Context context, boolean sendNow, CrashLog log) {
        getDao().insert(log);
        if (sendNow) {
            submitLogs();
        }
    }

    @Background(serial = "client_log")
    void submitLogs() {
        List<CrashLog> logs = getDao().loadAll();
        if (logs.isEmpty()) {
            return;
        }
        userMethod.setRootUrl(SystemSettingManager.getSystemSettingUrl() + "/client_log");
        Map<String, List<CrashLog>> map = new HashMap<>();
        map.put("Logs", logs);
        Response<Map<String, Object>> response = userMethod.postClientLog(map);
        if (response != null && response.Code == 0) {
            getDao().deleteInTx(logs);
        }
    }

    private CrashLogDao getDao() {
        return CCXApplication.getInstance().getDaoSession().getCrashLogDao();
    }
}
