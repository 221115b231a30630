package com.solbefen.mh.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Process-wide registry of open activities. Index 0 is the bottom (root), and the last element
 * added is the top.
 */
public class ActivityStack {

    private static ActivityStack instance = null;
    private static Stack<Activity> activities;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        // The stack is created lazily here, so the other methods only see a non-null stack after
        // getInstance has run at least once.
        if (activities == null) {
            activities = new Stack<>();
        }
        return instance;
    }

    /**
     * Add activity to the stack.
     *
     * @param activity activity.
     */
    public void addActivity(Activity activity) {
        if (activity != null && activities != null) {
            activities.add(activity);
        }
    }

    /**
     * Find the specified activity if it exist.
     *
     * @param clazz activity type.
     * @return true if the specified exist.
     */
    public boolean hasActivity(Class<?> clazz) {
        if (activities == null || activities.empty()) {
            return false;
        }

        for (Activity activity : activities) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get top activity from stack.
     *
     * @return top activity.
     */
    public Activity getTopActivity() {
        // Returns null when the stack is empty or has not been created yet.
        return activities != null && !activities.empty() ? activities.lastElement() : null;
    }

    /**
     * Remove the specified activity from stack.
     *
     * @param activity activity to remove.
     */
    public void removeActivity(Activity activity) {
        // Stack.remove(Object) drops only the first matching entry, so a duplicate added twice
        // stays once.
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Finish all activity above the specified.
     *
     * @param clazz activity type.
     */
    public void finishAboveActivity(Class<?> clazz) {
        if (activities == null || activities.empty()) {
            return;
        }

        // Only the lowest instance of clazz counts. Everything above it is asked to finish, but
        // finish() does not take entries off this stack.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getClass().equals(clazz)) {
                if (i != activities.size() - 1) {
                    for (int j = i + 1; j < activities.size(); j++) {
                        Activity activity = activities.get(j);
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
                // Stop at the first match so the lowest instance of clazz is left as the top.
                break;
            }
        }
    }

    /**
     * Finish all activity in stack except the bottom one.
     */
    public void finishAllButRoot() {
        if (activities == null || activities.empty()) {
            return;
        }

        // Starting at 1 keeps the root at index 0 alive. Finished entries stay in the stack until
        // removeActivity is called.
        for (int i = 1; i < activities.size(); i++) {
            if (activities.get(i) != null && !activities.get(i).isFinishing()) {
                Logger.debug("pkgName  -- " + activities.get(i).getPackageName() +
                        "\n actName  --  " + activities.get(i).getComponentName().getClassName());
                activities.get(i).finish();
            }
        }
    }

    /**
     * Finish all activity in stack.
     */
    public void finishAll() {
        if (activities == null || activities.empty()) {
            return;
        }

        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                Logger.debug("pkgName  -- " + activity.getPackageName() +
                        "\n actName  --  " + activity.getComponentName().getClassName());
                activity.finish();
            }
        }

        // Cleared right after finish() is requested, so the registry drops activities that are
        // still finishing.
        activities.clear();
    }

}
