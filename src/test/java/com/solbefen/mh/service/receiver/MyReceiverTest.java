/*
 * Sends three push broadcasts to the application and checks which of them starts an activity. Each
 * broadcast is limited to the app's package and carries the package name as its category. The
 * registration and custom-message broadcasts must start nothing. The notification-opened broadcast
 * must start StartActivity in a new task.
 */
package com.solbefen.mh.service.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the push service's broadcasts reach MyReceiver; an opened notification starts the app, the others start nothing. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Test
    public void openedNotificationStartsTheApp() throws Exception {
        AppHarness h = new AppHarness();
        push(h, new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "r1"));
        push(h, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "hello")
                .putExtra("cn.jpush.android.EXTRA", "{\"a\":\"1\"}"));
        // getNextStartedActivity takes from the queue of started intents, so null here means
        // neither earlier broadcast launched anything.
        assertNull(shadowOf(h.app).getNextStartedActivity());
        push(h, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        Intent started = shadowOf(h.app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a receiver's context, which is not an activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void push(AppHarness h, Intent intent) {
        // Idling the main looper right after sending delivers the broadcast, so its effects can be
        // checked on the next line.
        h.app.sendBroadcast(intent.addCategory(h.app.getPackageName()).setPackage(h.app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
