package com.prinomex.jobs.groups;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.jobs.JobTest;
import com.prinomex.server.Store;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the messaging and group jobs do on lists: scroll to a row, tap it, press and hold it. */
public abstract class GroupsJobTest extends JobTest {

    /** Another user the server knows, with a filled profile. */
    public Store.Account user(String name) {
        Store.Account a = server.store().newAccount();
        a.name = name;
        a.password = "filled";
        a.gender = "1";
        a.age = 62;
        a.icon = "2";
        return a;
    }

    /** A group that owner made through the server (category 4, 兴趣爱好); its id. */
    public long group(Store.Account owner, String name, String desc) {
        String answer = ask("Post_create_group", null, "{\"ID\":" + owner.id + ",\"Name\":\"" + name
                + "\",\"Category\":4,\"Desc\":\"" + desc + "\",\"Icon\":\"\"}");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"Group_id\":(\\d+)").matcher(answer);
        if (!m.find()) {
            throw new IllegalStateException(answer);
        }
        return Long.parseLong(m.group(1));
    }

    /** What the server answers another user's app for a key: GET with the query, else POST of the JSON body. */
    public String ask(String key, String query, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url(key) + (query == null ? "" : "?" + query)).openConnection();
            if (body != null) {
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Scrolls the shown lists, top window first, until a view with that id name or text is shown. */
    protected View reveal(String target) {
        View view = app.find(target);
        List<View> roots = app.roots();
        for (int r = roots.size() - 1; r >= 0 && view == null; r--) {
            view = scrollTo(roots.get(r), target);
        }
        if (view == null) {
            throw new AssertionError("not shown: " + target + "\n" + app.show());
        }
        return view;
    }

    /** Scrolls the lists of one window through their rows until target is shown there. */
    private View scrollTo(View root, String target) {
        List<View> lists = new ArrayList<>();
        lists(root, lists);
        for (View list : lists) {
            int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                    : ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                if (list instanceof AdapterView) {
                    ((AdapterView<?>) list).setSelection(i);
                } else {
                    ((RecyclerView) list).scrollToPosition(i);
                }
                app.settle(40);
                View view = app.find(target);
                if (view != null && view.getRootView() == root.getRootView()) {
                    return view;
                }
            }
        }
        return null;
    }

    private static void lists(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the list row that shows target (a plain click where no list holds it). */
    protected void item(String target) {
        View row = reveal(target);
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            app.settle(200);
        } else {
            app.click(target);
        }
    }

    /** Touches (finger down, then up) the grid cell or list row that shows target. */
    protected void touch(String target) {
        View row = reveal(target);
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        long now = android.os.SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        app.settle(200);
    }

    /** Presses and holds the row (or the view) that shows target. */
    protected void hold(String target) {
        View row = reveal(target);
        while (!row.isLongClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!row.isLongClickable() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        } else {
            row.performLongClick();
        }
        app.settle(200);
    }

    /** Whether the shown view of that id name or text lies whole on its window, with a size. */
    protected boolean whole(String target) {
        View view = app.find(target);
        android.graphics.Rect seen = new android.graphics.Rect();
        return view != null && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    /** Whether the view, drawn now, shows a picture at its centre (a fade-in the screen never drew, an empty banner, shows nothing there). */
    protected static boolean drawn(View view) {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(frame));
        return android.graphics.Color.alpha(frame.getPixel(view.getWidth() / 2, view.getHeight() / 2)) > 0;
    }

    /** Whether the chat's 图片, text field and 发送 lie whole in one row (a vertical band all three cross) under its message list. */
    protected boolean inputRowUnderList() {
        int[] at = new int[2];
        View list = app.find("listview");
        list.getLocationOnScreen(at);
        int listEnd = at[1] + list.getHeight(), top = 0, bottom = Integer.MAX_VALUE;
        for (String id : new String[] {"add_image", "content", "submit"}) {
            if (!whole(id)) {
                return false;
            }
            View view = app.find(id);
            view.getLocationOnScreen(at);
            if (at[1] < listEnd) {
                return false;
            }
            top = Math.max(top, at[1]);
            bottom = Math.min(bottom, at[1] + view.getHeight());
        }
        return top < bottom;
    }

    /** Lets time pass until the top activity's window shows text (at most 5 s); whether it does. */
    protected boolean waitFor(String text) {
        app.settleUntil(() -> shows(text) || scrollTo(app.current().getWindow().getDecorView(), text) != null, 5000);
        return shows(text);
    }

    /** Whether the top activity's own window shows a text view containing text. */
    protected boolean shows(String text) {
        return shows(app.current().getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types into the shown edit field with that id name, top window first. */
    protected void input(String idName, String text) {
        List<View> roots = app.roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            EditText field = field(roots.get(r), idName);
            if (field != null) {
                field.setText(text);
                app.settle(100);
                return;
            }
        }
        throw new AssertionError("no field " + idName + "\n" + app.show());
    }

    private static EditText field(View view, String idName) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText && view.getId() != View.NO_ID
                && idName.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A gallery photo sent through the chat's picture button: the album, allowed, flowers.png, 确定. */
    void sendGalleryPhoto() {
        app.click("add_image");
        app.settle(500);
        app.click("album");
        app.answerPermissions(true);
        app.click("flowers.png");
        app.click("确定");
    }

    /** The chat's pictures (both sides' bubbles) that are drawn: a drawable in a view with a size. */
    int pictures() {
        android.view.ViewGroup list = (android.view.ViewGroup) app.find("listview");
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView image = list.getChildAt(i).findViewById(com.prinomex.R.id.image);
            n += image != null && image.getDrawable() != null && image.getWidth() > 0 && image.getHeight() > 0 ? 1 : 0;
        }
        return n;
    }
}
