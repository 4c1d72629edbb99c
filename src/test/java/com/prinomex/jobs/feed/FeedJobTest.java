package com.prinomex.jobs.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.jobs.JobTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import org.robolectric.annotation.Config;

/** The feed jobs' common steps: other users and posts on the server, and a tall screen for lists. */
@Config(qualifiers = "zh-rCN-w400dp-h2400dp")
abstract class FeedJobTest extends JobTest {

    /** Another user the server knows, with a filled profile. */
    Store.Account user(String name, String phone, String gender, int age) {
        Store.Account a = server.store().newAccount();
        a.name = name;
        a.phone = phone;
        a.password = PasswordHasher.hash("pw" + phone);
        a.gender = gender;
        a.age = age;
        return a;
    }

    long mood(Store.Account author, String text) {
        return FeedApi.addPost(server.store(), author.id, "S", "", text);
    }

    /** Taps the view whose whole text is text (a toast that merely contains it is passed over). */
    void tapExact(String text) {
        for (int i = app.roots().size() - 1; i >= 0; i--) {
            View found = exact(app.roots().get(i), text);
            if (found != null) {
                while (!found.isClickable() && found.getParent() instanceof View) {
                    found = (View) found.getParent();
                }
                found.performClick();
                app.settle(200);
                return;
            }
        }
        throw new IllegalArgumentException("nothing shows " + text);
    }

    private static View exact(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = exact(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows text. */
    boolean shows(String text, long maxMs) {
        app.settleUntil(() -> app.find(text) != null, maxMs);
        return app.find(text) != null;
    }

    /** Types into the shown edit field with id name, top window first (a toast's text is also "content"). */
    void typeField(String id, String text) {
        int res = app.current().getResources().getIdentifier(id, "id", app.current().getPackageName());
        for (int i = app.roots().size() - 1; i >= 0; i--) {
            View field = app.roots().get(i).findViewById(res);
            if (field instanceof android.widget.EditText && field.isShown()) {
                ((TextView) field).setText(text);
                app.settle(100);
                return;
            }
        }
        throw new IllegalArgumentException("no field " + id);
    }

    /** The pull-up gesture on the screen's refresh layout (id name). */
    void pullUp(String id) {
        ((SHSwipeRefreshLayout) app.find(id)).h();
        app.settle(300);
    }

    /** Whether the view with id name (the top window's first) shows text among its children, within maxMs. */
    boolean within(String id, String text, long maxMs) {
        app.settleUntil(() -> app.find(id) != null && has(app.find(id), text), maxMs);
        return app.find(id) != null && has(app.find(id), text);
    }

    static boolean has(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (has(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls the list (id name) row by row until it shows text; false when no row does. */
    boolean scrollTo(String id, String text) {
        View list = app.find(id);
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getCount();
        for (int i = 0; i < count && app.find(text) == null; i++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(i);
            } else {
                ((AdapterView<?>) list).setSelection(i);
            }
            app.settle(40);
        }
        return app.find(text) != null;
    }

    /** Taps the row of a list (AdapterView) that shows text. */
    void tapRow(String text) {
        app.clickItem(text, false);
        app.settle(100);
    }

    /** Index of text in the screen's dump, -1 if absent (for order checks). */
    int at(String text) {
        return app.show().indexOf("\"" + text + "\"");
    }

    String text(String id) {
        return String.valueOf(((TextView) app.find(id)).getText());
    }
}
