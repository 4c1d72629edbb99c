package com.prinomex.util;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.prinomex.CCXApplication;
import com.prinomex.base.LoggingBase;
import com.prinomex.bean.LocationBean;
import com.prinomex.bean.Response;
import com.prinomex.dao.Location;
import com.prinomex.dao.LocationDao;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.UserMethod;
import com.prinomex.system.LocationManager2;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The elder's periodic location: a fix every 10 minutes, kept in the Location table, and the
 * kept fixes uploaded (Post_location) every 30 minutes.
 */
@EBean(scope = EBean.Scope.Singleton)
public class LocationUtil extends LoggingBase {

    private static final long LOCATE_INTERVAL = 10 * 60 * 1000;
    private static final long SUBMIT_INTERVAL = 30 * 60 * 1000;

    @RestService
    UserMethod userMethod;

    private long lastSubmitTime = -1;

    /**
     * Reads the time of the last upload once.
     */
    public void initLastTime() {
        if (lastSubmitTime < 0) {
            String saved = CCXUtil.getPara("LAST_SUBMIT_LOCATION_TIME", CCXApplication.getInstance());
            lastSubmitTime = CCXUtil.isNumeric(saved) ? Long.parseLong(saved) : 0;
        }
    }

    /**
     * Asks for a new fix once the last one is 10 minutes old.
     */
    public void toggleLocation() {
        String last = CCXUtil.getPara("LAST_LOCATION_TIME", CCXApplication.getInstance());
        if (!CCXUtil.isNumeric(last) || System.currentTimeMillis() - Long.parseLong(last) >= LOCATE_INTERVAL) {
            LocationManager2.getInstanceAndStart(true);
        }
    }

    /**
     * Keeps the fix; uploads the kept fixes when the last upload is 30 minutes old, and drops them
     * once the server has them.
     */
    @Background
    public void toggleSubmit(BDLocation bdLocation) {
        if (UserUtil.getCurrentUser() == null || bdLocation == null
                || bdLocation.getLatitude() == 0 || bdLocation.getLongitude() == 0) {
            return;
        }
        LocationDao dao = CCXApplication.getInstance().getDaoSession().getLocationDao();
        Date now = new Date();
        Location location = new Location();
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setID(UserUtil.getCurrentUserID());
        location.setIsCookie(false);
        location.setRadius(bdLocation.getRadius());
        location.setType(bdLocation.getLocType() == BDLocation.TypeGpsLocation ? "G" : "W");
        location.setTime(CCXUtil.getFormatDate("HH:mm:ss", now));
        location.setDate(CCXUtil.getFormatDate("yyyy-MM-dd", now));
        dao.insert(location);

        initLastTime();
        String url = SystemSettingManager.getUrlByKey("Post_location");
        if (TextUtils.isEmpty(url) || now.getTime() - lastSubmitTime < SUBMIT_INTERVAL) {
            return;
        }
        List<Location> kept = new ArrayList<>();
        for (Location saved : dao.loadAll()) {
            if (!Boolean.TRUE.equals(saved.getIsCookie())) {
                kept.add(saved);
            }
        }
        LocationBean body = new LocationBean();
        body.ID = UserUtil.getCurrentUserID();
        body.Password = UserUtil.getmp();
        body.Data = kept;
        userMethod.setRootUrl(url);
        Response<Object> response = userMethod.setLocation(body);
        if (response != null && response.Code == 0) {
            dao.deleteInTx(kept);
            lastSubmitTime = now.getTime();
            CCXUtil.savePara(CCXApplication.getInstance(), "LAST_SUBMIT_LOCATION_TIME", String.valueOf(lastSubmitTime));
        } else {
            log.d("位置上传失败");
        }
    }
}
