/*
 * Installs itself as the process-wide uncaught-exception handler and turns any reported throwable
 * into a crash report. The report holds device and build values, every stack trace in the cause
 * chain, page names and the last request URL. It is sent to the client log manager and also
 * written to a file on external storage. registerHandler must run first: it supplies the context
 * used by the toast, the device-info lookup and the log call. reportException can also be called
 * directly for caught exceptions, which logs without exiting, while uncaughtException also
 * finishes all activities and exits the app.
 */
package com.prinomex.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ClientLogManager_;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.RequestManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.ToastMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import android.widget.Toast;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Bean
	CCXRestErrorHandler restErrorHandler;

	/**
	 * Gets the rest error handler attached in registerHandler.
	 */
	@RestService
	UserMethod userRestService;

	/**
	 * Null until registerHandler runs; used for the toast, package lookup and the server log call.
	 */
	private Context context;

	// 用来存储设备信息
	private Map<String, String> deviceInfo = new LinkedHashMap<String, String>();

	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

	/**
	 * Holds the handler that was installed before registerHandler replaced it; uncaughtException
	 * only passes the throwable on to it when handleException returns false.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 保存错误信息到文件中
	 * 
	 * @return 返回文件名称
	 */
	private String saveCrashLog(Throwable ex, String errorPageName, String currentActivityName) {
		// Entries are joined with "<br>" rather than newlines, so the report text is laid out as
		// HTML line breaks.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "<br>");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Walks getCause until it reaches null, appending each cause's trace in turn after the
		// top-level trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		if (!TextUtils.isEmpty(errorPageName)) {
			sb.append("<br>debug=" + errorPageName);
		}

		if (!TextUtils.isEmpty(currentActivityName)) {
			sb.append("<br>errorPageName=" + currentActivityName);
		}

		String lastRequestUrl = RequestManager.getInstance().getLastUrl();

		if (!TextUtils.isEmpty(lastRequestUrl)) {
			sb.append("<br>lastRequestUrl=" + lastRequestUrl);
		}

		// Sent before the file write, so the server log still gets the report when storage is
		// unmounted or writing fails.
		ClientLogManager_.getInstance_(context).addLogToServer(sb, context, "E", false);

		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name pairs the formatted local time with epoch milliseconds, so two crashes
			// within the same second still get different files.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// Without mounted external storage nothing is written, but the name is still returned;
			// null comes back only when the write throws.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String logsDir = Constants.DirPaths.logDir + File.separator;
				File dir = new File(logsDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(logsDir + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// A NameNotFoundException here skips only the version entries; Build fields are still
			// collected below.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
				deviceInfo.put("publishTime", "2022-03-14 19:27");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		// Build's fields are static, so get(null) reads them; a field whose value is null throws
		// on toString, which the per-field catch absorbs, dropping only that entry.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 处理异常
	 * 
	 * @param ex
	 * @param showToast
	 *            异常出现的时候是否显示一个toast提示
	 * @return 是否已处理
	 */
	public boolean handleException(Throwable ex, boolean showToast) {
		// Passes an empty page name, so the report leaves out the "debug=" line.
		return reportException(ex, showToast, "");
	}

	/**
	 * 记录异常信息
	 * 
	 * @param ex
	 * @param showToast
	 *            异常出现的时候是否显示一个toast提示
	 * @param errorPageName
	 *            错误出现的页面
	 * @return 是否已处理
	 */
	public boolean reportException(final Throwable ex, boolean showToast, String errorPageName) {
		// Only a null throwable is reported as unhandled; every other path returns true, even when
		// logging fails.
		if (ex == null) {
			return false;
		}
		String currentActivityName = "";
		try {
			// If there is no current activity, the lookup throws, the name stays empty and its
			// report line is omitted.
			currentActivityName = CCXApplication.getInstance().getCurrentContext().getClass().getSimpleName();
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
		if (showToast) {
			// The toast runs on a new thread with its own Looper, because Toast needs a looper
			// thread and the crashing thread may not be able to process messages; loop() keeps
			// that thread alive so the toast can show.
			new Thread() {
				@Override
				public void run() {
					try {
						Looper.prepare();
						ex.printStackTrace();
						ToastMaster.makeText(context, "哎呀，程序出错了，今晚程序员加班！", Toast.LENGTH_LONG, 1);
						Looper.loop();
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
				}
			}.start();
		}
		// 收集设备参数信息
		try {
			// Device info is gathered again on every report, so it reflects current values.
			collectDeviceInfo(context);
			saveCrashLog(ex, errorPageName, currentActivityName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void registerHandler(Context context) {
		try {
			userRestService.setRestErrorHandler(restErrorHandler);
			this.context = context;
			// The previous default is saved before replacing it, so it can still be reached from
			// uncaughtException.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any throwable whose message contains "pushservice", ignoring case, is dropped entirely:
		// no report, no exit and no hand-off to the previous handler.
		if (ex.getMessage() != null && ex.getMessage().toLowerCase().contains("pushservice")) {
			return;
		}

		if (!handleException(ex, true) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// Sleep一会后结束程序
			try {
				// The two-second pause gives the toast thread time to show before all activities
				// are finished and the process exits.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			ActivityManager.getSXActivityManager().finishAllActivity();
			ExitAppManager.normalExit();
		}
	}
}
