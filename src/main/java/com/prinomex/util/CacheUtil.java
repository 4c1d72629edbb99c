/*
 * Static helpers that clear Glide's caches, delete cache and app directories, and save or load
 * single serialized objects in app-private files. clearGlideCache compares the stored last version
 * with the current one, so the caches are wiped once per upgrade. clearImageAllCache chains
 * disk-cache, external-cache and directory deletion. The object readers and writers catch and log
 * every failure, and the readers return null when one occurs.
 */
package com.prinomex.util;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.dao.Article;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CacheUtil {
    public static void clearGlideCache(Context context) {
        // On a first run or after an upgrade the stored value is empty or differs. Memory is
        // cleared on the calling thread, which Glide requires to be the main thread, while the
        // disk cache is cleared on a new thread because Glide requires that off the main thread.
        // Saving the current version makes later launches of the same version skip this.
        String LAST_VERSION = CCXUtil.getPara("LAST_VERSION_CODE", context);
        String CURRENT_VERSION = CCXUtil.getVersion(context);
        if(TextUtils.isEmpty(LAST_VERSION) || !LAST_VERSION.equals(CURRENT_VERSION)) {
            Glide.get(context).clearMemory();
            new Thread(
                    () -> Glide.get(CCXApplication.getInstance()).clearDiskCache()
            ).start();
            CCXUtil.savePara(context, "LAST_VERSION_CODE", CURRENT_VERSION);
        }
    }

    /**
     * numDays is compared directly with lastModified(), so it acts as a millisecond timestamp:
     * files and folders last changed before it are deleted. Subfolders are emptied first because a
     * folder only deletes once empty. The count includes deleted folders; a null listing throws,
     * is caught, and the count reached so far is returned.
     */
    public static int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                for (File child:dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    public static void clearImageAllCache(Context context) {
        clearImageDiskCache(context);
        cleanExternalCache(context);
        deleteSdCard();
    }

    /**
     * Glide's clearDiskCache must be called off the main thread; any exception it raises is only
     * printed.
     */
    public static void clearImageDiskCache(Context context) {
        try {
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide's clearMemory needs the main thread, so on any other thread this does nothing.
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanExternalCache(Context context) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes only the direct children; a subfolder that still has files is left in place because
     * File.delete fails on it.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files;
            int count = (files = directory.listFiles()).length;

            for(int index = 0; index < count; ++index) {
                File item = files[index];
                item.delete();
            }
        }

    }

    /**
     * After four directories are deleted, five app directories, including imageDir, which is not
     * deleted here, are recreated when external storage is mounted, so later writes find them.
     */
    public static void deleteSdCard() {
        FileUtil.deleteDir(new File(Constants.DirPaths.fileDir));
        FileUtil.deleteDir(new File(Constants.DirPaths.logDir));
        FileUtil.deleteDir(new File(Constants.DirPaths.photoDir));
        FileUtil.deleteDir(new File(Constants.DirPaths.videoDir));
        if (Environment.getExternalStorageState().equals("mounted")) {
            String[] paths;
            int count = (paths = new String[]{Constants.DirPaths.fileDir, Constants.DirPaths.imageDir, Constants.DirPaths.logDir, Constants.DirPaths.photoDir, Constants.DirPaths.videoDir}).length;

            for(int index = 0; index < count; ++index) {
                String path = paths[index];
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }

    }

    public static void deleteWebViewDb(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * Reads one Java-serialized object from the app's private file. Returns null when context is
     * null or on any failure, such as a missing file or a class that no longer matches, and logs
     * the file name.
     */
    public static Object getDataFromCache(Context context, String fileName) {
        Object temp = null;
        try {
            if (context != null) {
                InputStream inStream = context.openFileInput(fileName);
                ObjectInputStream inputStream = new ObjectInputStream(inStream);
                temp = inputStream.readObject();
                inputStream.close();
                inStream.close();
            }
        } catch (Exception e) {
            MyLogger.getLogger("CacheUtil").e("getDataFromCache file is :" + fileName + " " + e.toString());
        }
        return temp;
    }

    /**
     * Synchronized on the class, so two saves never interleave. A null object deletes the file, so
     * a later getDataFromCache returns null for that name.
     */
    public static synchronized void saveDataToCache(Context context, String fileName, Object temp) {
        try {
            if (context != null && temp != null) {
                File file = context.getFileStreamPath(fileName);
                if (file.exists()) {
                    file.delete();
                }

                // MODE_PRIVATE replaces any existing file content.
                FileOutputStream outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                ObjectOutputStream outputStream = new ObjectOutputStream(outStream);
                outputStream.writeObject(temp);
                outputStream.flush();
                outputStream.close();
            } else if (context != null) {
                File file = context.getFileStreamPath(fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            MyLogger.getLogger("CacheUtil").e("saveDataToCache file is :" + fileName + " " + e.toString());
        }
    }

    public static void toggleRemoveLocalArticleImage(final Context context) {
        // Skips when no user is logged in (id 0) or the article folder is empty; getDir creates
        // the folder if needed. Off the main thread, the folder's contents are deleted only when
        // the database holds no Article rows.
        if (UserUtil.getCurrentUserID() == 0) return;
        final File articleDir = context.getDir("article", Context.MODE_PRIVATE);
        File[] files = articleDir.listFiles();
        if (files == null || files.length == 0) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Article> articles = CCXApplication.getInstance().getDaoSession().getArticleDao().loadAll();
                    if(articles == null || articles.isEmpty()) FileUtil.deleteDirChild(articleDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same as the two-argument reader, but it deserializes through ObjectInputStreamEx built with
     * the given class loader.
     */
    public static Object getDataFromCache(Context context, String fileName, ClassLoader classLoader) {
        Object temp = null;
        try {
            if (context != null) {
                InputStream inStream = context.openFileInput(fileName);
                ObjectInputStream inputStream = new ObjectInputStreamEx(inStream, classLoader);
                temp = inputStream.readObject();
                inputStream.close();
                inStream.close();
            }
        } catch (Exception e) {
            MyLogger.getLogger("CacheUtil").e("getDataFromCache file is :" + fileName + " " + e.toString());
        }
        return temp;
    }
}
