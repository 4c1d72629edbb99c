package com.prinomex.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    private static final Pattern VIDEO_ID = Pattern.compile("\"video_id\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern VIDEO_TITLE = Pattern.compile("\"title\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * Mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9][0-9]{9}");
    }

    /**
     * "video_id" of the video detail JSON, or "".
     */
    public static String getVideoId(String json) {
        return find(VIDEO_ID, json);
    }

    /**
     * "title" of the video detail JSON, or "".
     */
    public static String getVideoTitle(String json) {
        return find(VIDEO_TITLE, json);
    }

    private static String find(Pattern pattern, String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }
}
