/*
 * Drives PushService and its start receiver under Robolectric against the Backend, reading service
 * starts, broadcasts and notifications from the shadows. The push flag in SharedPreferenceUtils
 * decides whether a connectivity broadcast, or the service's own end, starts the service again.
 * The latest pushed message id stored there keeps the same message from being notified twice.
 */
package com.zalsania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.broadcastreceiver.PushStartBroadcastReceiver;
import com.zalsania.ui.MainActivity;
import com.zalsania.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Calls Backend.waitFor with a condition that is at once true, then pops the next service
     * start the shadow recorded; null means nothing was started.
     */
    private Intent startedService() {
        Backend.waitFor(() -> true);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void connectivityChangeStartsPushOnlyWhenPushIsOn() {
        // The connectivity broadcast must start an intent with PushService.ACTION, and resolving
        // that intent must land on PushService.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent push = startedService();
        assertEquals(PushService.ACTION, push.getAction());
        assertEquals(PushService.class.getName(),
                app.getPackageManager().resolveService(push, 0).serviceInfo.name);

        // With push turned off the same broadcast must start nothing.
        SharedPreferenceUtils.getInstance().setIsPush(app, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(startedService());
    }

    @Test
    public void newestMessageIsNotifiedOnceAndOpensTheApp() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait ends once the stored latest message id reaches 2, so the first notification has
        // been posted by then.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        Backend.waitFor(() -> SharedPreferenceUtils.getInstance().getLatestPushMessageId(app) == 2);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("限时抢购开始", shadowOf(notification).getContentText().toString());
        // Inflating the custom RemoteViews checks that the message text is also in the layout, not
        // only in contentText.
        TextView shown = notification.contentView.apply(app, null).findViewById(R.id.tvPushMessage);
        assertEquals("限时抢购开始", shown.getText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        service.destroy();

        // Notifications are cleared so that any new one would be counted; the second run finds
        // message 2 already recorded and must post nothing.
        notifications.cancelAll();
        ServiceController<PushService> again = Robolectric.buildService(PushService.class).create().startCommand(0, 2);
        Backend.settle();
        assertEquals(0, shadowOf(notifications).size());
        again.destroy();
    }

    @Test
    public void endingWithPushOnStartsItAgain() {
        // Destroying the service with push on must first send PushStartBroadcastReceiver.ACTION,
        // and the receiver then starts PushService again.
        Robolectric.buildService(PushService.class).create().destroy();
        assertEquals(PushStartBroadcastReceiver.ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(PushService.ACTION, startedService().getAction());
    }
}
