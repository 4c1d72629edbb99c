package com.prinomex.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the app's open activities in start order; BaseActivity pushes itself in onCreate and pops
 * itself in onDestroy.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManager getSXActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public int getCount() {
        return activityStack.size();
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // A copy is walked because each finish leads to onDestroy, which pops from the stack.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
