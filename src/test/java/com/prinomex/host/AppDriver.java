package com.prinomex.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: it starts activities the app asks for,
 * lets time pass on the main looper, and types, clicks and goes back like a user. The app's own
 * code does everything else.
 */
public class AppDriver {

    /** Real time slice in which background threads run before the main looper catches up. */
    private static final long SLICE_MS = 20;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the launcher activity, as the launcher would. */
    public AppDriver launch() {
        return launch(launcherIntent());
    }

    public AppDriver launch(Intent intent) {
        ExitGuard.install();
        start(intent);
        settle(300);
        return this;
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.prinomex", "com.prinomex.ui.SplashActivity_");
        return intent;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (!top.get().isFinishing()) {
                    top.pause().stop();
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** The activity on top of the host's stack. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets ms of time pass: background threads run in real time, the main looper follows. */
    public void settle(long ms) {
        long slices = Math.max(1, ms / SLICE_MS);
        for (long i = 0; i < slices; i++) {
            try {
                Thread.sleep(SLICE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            ShadowLooper.idleMainLooper(SLICE_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            follow();
        }
    }

    /** Idles until the main looper stays empty for a while or the time runs out. */
    public void settleUntil(java.util.function.BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(SLICE_MS * 5);
        }
    }

    /** Starts what the app asked to start, and drops finished activities. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = nextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                    finish(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private Intent nextStartedActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Intent intent = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity finished = controller.get();
        ShadowActivity shadow = shadowOf(finished);
        if (!finished.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (index == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            Activity parent = below.get();
            if (shadow.getResultIntent() != null || shadow.getResultCode() != Activity.RESULT_CANCELED) {
                // the instrumentation keeps the request code of each started intent (its list of
                // starts holds every start, so its head is not this one)
                shadowOf(parent).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            below.restart().start().resume();
        }
    }

    public boolean isRunning() {
        return !stack.isEmpty();
    }

    /** Back key on the top window: a shown dialog gets it first, else the activity. */
    public void back() {
        Activity activity = current();
        if (activity == null) {
            return;
        }
        View top = null;
        // keys go to the top window that takes focus (a toast doesn't)
        for (View root : roots()) {
            if (root.isShown() && !(root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags
                    & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0)) {
                top = root;
            }
        }
        if (top != null && top != activity.getWindow().getDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            activity.onBackPressed();
        }
        settle(200);
    }

    /** Clicks the shown view whose id name is target, or whose text equals (then contains) it. */
    public void click(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to click: " + target);
        }
        View clickable = view;
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        // a clickable view without a listener (a check box) answers false: clicking it again would undo it
        if (clickable == null || !clickable.performClick() && clickable != view) {
            view.performClick();
        }
        settle(200);
    }

    /** Taps (or long-presses) the row of a list or grid that shows the view with that id name or text. */
    public void clickItem(String target, boolean longPress) {
        View view = find(target);
        while (view != null && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new IllegalArgumentException("no list row shows: " + target);
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        } else {
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        settle(200);
    }

    /** Taps the shown view with that id name or text as a finger does: down and up at its centre, through its window. */
    public void tap(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle(200);
    }

    /** Types text into the shown edit field with that id name (or the only one shown). */
    public void type(String target, String text) {
        View view = find(target);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field: " + target);
        }
        ((TextView) view).setText(text);
        settle(100);
    }

    /** Finds a shown view by id name or text, searching the top window first. */
    public View find(String target) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = findById(roots.get(i), target);
            if (found == null) {
                found = findByText(roots.get(i), target, true);
            }
            if (found == null) {
                found = findByText(roots.get(i), target, false);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View findById(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findByText(View view, String text, boolean exact) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = String.valueOf(((TextView) view).getText());
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts and ids of the shown screen: the activity, then each window above it. */
    public String show() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        for (View root : roots()) {
            if (root.isShown()) {
                out.append("window: ").append(root.getClass().getSimpleName()).append('\n');
                dump(root, 1, out);
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("latest toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    private void dump(View view, int depth, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() != View.NO_ID ? idName(view) : null;
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        if (id != null || (text != null && !text.isEmpty())) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (view instanceof EditText) {
                out.append(" [input]");
            }
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the top window's picture as PNG. */
    public void shot(String file) throws IOException {
        View root = topRoot();
        if (root == null) {
            throw new IllegalStateException("no window");
        }
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private View topRoot() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) {
                return roots.get(i);
            }
        }
        return null;
    }

    /**
     * Every window's root view, bottom to top: activity windows under the windows shown over them
     * (dialogs, pop-ups, toasts), each group in the order the window manager added them.
     */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(instance));
            List<View> roots = new ArrayList<>();
            for (View view : all) {
                if (isActivityWindow(view)) {
                    roots.add(view);
                }
            }
            for (View view : all) {
                if (!isActivityWindow(view)) {
                    roots.add(view);
                }
            }
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isActivityWindow(View root) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        return params instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) params).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    /** Ends every activity, top first. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            try {
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // an activity that fails while closing is already gone for the host
            }
        }
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ExitGuard.release();
        }
    }

    static Duration ms(long ms) {
        return Duration.ofMillis(ms);
    }
}
