/*
 * Extracts from a zip file into a destination folder only the entries whose path contains
 * "assets", creating folders as needed and copying each file's bytes in 5 MiB chunks. Any failure
 * is printed and ends the extraction without reaching the caller.
 */
package com.prinomex.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {
    public static void unzip(String zipFilepath, String destPath) {
        try {
            FileInputStream fis = new FileInputStream(zipFilepath);
            ZipInputStream zin = new ZipInputStream(
                    new BufferedInputStream(fis));

            byte[] buffer = new byte[5 * 1024 * 1024];
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String str = ze.getName();
                // This is a substring test anywhere in the entry path, so "lib/assets_x.bin"
                // qualifies as well as "assets/a.png".
                if (str.contains("assets")) {
                    // skip entries that would land outside the destination folder
                    if (!new File(destPath, str).getCanonicalPath()
                            .startsWith(new File(destPath).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        File fmd = new File(destPath, str);
                        fmd.mkdirs();
                    } else {
                        // Parent folders are made first because a file entry may appear without a
                        // separate directory entry before it.
                        String unzipfilename = new File(destPath, str)
                                .getParentFile().getPath();
                        File unzipfiledir = new File(unzipfilename);
                        unzipfiledir.mkdirs();

                        File unzipfile = new File(destPath, str);

                        FileOutputStream fout = new FileOutputStream(unzipfile);

                        int n;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file gets only its own bytes.
                        while ((n = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, n);
                        }
                        fout.close();
                        zin.closeEntry();
                    }
                }
            }
            zin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
