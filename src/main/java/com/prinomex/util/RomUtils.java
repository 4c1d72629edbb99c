package com.prinomex.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * The maker's system on top of Android and its version, sent with the settings request.
 */
public class RomUtils {

    public static class RomBean {
        private final String romName;
        private final String romVersion;

        RomBean(String romName, String romVersion) {
            this.romName = romName;
            this.romVersion = romVersion;
        }

        public String getRomName() {
            return romName;
        }

        public String getRomVersion() {
            return romVersion;
        }
    }

    /**
     * MIUI, EMUI, Flyme, ColorOS or FuntouchOS from their version properties, else "Android" with
     * its release.
     */
    public static RomBean getRom() {
        String[][] roms = {{"MIUI", "ro.miui.ui.version.name"}, {"EMUI", "ro.build.version.emui"},
                {"ColorOS", "ro.build.version.opporom"}, {"FuntouchOS", "ro.vivo.os.version"}};
        for (String[] rom : roms) {
            String version = CCXUtil.getProperty(rom[1], "");
            if (!TextUtils.isEmpty(version)) {
                return new RomBean(rom[0], version);
            }
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return new RomBean("Flyme", Build.DISPLAY);
        }
        return new RomBean("Android", Build.VERSION.RELEASE);
    }

    /**
     * Whether the device runs 64-bit code (picks the 64-bit APK).
     */
    public static boolean is64bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
