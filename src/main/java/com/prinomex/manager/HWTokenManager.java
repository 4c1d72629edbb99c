/*
 * Sends the device's push token to the server and checks the system version read from the
 * ro.build.version.emui property. toggleSubmitPushToken reads the saved token and pairs it with
 * the current user id. It then hands the result to submitToken, which runs in the background and
 * skips the call when no URL is configured. The REST service reports errors through a handler
 * flagged as handling background requests.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.bean.HWToken;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.OSUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class HWTokenManager {

	@RestService
	UserMethod userService;
	@Bean
	CCXRestErrorHandler restErrorHandler;

	@AfterInject
	void configureService() {
		userService.setRestErrorHandler(restErrorHandler);
		restErrorHandler.isBackGroundRequest = true;
	}

	/**
	 * Static, so one read of the property is shared by every instance. An empty result is read
	 * again on the next call.
	 */
	private static String cachedEmuiVersion;

	/**
	 * 此方法是判断华为设备是否 >= EMUI5.0
	 */
	public boolean isGEEMUI5() {
		boolean isHuawei = OSUtil.isEMUI();
		if (isHuawei) {
			try {
				if (TextUtils.isEmpty(cachedEmuiVersion))
					cachedEmuiVersion = CCXUtil.getProperty("ro.build.version.emui", "");
				// For a property value such as "X_5.0", the part after the underscore is "5.0",
				// and its integer part "5" parses to 5, so the result is true.
				if (!TextUtils.isEmpty(cachedEmuiVersion) && cachedEmuiVersion.contains("_")) {
					String version = cachedEmuiVersion.split("_")[1].split("\\.")[0];
					Float value = Float.valueOf(version);
					boolean isGreaterEmui5 = value >= 5;
					return isGreaterEmui5;
				}
			} catch (Exception e) {
				// A missing or non-numeric part throws, and the method then returns false.
				e.printStackTrace();
			}
		}
		return false;
	}


	@Background
	public void submitToken(HWToken data) {
		String url = SystemSettingManager.getUrlByKey("Put_huawei_token");
		// When no URL is configured for the key, nothing is sent.
		if (!TextUtils.isEmpty(url)) {
			userService.setRootUrl(url);
			userService.putHWToken(data);
		}
	}

	/**
	 * 提交hw token
	 */
	public void toggleSubmitPushToken(Context context) {
		String token = CCXUtil.getPara("HUAWEI_TOKEN", context);
		HWToken data = new HWToken();
		data.ID = UserUtil.getCurrentUserID();
		// A missing token is sent as an empty string rather than skipped, so the server still
		// receives a request.
		if (!TextUtils.isEmpty(token)) {
			data.Token = token;
		} else {
			data.Token = "";
		}
		submitToken(data);
	}
}
