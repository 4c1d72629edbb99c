package com.prinomex.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.prinomex.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtil {

    /**
     * Fills Constants.DirPaths and creates every app dir.
     */
    public static void initAppDirs(Context context) {
        Constants.DirPaths.init(context);
        String[] dirs = {Constants.DirPaths.appDir, Constants.DirPaths.fileDir, Constants.DirPaths.imageDir,
                Constants.DirPaths.photoDir, Constants.DirPaths.videoDir, Constants.DirPaths.musicDir,
                Constants.DirPaths.voiceDir, Constants.DirPaths.logDir, Constants.DirPaths.wxDir,
                Constants.DirPaths.videoCopyDir, Constants.DirPaths.articleDir, Constants.DirPaths.tempDir};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * A failed copy is only printed.
     */
    public static void copyFile(String src, String dst) {
        try {
            copyFile(new File(src), new File(dst));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the dir with everything in it.
     */
    public static void deleteDir(File dir) {
        deleteDirChild(dir);
        dir.delete();
    }

    /**
     * Deletes everything in the dir and keeps the dir.
     */
    public static void deleteDirChild(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            } else {
                child.delete();
            }
        }
    }

    public static boolean storageExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Free bytes on the storage that holds the path (its nearest existing parent).
     */
    public static long getDiskAvailableSize(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0;
        }
        return new StatFs(file.getPath()).getAvailableBytes();
    }

    public static String getFileMD5(File file) {
        return digest(file, "MD5");
    }

    public static String getFileSha1(File file) {
        return digest(file, "SHA-1");
    }

    /**
     * Lowercase hex digest of the file; "" when it cannot be read.
     */
    private static String digest(File file, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Removes the files the GDT ad SDK cached in the app's files and cache dirs.
     */
    public static void removeGDTAD(Context context) {
        File[] dirs = {context.getFilesDir(), context.getCacheDir()};
        for (File dir : dirs) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.getName().toLowerCase().startsWith("gdt")) {
                    if (child.isDirectory()) {
                        deleteDir(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
    }
}
