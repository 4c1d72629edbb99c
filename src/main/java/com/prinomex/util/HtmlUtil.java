package com.prinomex.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pieces of the article HTML the editor writes: the music bar (an audio tag followed by the
 * "music-bar" span with its script), the video block and images.
 */
public class HtmlUtil {

    private static final Pattern AUDIO = Pattern.compile(
            "<audio[^>]*>.*?</audio>(\\s*<span[^>]*class=\"music-bar\"[^>]*>.*?</script></span>)?", Pattern.DOTALL);
    private static final Pattern VIDEO = Pattern.compile(
            "<div id=\"videoElement\"[^>]*>.*?</video></div>|<video[^>]*>.*?</video>", Pattern.DOTALL);
    private static final Pattern IMAGE = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMAGE_OR_BR = Pattern.compile("<img[^>]*>|<br[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SCRIPT_STYLE = Pattern.compile("<(script|style)[^>]*>.*?</\\1>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * Plain text of the HTML: scripts, styles and tags dropped, common entities decoded.
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        String text = SCRIPT_STYLE.matcher(html).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * keepLines: line breaks of the text come back as "<br>" (for pasting into the editor).
     */
    public static String delHTMLTag(String html, boolean keepLines) {
        String text = delHTMLTag(html);
        return keepLines ? text.replace("\r\n", "\n").replace("\n", "<br>") : text;
    }

    public static String delAudio(String html) {
        return html == null ? null : AUDIO.matcher(html).replaceAll("");
    }

    public static String delVideo(String html) {
        return html == null ? null : VIDEO.matcher(html).replaceAll("");
    }

    public static String delImage(String html, String replacement) {
        return html == null ? null : IMAGE.matcher(html).replaceAll(Matcher.quoteReplacement(replacement));
    }

    /**
     * The first music bar, or "".
     */
    public static String findFirstAudio(String html) {
        return findFirst(AUDIO, html);
    }

    /**
     * The first video block, or "".
     */
    public static String findFirstVideo(String html) {
        return findFirst(VIDEO, html);
    }

    /**
     * Every image and line break becomes the placeholder "|||;".
     */
    public static String replaceAllImageAndBrToPlaceHolder(String html) {
        return html == null ? "" : IMAGE_OR_BR.matcher(html).replaceAll("|||;");
    }

    /**
     * The first 100 characters of the article's text, for the list.
     */
    public static String getArticleDes(String html) {
        String text = delHTMLTag(delVideo(delAudio(html))).trim();
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        }
        return Html.fromHtml(source, imageGetter, tagHandler);
    }

    private static String findFirst(Pattern pattern, String html) {
        if (html == null) {
            return "";
        }
        Matcher matcher = pattern.matcher(html);
        return matcher.find() ? matcher.group() : "";
    }
}
