package com.prinomex.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.prinomex.CCXApplication;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.NewUserManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.WxPayReceiverManager;
import com.prinomex.util.ToastMaster;
import com.prinomex.util.UserUtil;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: it starts activities the app asks for,
 * lets time pass on the main looper, and types, clicks and goes back like a user. The app's own
 * code does everything else.
 */
public class AppDriver {

    /** Real time slice in which background threads run before the main looper catches up. */
    private static final long SLICE_MS = 20;

    /** The frame the display draws the windows into. */
    private Bitmap display;

    /** The moves of a drag, one a time slice. */
    private static final int DRAG_STEPS = 10;
    /** The frames a dragged window is drawn in while it settles (a pager's scroll takes up to 600 ms). */
    private static final int SETTLE_FRAMES = 40;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activities of the stack that were started for a result, with the intent the app started each with. */
    private final Map<Activity, Intent> forResult = new HashMap<>();

    /** The app's running services by class name, and the last start id handed to them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /** The permission dialog that an activity's (or fragment's) request opened, and the activity, until the user answers it. */
    private Intent permissionDialog;
    private Activity permissionAsker;
    /** The activity's last permission request that the user answered. */
    private ShadowActivity.PermissionsRequest answered;

    /** The picks the user made in the contacts app. */
    private int contactPicks;
    /** The starts the app handed to other apps, oldest first; the last one's screen lies over the app's until back. */
    private final List<Intent> outside = new ArrayList<>();
    private ShadowActivity.IntentForResult otherApp;

    /** The latest system toast, when it appeared, and whether show has printed it yet. */
    private Toast toast;
    private long toastAt;
    private boolean toastPrinted;

    /** Starts the launcher activity, as the launcher would. */
    public AppDriver launch() {
        return launch(launcherIntent());
    }

