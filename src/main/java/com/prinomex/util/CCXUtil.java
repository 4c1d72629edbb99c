package com.prinomex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Toast;

import com.prinomex.Constants;
import com.prinomex.push.PushUtils;
import com.prinomex.secure.PasswordHasher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: SharedPreferences "prinomex" (savePara/getPara), dates, screen, network and
 * device facts.
 */
public class CCXUtil {

    private static final String DEVICE_ID_KEY = "CCX_PARA_DEVICE_ID";
    private static final String DEVICE_ID_FILE = ".device_id";

    // ================= preferences =================

    public static void savePara(Context context, String key, String value) {
        savePara(context, key, value, false);
    }

    /**
     * multiProcess: stored through MultiProcessSPUtil so the player process sees the value too.
     */
    public static void savePara(Context context, String key, String value, boolean multiProcess) {
        if (multiProcess) {
            MultiProcessSPUtil.getInstance().saveValue(context, key, value);
            return;
        }
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as "".
     */
    public static String getPara(String key, Context context) {
        return getPara(key, context, false);
    }

    public static String getPara(String key, Context context, boolean multiProcess) {
        if (multiProcess) {
            return MultiProcessSPUtil.getInstance().getValue(context, key);
        }
        return getPreferences(context).getString(key, "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // ================= dates =================

    public static String getFormatDate(String format) {
        return getFormatDate(format, new Date());
    }

    public static String getFormatDate(String format, Date date) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String dateToString(Date date, String format) {
        return getFormatDate(format, date);
    }

    public static String longToString(long time, String format) throws ParseException {
        return getFormatDate(format, new Date(time));
    }

    /**
     * Throws when the text does not match the format.
     */
    public static Date stringToDate(String date, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.CHINA).parse(date);
    }

    /**
     * Returns null when the text is empty or does not match the format.
     */
    public static Date StringToData(String format, String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return stringToDate(date, format);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Today moved by the given number of days, formatted.
     */
    public static String getDateByDistanceBaseOnToday(String format, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return getFormatDate(format, calendar.getTime());
    }

    /**
     * Same-format time strings ("HH:mm"): start <= time <= end.
     */
    public static boolean between(String time, String start, String end) {
        if (time == null || TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        return time.compareTo(start) >= 0 && time.compareTo(end) <= 0;
    }

    /**
     * Milliseconds between two times of the given format; unparsable input counts as 0.
     */
    public static long getTimeDistance(String time1, String time2, String format) {
        Date date1 = StringToData(format, time1);
        Date date2 = StringToData(format, time2);
        if (date1 == null || date2 == null) {
            return 0;
        }
        return Math.abs(date1.getTime() - date2.getTime());
    }

    /**
     * Stay length between two "HH:mm:ss" (or "yyyy-MM-dd HH:mm:ss") times, e.g. "1小时5分钟".
     */
    public static String getTimeDistanceString(String from, String to) {
        String format = from != null && from.length() > 8 ? "yyyy-MM-dd HH:mm:ss" : "HH:mm:ss";
        long minutes = getTimeDistance(from, to, format) / 60000;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }

    /**
     * Post time as shown in lists: 刚刚, N分钟前, N小时前, 昨天, M月d日, yyyy年M月d日.
     */
    public static String getXYQFormatDate(String timestamp) {
        Date date = StringToData("yyyy-MM-dd HH:mm:ss", timestamp);
        if (date == null) {
            return timestamp;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        long minutes = (now.getTimeInMillis() - date.getTime()) / 60000;
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayGap = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (sameYear && dayGap == 0) {
            return minutes / 60 + "小时前";
        } else if (sameYear && dayGap == 1) {
            return "昨天";
        } else if (sameYear) {
            return getFormatDate("M月d日", date);
        }
        return getFormatDate("yyyy年M月d日", date);
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ================= text =================

    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?[0-9]+");
    }

    public static boolean isPhoneNo(String phone) {
        return phone != null && phone.matches("1[0-9]{10}");
    }

    /**
     * Length in which a non-ASCII (Chinese) character counts as two.
     */
    public static int getByteLength(String str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += str.charAt(i) > 0x7F ? 2 : 1;
        }
        return len;
    }

    public static int getStringLength(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * Full-width characters to half-width.
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /**
     * Drops emoji (surrogate pairs and the symbol blocks) from a name.
     */
    public static String emojiFormat(String str) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c) || (c >= '\u2600' && c <= '\u27BF') || c == '\uFE0F' || c == '\u200D') {
                continue;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Amounts of ten thousand and more as "1.2万".
     */
    public static String getGuardAmountFormat(String amount) {
        if (!isNumeric(amount)) {
            return amount == null ? "0" : amount;
        }
        long value = Long.parseLong(amount);
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format(Locale.CHINA, "%.1f万", value / 10000f);
    }

    /**
     * Byte count as "512K", "12.3M" or "1.5G".
     */
    public static String getSByK(long size) {
        float k = size / 1024f;
        if (k < 1024) {
            return String.format(Locale.CHINA, "%.0fK", k);
        } else if (k < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fM", k / 1024);
        }
        return String.format(Locale.CHINA, "%.1fG", k / 1024 / 1024);
    }

    /**
     * Uploaded pictures are shown through the image domain (see UploadTaskManager).
     */
    public static String replaceImageUrl(String url) {
        return url == null ? null : url.replace("file.myqcloud", "image.myqcloud");
    }

    /**
     * Shows the tip and returns false when the input is empty.
     */
    public static boolean validateEditTextIsEmpty(EditText editText, int tipsResId, boolean big) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastMaster.makeText(editText.getContext(), tipsResId, Toast.LENGTH_LONG, 1, big);
            return false;
        }
        return true;
    }

    // ================= screen and views =================

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height including the navigation bar.
     */
    public static int getScreenHeightContain(Activity activity) {
        Point point = new Point();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static boolean hasNavBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /**
     * The picture is drawn for a screen of density "scale" and resized to this one.
     */
    public static Drawable scaleImageResource(Context context, int resId, float scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null) {
            return context.getResources().getDrawable(resId);
        }
        float ratio = getDensity(context) / scale;
        int width = Math.max(1, (int) (bitmap.getWidth() * ratio));
        int height = Math.max(1, (int) (bitmap.getHeight() * ratio));
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public static Bitmap rotaingImageView(double angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Slides the bar in or out at the bottom (or the top when fromTop).
     */
    public static void initViewAnimation(View view, boolean show, boolean fromTop) {
        float outside = fromTop ? -1f : 1f;
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, show ? outside : 0,
                TranslateAnimation.RELATIVE_TO_SELF, show ? 0 : outside);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * Bearing in degrees from the first point to the second (-180..180, north is 0).
     */
    public static double getGeoPointCorner(Double lat1, Double lng1, Double lat2, Double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        return Math.toDegrees(Math.atan2(y, x));
    }

    // ================= activity state =================

    public static boolean activityIsRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || activityIsRunning((Activity) context);
    }

    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    // ================= network =================

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "MOBILE" (with its subtype name, e.g. "MOBILE LTE") or "" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getTypeName() + " " + info.getSubtypeName();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Whether the system's http proxy is set (a Wi-Fi proxy shows up there).
     */
    public static boolean isWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    /**
     * Mobile data switch.
     */
    public static boolean hasOpen4G(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean hasSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * GPS or network location switched on.
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    // ================= device =================

    /**
     * Channel of this build: the manifest meta-data UMENG_CHANNEL ("" when absent).
     */
    public static String getChannel(Context context) {
        String channel = PushUtils.getMetaDataString(context, "UMENG_CHANNEL");
        return channel == null ? "" : channel;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static PackageInfo getPluginPackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * "" when the phone state may not be read.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SIM's own number without "+86"; "" when unknown.
     */
    public static String getTelephone(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            if (number == null) {
                return "";
            }
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Phone number of the contact picked with ACTION_PICK; null when none can be read.
     */
    public static String getPhoneNumber(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        String number = null;
        Cursor contact = context.getContentResolver().query(data.getData(), null, null, null, null);
        if (contact == null) {
            return null;
        }
        try {
            if (contact.moveToFirst()) {
                String contactId = contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (phones != null) {
                    if (phones.moveToFirst()) {
                        number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phones.close();
                }
            }
        } finally {
            contact.close();
        }
        if (number != null) {
            number = number.replace(" ", "").replace("-", "");
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
        }
        return number;
    }

    /**
     * The stored id, else the one kept in the app dir, else MiitHelper works one out.
     */
    public static void initDeviceId(Context context) {
        if (!TextUtils.isEmpty(getPara(DEVICE_ID_KEY, context))) {
            return;
        }
        String saved = readDeviceIdFromFile();
        if (!TextUtils.isEmpty(saved)) {
            savePara(context, DEVICE_ID_KEY, saved);
        } else {
            MiitHelper.toggleInitOAID(context);
        }
    }

    /**
     * Hashed device id; the Android id is used until MiitHelper has stored one.
     */
    public static String getDeviceId(Context context) {
        String id = getPara(DEVICE_ID_KEY, context);
        if (TextUtils.isEmpty(id)) {
            id = PasswordHasher.hash(getAndroidId(context));
            savePara(context, DEVICE_ID_KEY, id);
            saveDeviceIdToFile(id);
        }
        return id;
    }

    public static void saveDeviceIdToFile(String deviceId) {
        try {
            FileWriter writer = new FileWriter(new File(Constants.DirPaths.fileDir, DEVICE_ID_FILE));
            writer.write(deviceId);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readDeviceIdFromFile() {
        File file = new File(Constants.DirPaths.fileDir, DEVICE_ID_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String id = reader.readLine();
            reader.close();
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Total memory in MB into Constants.TotalRam.
     */
    public static void initTotalRam(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        Constants.TotalRam = (int) (info.totalMem / (1024 * 1024));
    }

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isMeiZu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Build values that only emulators report.
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * isEmulator, or a qemu kernel underneath.
     */
    public static boolean isDeepEmulator(Context context) {
        return isEmulator(context)
                || "1".equals(getProperty("ro.kernel.qemu", ""))
                || new File("/system/bin/qemu-props").exists();
    }

    // ================= storage =================

    /**
     * At least 10 MB free at the path.
     */
    public static boolean haveEnoughSpace(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes() > 10L * 1024 * 1024;
    }

    public static int getExternalDirCount(Context context) {
        int count = 0;
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Root of the second external storage ("" when there is none).
     */
    public static String getSecondSdcard(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) {
            return "";
        }
        String path = dirs[1].getAbsolutePath();
        int index = path.indexOf(File.separator + "Android" + File.separator);
        return index > 0 ? path.substring(0, index) : path;
    }
}
