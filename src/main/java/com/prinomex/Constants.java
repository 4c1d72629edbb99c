/*
 * Holds app-wide constants along with mutable static flags that are read and written across the
 * app, and works out where the app keeps its files. getRootDir picks a storage root each time it
 * is called. DirPaths.init derives every working directory from that root into static fields,
 * which stay null until init runs. Other code, such as the Glide module, reads DirPaths and calls
 * init itself when the paths are still empty.
 */
package com.prinomex;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import androidx.core.content.PermissionChecker;

import java.io.File;

public final class Constants {


    public static final String APP_DIR_NAME = "PrinoMex";
    public static final String APP_DIR_FILE_NAME = "file";

    public static final int MODE_ONLINE = 1;
    public static final int MODE_OFFLINE = 2;

    public static boolean isDebugModel = false;


    /**
     * Defaults to MODE_ONLINE, one of the two MODE_ constants above; being a plain static field,
     * any code can change it.
     */
    public static int currentMode = MODE_ONLINE;

    public static boolean isHomeOut = false;

    public static boolean isComeInAppFromHWPush = false;

    public static String dianpingUrl = "http://lite.m.dianping.com/WBtKwBvTrI";


    public static int TotalRam = 0;
    public static String macAddress = null;

    public static boolean isEmulator = false;



    public static boolean IsTr = false;

    /**
     * Chooses the root in three tiers. The first is the shared external storage root, when media
     * is mounted and WRITE_EXTERNAL_STORAGE is granted. The second is the app-specific external
     * files directory, when media is mounted and that directory is available. The last is internal
     * storage from getFilesDir. For example, mounted media without the permission yields the path
     * from getExternalFilesDir(null).
     */
    public static String getRootDir(Context context) {

        int hasWriteExternalStoragePermission = PermissionChecker.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        // Resolved before the checks even when the first branch wins, so getExternalFilesDir is
        // queried on every call.
        String externalFilePath = getExternalFilePath(context);

        if (sdCardExist && hasWriteExternalStoragePermission == PermissionChecker.PERMISSION_GRANTED) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if (sdCardExist && externalFilePath != null) {
            return externalFilePath;
        }
        return context.getFilesDir().getAbsolutePath();

    }

    /**
     * Returns null when getExternalFilesDir gives null or throws anything at all, which lets
     * getRootDir fall back to internal storage instead of failing.
     */
    private static String getExternalFilePath(Context context) {
        String path = null;
        try {
            File externalFile = context.getExternalFilesDir(null);
            if (externalFile != null && externalFile.getAbsolutePath() != null) {
                path = externalFile.getAbsolutePath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return path;
    }


    public static final class DirPaths {
        public static String appDir = null;
        public static String fileDir = null;
        public static String imageDir = null;
        public static String photoDir = null;
        public static String videoDir = null;
        public static String musicDir = null;
        public static String voiceDir = null;
        public static String logDir = null;
        public static String wxDir = null;
        public static String videoCopyDir = null;
        public static String articleDir = null;
        public static String tempDir = null;

        /**
         * Must run before any of these fields are read. Calling it again recomputes every path
         * from the current root, which can change if the permission or media state has changed
         * since. For example, with a root of /sdcard, appDir becomes /sdcard/PrinoMex and imageDir
         * becomes /sdcard/PrinoMex/image/.
         */
        public static void init(Context context) {

            String rootDir = getRootDir(context);
            appDir = rootDir + File.separator + APP_DIR_NAME;
            // Sits directly under the root, beside appDir rather than inside it.
            wxDir = rootDir + File.separator + ".wx" + File.separator;
            // Subdirectory paths end with a separator so callers can append a file name directly;
            // appDir has no trailing separator.
            fileDir = appDir + File.separator
                    + APP_DIR_FILE_NAME + File.separator;
            imageDir = appDir + File.separator + "image" + File.separator;
            photoDir = appDir + File.separator + "photo" + File.separator;
            voiceDir = appDir + File.separator + "voice" + File.separator;
            musicDir = appDir + File.separator + "music" + File.separator;
            videoDir = appDir + File.separator + "video" + File.separator;
            videoCopyDir = appDir + File.separator + "video_copy" + File.separator;
            articleDir = appDir + File.separator + "article" + File.separator;
            tempDir = appDir + File.separator + "temp" + File.separator;

            // Unlike the other subdirectories, this path has no trailing separator, so callers
            // must add one before appending a file name.
            logDir = appDir + File.separator + "log";


        }

    }


    public static final String SHARED_PREFERENCES_NAME = "prinomex";

    public static final String FILE_PROVIDER = "com.prinomex.fileprovider";

    /**
     * Intent extra with the ChatTarget of a chat to open.
     */
    public static final String BUNDLE_KEY_CHAT_TARGET_PARA = "bundle_key_chat_target_para";
    /**
     * Get_recharge_result code: the payment is not confirmed yet, so it may be asked again.
     */
    public static final int CCX_ERROR_CODE_PAYMENT_UNCONFIRMED = 280;
    public static final int CCX_EVENT_TRY_COUNT = 3;
    /**
     * ChatTarget.IDFromPage of the chat the payment screens open to contact the customer service.
     */
    public static final int FROM_PAGE_CONTACT_US = 1;
    /**
     * User ID of the customer-service account.
     */
    public static final long COAOER_ID = 10L;

    public static final String EXTR_PACKAGE_INFO = "framwork_extr_package_info";
    public static final String EXTR_TARGET_SERVICE = "framework_extr_target_service";
    public static final String EXTR_TARGET_ACTIVITY = "framework_extr_target_activity";
    public static final String EXTR_EXT_INFO = "framwork_extr_ext_info";
    public static final String EXTR_APK_PATH = "framework_extr_apk_path";
    public static final String META_MAIN_CLASS = "plugin_meta_main_class";
}
