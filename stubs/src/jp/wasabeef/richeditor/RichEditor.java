// Stand-in for a forked wasabeef RichEditor (the served 2.0.0 lacks this API): a WebView page with an editable title and body. The title and body HTML are kept here and returned; typing on the page reports back through a script bridge.
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditor extends WebView {

    public enum Type {
        BOLD, H2, H3, JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT, LINKFOCUS
    }

    /** Told when a link (type 2) or a picture (type 1) is tapped. */
    public interface d {
        void d(int type, a element);
    }

    /** Told the body HTML after it changed. */
    public interface e {
        void b(String text);
    }

    /** Told the formats at the cursor and the focused field ("title" or "content"). */
    public interface f {
        void f(String text, List<Type> types, String focusId);
    }

    private static final String PAGE = "<html><head><meta name='viewport' content='width=device-width'>"
            + "<style>body{background:transparent}#title{font-size:20px;font-weight:bold;padding:8px}#content{min-height:200px;padding:8px}"
            + "[contenteditable]:empty:before{content:attr(placeholder);color:#999}</style></head><body>"
            + "<div id='title' contenteditable='true'></div><div id='content' contenteditable='true'></div><script>"
            + "var t=document.getElementById('title'),c=document.getElementById('content');"
            + "function sync(){RE.onChange(t.innerHTML,c.innerHTML);}t.oninput=sync;c.oninput=sync;"
            + "document.onselectionchange=function(){var s=[];['bold','justifyLeft','justifyCenter','justifyRight'].forEach(function(k){"
            + "if(document.queryCommandState(k))s.push(k.toUpperCase());});var b=document.queryCommandValue('formatBlock');if(b)s.push(b.toUpperCase());"
            + "var n=window.getSelection().anchorNode;if(n&&n.parentElement&&n.parentElement.closest('a'))s.push('LINKFOCUS');"
            + "RE.onState(s.join(','),document.activeElement===t?'title':'content');};"
            + "c.onclick=function(ev){var el=ev.target.closest('a,img');if(el){var l=el.tagName=='A';"
            + "RE.onElement(l?2:1,el.id||'',el.getAttribute('href')||'',l?el.innerHTML:'',el.getAttribute('src')||'');}};"
            + "</script></body></html>";

    private String title = "";
    private String html = "";
    private final List<String> pending = new ArrayList<>();
    private boolean ready;
    private d elementClickListener;
    private e textChangeListener;
    private f decorationListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                for (String script : new ArrayList<>(pending)) {
                    evaluateJavascript(script, null);
                }
                pending.clear();
            }
        });
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    private void exec(String script) {
        if (ready) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    public void setOnElementClickListener(d listener) {
        elementClickListener = listener;
    }

    public void setOnTextChangeListener(e listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(f listener) {
        decorationListener = listener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        exec("t.innerHTML=" + JSONObject.quote(this.title) + ";");
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html == null ? "" : html;
        exec("c.innerHTML=" + JSONObject.quote(this.html) + ";");
    }

    public void setTitlePlaceholder(String placeholder) {
        exec("t.setAttribute('placeholder'," + JSONObject.quote(placeholder) + ");");
    }

    public void setPlaceholder(String placeholder) {
        exec("c.setAttribute('placeholder'," + JSONObject.quote(placeholder) + ");");
    }

    public void setEditorFontColor(int color) {
        exec("c.style.color=" + JSONObject.quote(css(color)) + ";");
    }

    public void setTitleFontColor(int color) {
        exec("t.style.color=" + JSONObject.quote(css(color)) + ";");
    }

    private static String css(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** Lets the background behind the editor show through. */
    public void k() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** Toggles bold at the cursor. */
    public void x() {
        exec("document.execCommand('bold',false,null);");
    }

    /** Aligns the paragraph left, centered, right. */
    public void v() {
        exec("document.execCommand('justifyLeft',false,null);");
    }

    public void u() {
        exec("document.execCommand('justifyCenter',false,null);");
    }

    public void w() {
        exec("document.execCommand('justifyRight',false,null);");
    }

    public void setHeading(int level) {
        exec("document.execCommand('formatBlock',false,'<h" + level + ">');");
    }

    /** Turns a heading back into a plain paragraph. */
    public void t() {
        exec("document.execCommand('formatBlock',false,'<div>');");
    }

    /** Starts a new paragraph at the cursor. */
    public void q() {
        exec("document.execCommand('insertParagraph',false,null);");
    }

    /** Adds pictures; paths are joined by "|,". */
    public void p(String paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder(html);
        long id = System.currentTimeMillis();
        for (String path : paths.split(Pattern.quote("|,"))) {
            builder.append("<div><img id=\"").append(id++).append("\" src=\"").append(path)
                    .append("\" style=\"max-width:40%!important;display:block;margin:auto\"/></div>");
        }
        setHtml(builder.toString());
        notifyText();
    }

    /** Adds the link, or replaces the element with its id. */
    public void z(a element) {
        String link = "<a id=\"" + element.a + "\" href=\"" + element.b + "\">" + element.c + "</a>";
        Matcher matcher = byId(element.a).matcher(html);
        setHtml(matcher.find() ? html.substring(0, matcher.start()) + link + html.substring(matcher.end()) : html + link);
        notifyText();
    }

    /** Removes the element with this id. */
    public void s(String id) {
        Matcher matcher = byId(id).matcher(html);
        if (matcher.find()) {
            setHtml(html.substring(0, matcher.start()) + html.substring(matcher.end()));
            notifyText();
        }
    }

    private static Pattern byId(String id) {
        String attr = "\\bid=\"" + Pattern.quote(String.valueOf(id)) + "\"";
        return Pattern.compile("<a\\b[^>]*" + attr + "[^>]*>.*?</a>|(?:<div>)?<img\\b[^>]*" + attr + "[^>]*>(?:</div>)?", Pattern.DOTALL);
    }

    private void notifyText() {
        if (textChangeListener != null) {
            textChangeListener.b(html);
        }
    }

    /** Calls from the page's script, run on the UI thread. */
    private class Bridge {
        @JavascriptInterface
        public void onChange(String newTitle, String newHtml) {
            post(() -> {
                title = newTitle == null ? "" : newTitle;
                html = newHtml == null ? "" : newHtml;
                notifyText();
            });
        }

        @JavascriptInterface
        public void onState(String states, String focus) {
            post(() -> {
                List<Type> types = new ArrayList<>();
                for (String state : states.split(",")) {
                    try {
                        types.add(Type.valueOf(state));
                    } catch (IllegalArgumentException ignored) {
                        // formats the app does not track
                    }
                }
                if (decorationListener != null) {
                    decorationListener.f(states, types, focus);
                }
            });
        }

        @JavascriptInterface
        public void onElement(int type, String id, String href, String text, String src) {
            post(() -> {
                a element = new a();
                element.a = id;
                element.b = href;
                element.c = text;
                element.d = src;
                if (elementClickListener != null) {
                    elementClickListener.d(type, element);
                }
            });
        }
    }
}