    public AppDriver launch(Intent intent) {
        ExitGuard.install();
        Phone.prepare(RuntimeEnvironment.getApplication());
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
            if (!stack.isEmpty() && otherApp == null) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (!top.get().isFinishing()) {
                    top.pause().stop();
                }
            }
            // the app's own screen covers another app's (already over the stopped top), which the host then forgets
            otherApp = null;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, parcelled(intent));
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /**
     * What the started component gets on a phone: not the caller's intent but a copy, parcelled
     * across the system (so neither changes the other's extras), its extras read with the app's classes.
     */
    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(RuntimeEnvironment.getApplication().getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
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
            try {
                ShadowLooper.idleMainLooper(SLICE_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            } finally {
                if (ExitGuard.exited()) {
                    endProcess();
                }
            }
            fireDueAlarms();
            follow();
            drawChanged();
        }
    }

    /** The display draws each shown window that changed since its last frame (a fade-in runs on). */
    private void drawChanged() {
        for (View root : roots()) {
            if (root.isShown() && root.getWidth() > 0 && root.isDirty()) {
                if (display == null || display.getWidth() != root.getWidth() || display.getHeight() != root.getHeight()) {
                    display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(display));
            }
        }
    }

    /**
     * The app's System.exit (here, in a click or on any thread) ended its process: its activities,
     * windows, services and the receivers it registered go without a word. What it started before
     * (its launcher, say) starts in a fresh process: the app's statics forgotten and its
     * Application.onCreate run again.
     */
    private void endProcess() {
        List<Intent> pending = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = nextStartedActivity()) != null; ) {
            pending.add(next.intent);
        }
        for (View root : roots()) {
            android.view.WindowManagerGlobal.getInstance().removeView(root, true);
        }
        stack.clear();
        forResult.clear();
        services.clear();
        permissionDialog = null;
        otherApp = null;
        Context context = RuntimeEnvironment.getApplication();
        List<String> declared = new ArrayList<>();
        try {
            for (ActivityInfo receiver : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                declared.add(receiver.name);
            }
            for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (!declared.contains(registered.broadcastReceiver.getClass().getName())) {
                    context.unregisterReceiver(registered.broadcastReceiver);
                }
            }
            freshProcess();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        CCXApplication application = (CCXApplication) RuntimeEnvironment.getApplication();
        application.unregisterActivityLifecycleCallbacks(application.getCcxActivityLifecycleCallbacks());
        application.onCreate();
        for (Intent intent : pending) {
            if (intent.getComponent() != null) {
                start(intent);
            }
        }
    }

    /**
     * A fresh process for the app: the statics it keeps for its process are forgotten (ToastMaster's
     * window manager, last view and text; UserUtil's cached user id; the LevelManager singleton, whose
     * CustomFunctionManager seeds the shortcut table once per database: kept, it would leave a new
     * database unseeded, and Get_my_info's answer would then crash on the missing rows; the
     * newcomers' welcome item that NewUserManager caches; the WeChat Pay receiver, registered on the
     * application before, which this one's can't unregister; SystemSettingManager's lock, which a
     * background task of the process before, failing after its app was gone, may hold;
     * GlobalSessionManager's values, such as the urgent target being tracked).
     */
    public static void freshProcess() throws ReflectiveOperationException {
        for (String name : new String[]{"windowManager", "lastView", "lastMessage"}) {
            Field field = ToastMaster.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        UserUtil.clear();
        GlobalSessionManager.INSTANCE.clear();
        Field level = LevelManager_.class.getDeclaredField("instance_");
        level.setAccessible(true);
        level.set(null, null);
        Field welcome = NewUserManager.class.getDeclaredField("cachedWelcome");
        welcome.setAccessible(true);
        welcome.set(null, null);
        Field receiver = WxPayReceiverManager.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(WxPayReceiverManager.INSTANCE, null);
        Field settingLock = SystemSettingManager.class.getDeclaredField("settingLock");
        settingLock.setAccessible(true);
        settingLock.set(null, new ReentrantReadWriteLock());
    }

    /** Idles until the main looper stays empty for a while or the time runs out. */
    public void settleUntil(java.util.function.BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(SLICE_MS * 5);
        }
    }

    /** Starts what the app asked to start (activities, services), and drops finished activities. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            followServices();
            followToast();
            ShadowActivity.IntentForResult started = nextStartedActivity();
            Intent next = started == null ? null : started.intent;
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the system's permission dialog: it waits for allow or deny
                permissionDialog = next;
                permissionAsker = current();
                changed = true;
                continue;
            }
            if (next != null && next.getComponent() == null && started.requestCode >= 0 && Phone.picksContact(current(), next)) {
                // the contacts app opens over the asker, the user picks a contact and it closes with the pick
                ActivityController<? extends Activity> asker = stack.get(stack.size() - 1);
                asker.pause().stop();
                android.net.Uri picked = Phone.pickedContact(current(), next, contactPicks++);
                asker.restart().start();
                shadowOf(asker.get()).receiveResult(next, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        picked == null ? null : new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                asker.resume();
                changed = true;
                continue;
            }
            if (next != null && next.getComponent() == null) {
                // another app's screen (an SMS to send, a page to view): the phone's, not the app's; it covers the app's until back
                outside.add(next);
                if (otherApp == null && !stack.isEmpty() && !current().isFinishing()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                otherApp = started;
                changed = true;
                continue;
            }
            if (next != null && next.getComponent() != null) {
                start(next);
                if (started.requestCode >= 0) {
                    forResult.put(current(), next);
                }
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

    /**
     * Runs the services the app starts and stops, as the system does: created once, each start
     * handed to onStartCommand; destroyed when stopped (by the app or by themselves).
     */
    private void followServices() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = shadow.getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = intent.getComponent() == null ? null : services.remove(intent.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        while ((intent = shadow.getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                try {
                    running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("no service " + name, e);
                }
                services.put(name, running);
            }
            running.withIntent(parcelled(intent)).startCommand(0, ++startId);
        }
        for (java.util.Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
            ServiceController<? extends Service> running = i.next();
            if (shadowOf(running.get()).isStoppedBySelf()) {
                i.remove();
                running.destroy();
            }
        }
    }

    /**
     * Sends the alarms whose time has come, as AlarmManager does: RTC ones on the wall clock (the
     * real one, which the app reads too), the others on the elapsed time that the host lets pass.
     */
    private void fireDueAlarms() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            boolean rtc = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            long now = rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.triggerAtTime <= now && shadowOf(manager).getScheduledAlarms().contains(alarm)) {
                shadowOf(manager).fireAlarm(alarm);
            }
        }
    }

    /** The starts the app handed to other apps (no component of its own), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    /**
     * The newest start the app asked for, with its request code (-1: not for a result). The
     * instrumentation logs each start in two lists, with and without the request code; both go.
     */
    private ShadowActivity.IntentForResult nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowActivity.IntentForResult started = intent == null || stack.isEmpty() ? null : shadowOf(current()).getNextStartedActivityForResult();
        return intent == null ? null : started != null && started.intent == intent ? started : new ShadowActivity.IntentForResult(intent, -1);
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity finished = controller.get();
        if (finished == permissionAsker) {
            // its dialog goes with it
            permissionDialog = null;
        }
        ShadowActivity shadow = shadowOf(finished);
        Intent request = forResult.remove(finished);
        if (!finished.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (index == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            Activity parent = below.get();
            if (request != null) {
                // an activity started for a result answers (RESULT_CANCELED unless it set one), its
                // data parcelled back; the instrumentation keeps the request code of each started intent
                shadowOf(parent).receiveResult(request, shadow.getResultCode(), parcelled(shadow.getResultIntent()));
            }
            if (otherApp == null) {
                below.restart().start().resume();
            }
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
        if (otherApp != null) {
            // the other app's screen closes: the app's shows again, a start for a result answered RESULT_CANCELED
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.restart().start();
            if (otherApp.requestCode >= 0) {
                shadowOf(activity).receiveResult(otherApp.intent, Activity.RESULT_CANCELED, null);
            }
            otherApp = null;
            below.resume();
            settle(200);
            return;
        }
        View top = null;
        // keys go to the top window over the top activity that takes focus (a toast doesn't)
        for (View root : topWindows()) {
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

    /**
     * Clicks the shown view whose id name is target, or whose text equals (then contains) it, as a
     * finger does: the nearest clickable view holding it takes the click, a list's or grid's row
     * the list's item click.
     */
    public void click(String target) {
        press(target, false);
    }

    /** Long-presses the shown view with that id name or text: the nearest long-clickable view holding it, or its list row. */
    public void hold(String target) {
        press(target, true);
    }

    private void press(String target, boolean longPress) {
        View view = reach(target, false);
        if (view == null) {
            throw new IllegalArgumentException("nothing to " + (longPress ? "hold: " : "click: ") + target + "\n" + show());
        }
        if (!longPress && clickLink(view, target)) {
            settle(200);
            return;
        }
        View pressed = view;
        while (!(longPress ? pressed.isLongClickable() : pressed.isClickable())
                && !(pressed.getParent() instanceof AbsListView) && pressed.getParent() instanceof View && !takesAndIgnores(pressed)) {
            pressed = (View) pressed.getParent();
        }
        if (takesAndIgnores(pressed)) {
            // a disabled view takes the finger and does nothing: nothing under it gets the touch
        } else if (pressed.getParent() instanceof AbsListView && !(longPress ? pressed.isLongClickable() : pressed.isClickable())) {
            if (((View) pressed.getParent()).isEnabled()) {
                pressRow((AbsListView) pressed.getParent(), pressed, longPress);
            }
        } else if (longPress) {
            pressed.performLongClick();
        } else if (!pressed.isClickable()) {
            // nothing clickable holds it: the finger lands on what lies at its centre (a pager's page, the button under a word)
            touch(view);
        } else if (!pressed.performClick() && pressed != view) {
            // a clickable view without a listener (a check box) answers false: clicking it again would undo it
            view.performClick();
        }
        settle(200);
    }

    /** A disabled view that watches the finger: it takes a touch and does nothing with it. */
    private static boolean takesAndIgnores(View view) {
        return !view.isEnabled() && (view.isClickable() || view.isLongClickable());
    }

    /**
     * A row tapped: the list's item click (a row that watches the finger itself gets a touch); held
     * down: the list's long press (its item long-click listener, else the row's context menu).
     */
    private static void pressRow(AbsListView list, View row, boolean longPress) {
        int position = list.getPositionForView(row);
        if (!longPress) {
            if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
                touch(row);
            }
            return;
        }
        try {
            Method performLongPress = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
            performLongPress.setAccessible(true);
            performLongPress.invoke(list, row, position, list.getItemIdAtPosition(position));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps (or long-presses) the row of a list or grid that shows the view with that id name or text. */
    public void clickItem(String target, boolean longPress) {
        View view = reach(target, false);
        while (view != null && !(view.getParent() instanceof AbsListView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new IllegalArgumentException("no list row shows: " + target);
        }
        pressRow((AbsListView) view.getParent(), view, longPress);
        settle(200);
    }

    /** Taps the shown view with that id name or text as a finger does: down and up at its centre, through its window. */
    public void tap(String target) {
        View view = reach(target, false);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        touch(view);
        settle(200);
    }

    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Types text into the shown edit field with that id name (the app's own field before a window
     * frame of that name); a rich editor's body, or with ".title" after its id name its title.
     */
    public void type(String target, String text) {
        boolean title = target.endsWith(".title");
        View view = reach(title ? target.substring(0, target.length() - ".title".length()) : target, true);
        if (view instanceof RichEditor) {
            typeInPage((RichEditor) view, title, text);
            settle(100);
            return;
        }
        if (!(view instanceof TextView) || !view.onCheckIsTextEditor() || !view.isEnabled()) {
            // a label, a button, a dialog's message: a person types only into a field that takes text
            throw new IllegalArgumentException("no text field: " + target);
        }
        ((TextView) view).setText(text);
        settle(100);
    }

    /**
     * A finger on a link inside a text: where a text that follows links shows target under a
     * ClickableSpan, that span takes the click (as the text's LinkMovementMethod hands it).
     */
    private static boolean clickLink(View view, String target) {
        if (!(view instanceof TextView) || !(((TextView) view).getMovementMethod() instanceof LinkMovementMethod)
                || !(((TextView) view).getText() instanceof Spanned)) {
            return false;
        }
        Spanned text = (Spanned) ((TextView) view).getText();
        int at = text.toString().indexOf(target);
        ClickableSpan[] links = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + target.length(), ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        links[0].onClick(view);
        return true;
    }

    /**
     * Types into the rich editor's page as its keyboard does: the field (title or body) takes the
     * text through the editor's own call, and the page's script reports the cursor's field and the
     * changed texts to the editor's bridge ("RE"), which tells the app.
     */
    private static void typeInPage(RichEditor editor, boolean title, String text) {
        if (title) {
            editor.setTitle(text);
        } else {
            editor.setHtml(text);
        }
        Object page = shadowOf(editor).getJavascriptInterface("RE");
        try {
            Method state = page.getClass().getMethod("onState", String.class, String.class);
            Method change = page.getClass().getMethod("onChange", String.class, String.class);
            state.setAccessible(true);
            change.setAccessible(true);
            state.invoke(page, "", title ? "title" : "content");
            change.invoke(page, editor.getTitle(), editor.getHtml());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drags the shown view with that id name or text as a finger does, through its window: down at
     * its centre (with "@left" after the name: at its left end, half its height in, where a slide
     * bar's handle lies), moves by (dx, dy) pixels in steps while the main looper runs, up there;
     * then lets it settle (a wheel turns, a pager scrolls to its page).
     */
    public void drag(String target, float dx, float dy) {
        boolean left = target.endsWith("@left");
        View view = reach(left ? target.substring(0, target.length() - "@left".length()) : target, false);
        if (view == null) {
            throw new IllegalArgumentException("nothing to drag: " + target);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + (left ? Math.min(view.getWidth(), view.getHeight()) : view.getWidth()) / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= DRAG_STEPS; i++) {
            settle(SLICE_MS);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / DRAG_STEPS, y + dy * i / DRAG_STEPS, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // the window's frames, drawn while the time passes, move its scrolls on (as a display's do)
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < SETTLE_FRAMES; i++) {
            settle(SLICE_MS);
            window.draw(frame);
        }
    }

    /** Finds a shown view by id name or text, searching the top window first. */
    public View find(String target) {
        return find(target, false, false);
    }

    /** What a finger goes for: while the screen loads (a 加载中 over it), a person waits for it, at most 5 s. */
    private View reach(String target, boolean editable) {
        settleUntil(() -> find(target, true, editable) != null, 5000);
        return find(target, true, editable);
    }

    /**
     * Each window from the top: the app's own view of that id name (an editable one first when
     * typing), then any view of that id name (the framework's content frame, say), then the text.
     * A finger reaches only the windows it touches (see touchable).
     */
    private View find(String target, boolean touch, boolean editable) {
        List<View> roots = touch ? touchable() : roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            View found = editable ? findById(root, target, true, true) : null;
            if (found == null) {
                found = findById(root, target, true, false);
            }
            if (found == null) {
                found = findById(root, target, false, false);
            }
            if (found == null) {
                found = findByText(root, target, true);
            }
            if (found == null) {
                found = findByText(root, target, false);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The windows a finger reaches, bottom to top: those over the top activity, from the topmost
     * that takes every touch (a focusable, touch-modal one: a dialog) up; windows that take no
     * touch (a toast) are passed.
     */
    private List<View> touchable() {
        List<View> reached = new ArrayList<>();
        if (otherApp != null) {
            return reached; // another app's screen lies over the app's
        }
        for (View root : topWindows()) {
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            if (root.isShown() && (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                    reached.clear();
                }
                reached.add(root);
            }
        }
        return reached;
    }

    /**
     * The top activity's window and those shown over it, bottom to top: its dialogs, the pop-ups
     * on them, system windows. Activities underneath and their windows lie under the top one.
     */
    private List<View> topWindows() {
        List<View> windows = new ArrayList<>();
        Activity activity = current();
        if (activity == null) {
            return windows;
        }
        View decor = activity.getWindow().getDecorView();
        java.util.Set<android.os.IBinder> tokens = new java.util.HashSet<>(java.util.Arrays.asList(activity.getWindow().getAttributes().token, decor.getWindowToken()));
        for (View root : roots()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root == decor || !isActivityWindow(root) && (params.token != null && tokens.contains(params.token) || params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW)) {
                tokens.add(root.getWindowToken());
                windows.add(root);
            }
        }
        return windows;
    }

    private View findById(View view, String name, boolean own, boolean editable) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && name.equals(idName(view))
                && (!own || !"android".equals(view.getResources().getResourcePackageName(view.getId())))
                && (!editable || view instanceof TextView && view.onCheckIsTextEditor())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), name, own, editable);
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
        if (otherApp != null) {
            // over it another app's screen, with what the app filled in (the SMS's text, the shared text)
            Intent other = otherApp.intent;
            String text = other.hasExtra("sms_body") ? other.getStringExtra("sms_body") : other.getStringExtra(Intent.EXTRA_TEXT);
            out.append("other app: ").append(other.getAction()).append(' ').append(other.getData() == null ? other.getType() : other.getData())
                    .append(text == null ? "" : " \"" + text.replace('\n', ' ') + "\"").append(" (back: the app's screen)\n");
        }
        for (View root : otherApp != null ? new ArrayList<View>() : topWindows()) {
            if (root.isShown()) {
                out.append("window: ").append(root.getClass().getSimpleName()).append('\n');
                dump(root, 1, out);
            }
        }
        // a system toast (ToastMaster's fallback) while it shows, and once if it came and went since
        if (toast != null && (!toastPrinted || SystemClock.uptimeMillis() - toastAt < (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000))) {
            out.append("toast: ").append(toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())).append('\n');
            toastPrinted = true;
        }
        for (StatusBarNotification posted : notifications()) {
            out.append("notification: ").append(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" - ").append(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        String[] asked = askedPermissions();
        if (asked != null) {
            out.append("permission asked: ").append(String.join(", ", asked)).append(" (allow | deny)\n");
        }
        return out.toString();
    }

    /** The texts a view shows, joined. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                out.append(out.length() > 0 && !text.isEmpty() ? " " : "").append(text);
            }
        }
        return out.toString();
    }

    /** Notes when a new system toast appears. */
    private void followToast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest != null && latest != toast) {
            toast = latest;
            toastAt = SystemClock.uptimeMillis();
            toastPrinted = false;
        }
    }

    /** The permissions of the request that waits for the user's answer, or null. */
    private String[] askedPermissions() {
        if (permissionDialog != null) {
            return permissionDialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        }
        ShadowActivity.PermissionsRequest request = current() == null ? null : shadowOf(current()).getLastRequestedPermission();
        return request == null || request == answered ? null : request.requestedPermissions;
    }

    /**
     * Answers the waiting permission request as the user's tap in the system dialog does: the
     * permissions are granted (or denied) and the asking activity or fragment gets the results.
     */
    public void answerPermissions(boolean allow) {
        String[] asked = askedPermissions();
        if (asked == null) {
            throw new IllegalStateException("no permission asked");
        }
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        if (allow) {
            application.grantPermissions(asked);
        } else {
            application.denyPermissions(asked);
        }
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Activity asker = permissionDialog != null ? permissionAsker : current();
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        answered = request;
        if (permissionDialog != null) {
            // the activity's (or its fragment's) request started the system's dialog; its answer comes back as that dialog's result
            Intent dialog = permissionDialog;
            permissionDialog = null;
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(asker).receiveResult(dialog, Activity.RESULT_OK, answer);
        } else {
            asker.onRequestPermissionsResult(request.requestCode, asked, results);
        }
        settle(200);
    }

    /**
     * Hands a push message (the JSON the push service carries: title, description, custom_content)
     * to the app's own push receiver, as the push service does with a pass-through message.
     */
    public void push(String message) throws JSONException {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject content = new JSONObject(message).optJSONObject("custom_content");
        try {
            for (ActivityInfo receiver : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                Class<?> type;
                try {
                    type = Class.forName(receiver.name);
                } catch (ClassNotFoundException e) {
                    continue; // declared, not built
                }
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    ((PushMessageReceiver) type.getDeclaredConstructor().newInstance()).onMessage(context, message, content == null ? null : content.toString());
                    settle(300);
                    return;
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("the app has no push receiver");
    }

    /** The notifications the app has posted, newest first. */
    public List<StatusBarNotification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> posted = new ArrayList<>(java.util.Arrays.asList(shadowOf(manager).getActiveNotifications()));
        posted.sort((a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
        return posted;
    }

    /** Opens the newest posted notification whose title or text contains text (any, if empty), as tapping it does. */
    public void open(String text) throws PendingIntent.CanceledException {
        for (StatusBarNotification posted : notifications()) {
            Notification notification = posted.getNotification();
            if ((notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(posted.getTag(), posted.getId());
                }
                notification.contentIntent.send();
                settle(300);
                return;
            }
        }
        throw new IllegalArgumentException("no notification shows: " + text);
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

    /**
     * Saves the screen as PNG: the activity's window and each window shown over it (dialogs,
     * pop-ups, toasts) where it lies, a dialog's dim behind it.
     */
    public void shot(String file) throws IOException {
        View screen = current() == null ? null : current().getWindow().getDecorView();
        if (screen == null || screen.getWidth() == 0) {
            throw new IllegalStateException("no window");
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : topWindows()) {
            if (!root.isShown() || root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.LEFT : Gravity.getAbsoluteGravity(params.gravity, View.LAYOUT_DIRECTION_LTR), root.getWidth(), root.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.jumpDrawablesToCurrentState(); // a still: an animated check box shows its present state, not the one it leaves
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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

    /**
     * The process ends: the app's background work still running finishes first (at most 5 s), its
     * answers to the main thread with it, so none lands in the next test's app; then every
     * activity ends, top first.
     */
    public void close() {
        java.util.concurrent.ThreadPoolExecutor background = (java.util.concurrent.ThreadPoolExecutor) org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR;
        settleUntil(() -> background.getActiveCount() == 0, 5000);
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
            Phone.shutdown();
            ExitGuard.release();
        }
    }

    static Duration ms(long ms) {
        return Duration.ofMillis(ms);
    }
}
