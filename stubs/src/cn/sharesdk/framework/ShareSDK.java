// Stand-in for MobTech ShareSDK's ShareSDK (not served).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out the platforms and keeps the record of what was shared (each entry: the share params
 * plus "platform").
 */
public class ShareSDK {
    static final List<Map<String, Object>> SHARED = new CopyOnWriteArrayList<>();
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static List<Map<String, Object>> getShared() {
        return SHARED;
    }
}
