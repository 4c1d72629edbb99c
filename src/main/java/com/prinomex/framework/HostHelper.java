/*
 * Builds plugin components from intent extras. It reads the package name, apk path and target
 * class name, creates a UiContext for that apk, and loads the class through that context's dex
 * class loader using its no-argument constructor. It then wires in the package info and context.
 * Missing extras give null before anything is loaded, and the callers treat null as failure.
 */
package com.prinomex.framework;

import android.content.Intent;
import android.text.TextUtils;

public class HostHelper {
	
	public static IActivityAdapter getIActivityByIntent(HostActivity activity, Intent intent) {
	    String packageName = intent.getStringExtra(FrameworkConstants.EXTR_PACKAGE_INFO_NAME);
		String apkPathInApp = intent.getStringExtra(FrameworkConstants.EXTR_APK_PATH);
		if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(apkPathInApp)) {
			return null;
		}
		
		String className = intent.getStringExtra(FrameworkConstants.EXTR_TARGET_ACTIVITY);
		if (TextUtils.isEmpty(className) || TextUtils.isEmpty(apkPathInApp)) {
			return null;
		}
		// setContext runs before the class is loaded, so the host's resources already point at the
		// plugin when the plugin's onCreate later inflates layouts.
		UiContext context = new UiContext(activity, 0, apkPathInApp, packageName);
        activity.setContext(context);
		IActivityAdapter iActivity = null;
		try {
            ClassLoader mDexClassLoader = context.getDexClassLoader();
			// The class must extend IActivityAdapter; a failed cast is caught by the final
			// Exception handler, and null is returned.
			iActivity = (IActivityAdapter) mDexClassLoader.loadClass(className).newInstance();
			
			iActivity.setPackageInfo(packageName, apkPathInApp);
			iActivity.setHostActivity(activity);
			// All three setters run before the instance sees onCreate, which HostActivity calls
			// only after this method returns.
			iActivity.setUIContext(context);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iActivity;
	}

    public static IServiceAdapter getIService(HostService service, Intent intent) {
        String packageName = intent.getStringExtra(FrameworkConstants.EXTR_PACKAGE_INFO_NAME);
        String apkPathInApp = intent.getStringExtra(FrameworkConstants.EXTR_APK_PATH);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(apkPathInApp)) {
            return null;
        }

        String className = intent.getStringExtra(FrameworkConstants.EXTR_TARGET_SERVICE);
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(apkPathInApp)) {
            return null;
        }
        UiContext context = new UiContext(service, 0, apkPathInApp, packageName);
        IServiceAdapter iService = null;
        try {
            ClassLoader mDexClassLoader = context.getDexClassLoader();
            iService = (IServiceAdapter) mDexClassLoader.loadClass(className).newInstance();

            // The host service is not set here; ServiceManager calls setHostService after it
            // stores the instance.
            iService.setUIContext(context);
            iService.setPackageInfo(packageName, apkPathInApp);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return iService;
    }
}
