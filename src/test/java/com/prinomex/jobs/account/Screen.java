package com.prinomex.jobs.account;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.host.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reading and filling the shown screen where the driver's names don't reach. */
final class Screen {

    private Screen() {
    }

    /** Whether ToastMaster shows the text (or a part of it): its toast window, or the system toast it falls back to. */
    static boolean shown(AppDriver app, String text) {
        if (app.find(text) != null) {
            return true;
        }
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView content = view == null ? null : view.findViewById(R.id.content);
        return content != null && content.getText().toString().contains(text);
    }

    static boolean shown(AppDriver app, int text) {
        return shown(app, RuntimeEnvironment.getApplication().getString(text));
    }

    /** Types into the shown field of that id, top window first (ids like "content" are also the names of window frames). */
    static void type(AppDriver app, int id, String text) {
        java.util.List<View> roots = app.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View field = roots.get(i).findViewById(id);
            if (field instanceof android.widget.EditText && field.isShown()) {
                ((TextView) field).setText(text);
                app.settle(100);
                return;
            }
        }
        throw new IllegalArgumentException("no field " + id);
    }
}
