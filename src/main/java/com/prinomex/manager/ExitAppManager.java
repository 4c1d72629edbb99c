/*
 * Tears down the signed-in session. It cancels notifications, stops the background service,
 * empties local database tables and saved preferences, shuts down several manager singletons and
 * push, finishes all activities, and starts an entry screen. exitApp either keeps the user and
 * flips its type between "T" and "F", or erases the user. exitAppToLogin always erases the user
 * and passes an account name to the intro screen. normalExit only cancels notifications, clears
 * the global session and ends the process.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prinomex.CCXApplication;
import com.prinomex.dao.DaoSession;
import com.prinomex.dao.User;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.service.CCXService_;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.AppIntroActivity_;
import com.prinomex.ui.SplashActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.xiaomi.mipush.sdk.n;

/**关闭所有Activity，退出程序公共类
 * 
 */
public class ExitAppManager
{
	/**
	 * The whole body is in one try block, so an exception at any step skips the remaining cleanup
	 * and no new screen is started.
	 */
	public static void exitApp(boolean keepOldUser,Context context,boolean removeLastUserName)
	{
		try{  
			UserUtil.cachedUserId = 0;
			NotificationManager mNotificationManager = (NotificationManager)context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll(); // 清除所有通知  
			CCXUtil.savePara(context,"APP_HAS_EXIT","YES");			
			CCXUtil.savePara(context,"IS_TEMP_USER","");
			
			Intent intent = new Intent(context,CCXService_.class);		
			// This is read before the service stops and before any user rows are deleted, because
			// it is still needed later to choose the start screen.
			boolean userInfoIsOK = UserUtil.theUserInfoIsFilled();
			context.stopService(intent);
			
			// The user is captured here so its id and type stay usable after the user table may be
			// emptied below.
			User currentUser = UserUtil.getCurrentUser();

			DaoSession daoSession =  CCXApplication.getInstance().getDaoSession();
			if(!keepOldUser) {
				// The saved last user name is blanked when removeLastUserName is true; otherwise
				// the current user's name is kept for the next login.
				String temp = removeLastUserName ? "" : UserUtil.getCurrentUser().getName();
				CCXUtil.savePara(context, "LAST_USER", temp);
			}

			//只有当不保留账号的时候才进入
			if(!keepOldUser){

				// This must run while currentUser still holds the id, because the user table is
				// emptied on the next line.
				n.j0(context,PasswordHasher.hash(currentUser.getID()+""),null);
				daoSession.getUserDao().deleteAll();

			}
			else{
				//切换用户类型
				String userType = currentUser.getType();
				// Any type other than "T" becomes "T", and "T" becomes "F". A null type throws and
				// falls into the catch, so the rest of the exit is skipped.
				currentUser.setType(userType.equals("T") ? "F" : "T");
				daoSession.getUserDao().insertOrReplace(currentUser);

				// Settings are requested only after the flipped user has been saved.
				ReLoginManager_.getInstance_(context).requestSystemSetting();
			}

			// These tables are cleared in both branches, whether or not the account is kept.
			daoSession.getLocationDao().deleteAll();
			daoSession.getAlarmTableDao().deleteAll();
			daoSession.getTargetDao().deleteAll();
			daoSession.getMonitorDao().deleteAll();
			daoSession.getHealthNewsDao().deleteAll();
			daoSession.getNewsChannelDao().deleteAll();
			daoSession.getNewsDao().deleteAll();

			daoSession.getReachedNewsNotificationDao().deleteAll();
			daoSession.getNewsChannelDao().deleteAll();

			CCXUtil.savePara(context, "HOME_POSITION_LAT", "");
			CCXUtil.savePara(context, "HOME_POSITION_LONG", "");
			CCXUtil.savePara(context, "HAVE_A_NEW_NOTICE", "");
			CCXUtil.savePara(context, "NEWS_LAST_GET_NOTICE_TIME", "");
			
			CCXUtil.savePara(context, "NEWS_LAST_REMOVE_NOTICE_TIME", "");
			CCXUtil.savePara(context, "NEWS_ALLOW_NOTIFYCATION", "");
			CCXUtil.savePara(context, "NEWS_ALLOW_NOT_LOAD_IMAGE_NO_WIFI", "");
			CCXUtil.savePara(context, "NEWS_ALLOW_INSTALL_SHORT_CUT", "");
			CCXUtil.savePara(context, "NEWS_HAS_COME_IN_NUM0", "");
			CCXUtil.savePara(context, "NEWS_HAS_COME_IN_NUM1", "");
			CCXUtil.savePara(context, "XYQ_HAS_COME_IN_NUM", "");
			CCXUtil.savePara(context, "LAST_SUBMIT_MONITOR_LOCATION_TIME", "");
			//fm相关的清除
			CCXUtil.savePara(context, "CCX_FM_TOKEN", "");
			CCXUtil.savePara(context,"XMLY_TOKEN_REFRESH_SUCCESS_TIME","");

			GlobalSessionManager.INSTANCE.setValue("currentUrgentTarget", "");
			
			// The checks below give one result: keepOldUser leads to SplashActivity_, and every
			// other case leads to AppIntroActivity_. For example, keepOldUser=false, channel "old"
			// and userInfoIsOK=true still end at AppIntroActivity_.
			Intent toStartActivity;

			//如果用户保留账号
			if(keepOldUser)
			{
				toStartActivity = new Intent(context,SplashActivity_.class);
			}
			else
			{
				toStartActivity = new Intent(context,AppIntroActivity_.class);
			}
			
			//是全新的用户
			if(!keepOldUser && !userInfoIsOK){
				toStartActivity = new Intent(context,AppIntroActivity_.class);
			}
			//如果当前是老用户，而且账号被清除
			if(!keepOldUser && CCXUtil.getChannel(context).toLowerCase().equals("old") && userInfoIsOK){
				toStartActivity = new Intent(context,AppIntroActivity_.class);
			}
			
			if(keepOldUser){
				toStartActivity = new Intent(context,SplashActivity_.class);
			}
			
			// The managers are shut down after the target screen is chosen but before it is
			// started.
			GameScoreManager_.getInstance_(context).destroy();
			CCXUtil.savePara(context,"BAIDU_ID_IS_SUBMIT_SUCCESS","");
			NewsSettingManager_.getInstance_(context).destroy();
			ActivityManager.getSXActivityManager().finishAllActivity();
			LocationManager2.getInstanceAndStart(false).destroy();
			StepsCountManager_.getInstance_(context).onDestroy();
			GamePluginManager_.getInstance_(context).destroy();
			TipsManager.clearTipsCache();
			com.baidu.android.pushservice.PushManager.stopWork(context);


			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity, such as the application or a service.
			if(!(context instanceof Activity))
			{
				toStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(toStartActivity);
		}catch(Exception ex){  
			ex.printStackTrace();
		}  		
	}
	
	/**
	 * Follows the same teardown as exitApp with keepOldUser false, but there is no try/catch, so
	 * any exception reaches the caller. LAST_USER is saved from the current user before the user
	 * rows are deleted. The start screen is always AppIntroActivity_, with userAccount passed as
	 * the "name" extra.
	 */
	public static void exitAppToLogin(Context context,String userAccount)
	{
		CCXUtil.savePara(context, "LAST_USER", UserUtil.getCurrentUser().getName());
		UserUtil.cachedUserId = 0;
		NotificationManager mNotificationManager = (NotificationManager)context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll(); // 清除所有通知  
		CCXUtil.savePara(context,"APP_HAS_EXIT","YES");		
		CCXUtil.savePara(context,"IS_TEMP_USER","");	
		
		Intent intent = new Intent(context,CCXService_.class);		
		// The result is not used here.
		UserUtil.theUserInfoIsFilled();
		context.stopService(intent);
		
		User currentUser = UserUtil.getCurrentUser();
		DaoSession daoSession = CCXApplication.getInstance().getDaoSession();
		n.j0(context,PasswordHasher.hash(currentUser.getID()+""),null);

		daoSession.getUserDao().deleteAll();
		daoSession.getLocationDao().deleteAll();
		daoSession.getAlarmTableDao().deleteAll();
		daoSession.getTargetDao().deleteAll();
		daoSession.getMonitorDao().deleteAll();
		daoSession.getHealthNewsDao().deleteAll();
		daoSession.getNewsChannelDao().deleteAll();
		daoSession.getNewsDao().deleteAll();
		daoSession.getNewsChannelDao().deleteAll();
		daoSession.getReachedNewsNotificationDao().deleteAll();


		CCXUtil.savePara(context, "HOME_POSITION_LAT", "");
		CCXUtil.savePara(context, "HOME_POSITION_LONG", "");
		CCXUtil.savePara(context, "HAVE_A_NEW_NOTICE", "");
		CCXUtil.savePara(context, "NEWS_LAST_GET_NOTICE_TIME", "");
		
		CCXUtil.savePara(context, "NEWS_LAST_REMOVE_NOTICE_TIME", "");
		CCXUtil.savePara(context, "NEWS_ALLOW_NOTIFYCATION", "");
		CCXUtil.savePara(context, "NEWS_ALLOW_NOT_LOAD_IMAGE_NO_WIFI", "");
		CCXUtil.savePara(context, "NEWS_ALLOW_INSTALL_SHORT_CUT", "");
		CCXUtil.savePara(context, "NEWS_HAS_COME_IN_NUM", "");
		//fm相关的清除
		CCXUtil.savePara(context, "CCX_FM_TOKEN", "");
		CCXUtil.savePara(context,"XMLY_TOKEN_REFRESH_SUCCESS_TIME","");
		CCXUtil.savePara(context, "LAST_SUBMIT_MONITOR_LOCATION_TIME", "");

		GlobalSessionManager.INSTANCE.setValue("currentUrgentTarget", "");
		Intent toStartActivity = new Intent(context,AppIntroActivity_.class);
		toStartActivity.putExtra("name", userAccount);
		GameScoreManager_.getInstance_(context).destroy();
		CCXUtil.savePara(context,"BAIDU_ID_IS_SUBMIT_SUCCESS","");
		NewsSettingManager_.getInstance_(context).destroy();
		ActivityManager.getSXActivityManager().finishAllActivity();
		LocationManager2.getInstanceAndStart(false).destroy();
		StepsCountManager_.getInstance_(context).onDestroy();
		GamePluginManager_.getInstance_(context).destroy();
		com.baidu.android.pushservice.PushManager.stopWork(context);
		TipsManager.clearTipsCache();
		
		if(!(context instanceof Activity))
		{
			toStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		context.startActivity(toStartActivity);
	}
	/**
	 * Needs no context because it uses the application instance. System.exit(0) ends the process,
	 * so nothing written after it would run.
	 */
	public static void normalExit(){
		NotificationManager mNotificationManager = (NotificationManager)CCXApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		if(mNotificationManager!=null)
		 mNotificationManager.cancelAll(); // 清除所有通知
		GlobalSessionManager.INSTANCE.clear();
		System.exit(0);
	}
}
