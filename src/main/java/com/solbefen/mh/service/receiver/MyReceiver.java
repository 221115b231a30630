/*
 * Receives push-service broadcasts and logs each one, with its extras flattened into readable text
 * by buildExtrasString. onReceive branches on the intent action. Custom messages go on to
 * handleCustomMessage. An opened notification calls bringAppToFront, which either moves an
 * existing task of this app to the front or falls back to launchStartActivity. Registration,
 * notification-received, rich-push and connection actions are only logged. Any exception thrown
 * while handling is caught and dropped, so the receiver always returns normally.
 */
package com.solbefen.mh.service.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solbefen.mh.ui.activity.StartActivity;
import com.solbefen.mh.util.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    /**
     * A null bundle gives "". Otherwise each key adds one "\nkey:..., value:..." line, read with
     * the getter that matches the type that key is known to carry, so a typed value is not read
     * back as a null string.
     */
    private static String buildExtrasString(Bundle bundle) {
        if (bundle == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String key : bundle.keySet()) {
                switch (key) {
                    case "cn.jpush.android.NOTIFICATION_ID":
                        // The notification id is read with getInt; for example, id 5 gives the
                        // line "key:cn.jpush.android.NOTIFICATION_ID, value:5".
                        sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                        break;
                    case "cn.jpush.android.CONNECTION_CHANGE":
                        sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                        break;
                    case "cn.jpush.android.EXTRA":
                        // A missing or empty extra logs an info message and adds no line.
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            Logger.info("This message has no Extra data");
                            break;
                        }
                        // The extra string is parsed as JSON, and each of its members becomes its
                        // own line. For example, {"a":1} gives "key:cn.jpush.android.EXTRA, value:
                        // [a - 1]". If the string can't be parsed, the constructor throws before
                        // the loop, so the error is logged and no extra lines are added.
                        try {
                            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String k = it.next();
                                // optString turns numbers and nested values into text and does not
                                // throw, so one odd member can't stop the loop.
                                sb.append("\nkey:").append(key).append(", value: [").append(k).append(" - ").append(json.optString(k)).append("]");
                            }
                        } catch (JSONException e) {
                            Logger.logError("Get message extra JSON error!");
                        }
                        break;
                    default:
                        sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                        break;
                }
            }
            return sb.toString();
        }
    }

    /**
     * 唤醒应用到前台
     */
    private void bringAppToFront(Context context) {
        // Asks the system for up to 100 running tasks and checks them in the order returned.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        assert activityManager != null;
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);

        // 查找顶层为本应用的任务栈
        if (runningTasks != null && !runningTasks.isEmpty()) {
            for (ActivityManager.RunningTaskInfo task : runningTasks) {
                // A task is matched when its top activity belongs to this app's own package.
                if (task.topActivity
                        .getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(
                            task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    // Returning after the first match moves at most one task and skips launching a
                    // new activity.
                    return;
                }
            }
        }

        // Reached when the task list is null or empty, or when no task has this app on top.
        launchStartActivity(context);
    }

    /**
     * 应用在后台，获取消息结束后二次启动app
     */
    private void launchStartActivity(Context context) {
        Intent launchIntent = new Intent(context, StartActivity.class);
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an Activity. SINGLE_TOP reuses the StartActivity instance if it is already on top.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // The extras text is built for every intent, including actions that no branch handles.
            Logger.debug("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));

            // Calling equals on the constant means a null action can't throw here; it falls
            // through to the unhandled branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                assert bundle != null;
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.debug("[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                assert bundle != null;
                Logger.debug("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.debug("[MyReceiver] 接收到推送下来的通知");
                assert bundle != null;
                // getInt yields 0 when the id is absent, so a missing id is logged as 0.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.debug("[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.debug("[MyReceiver] 用户点击打开了通知");
                bringAppToFront(context);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                assert bundle != null;
                Logger.debug("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing connection extra defaults to false and is logged as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.warn("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

            } else {
                Logger.debug("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 处理自定义消息（暂未实现）
     */
    private void handleCustomMessage(Context context, Bundle bundle) {

    }
}
