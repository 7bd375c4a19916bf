/*
 * Checks the main tab screen and its update flow. The first test builds the screen with a
 * tab_index extra and checks each of the five tabs, found by the tags "0" to "4", for its label
 * and for the activity its content intent names, then checks that the extra picked the current
 * tab. The second test follows an update from the dialog that offers version 1.1, through
 * DownLoadService, its notification, the file written to INSTALL_APK_PATH and the installer
 * intent. It ends with a download of a missing file, which must fail cleanly.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.service.DownLoadService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void fiveTabsAndTabIndexPicksOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("tab_index", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabHost host = activity.findViewById(android.R.id.tabhost);
        // names and screens are parallel arrays indexed by the tab's position, which is also its
        // tag.
        String[] names = {"首页", "抢购", "搜索", "专题", "更多"};
        Class<?>[] screens = {HomeMainActivity.class, RushMainActivity.class, SearchMainActivity.class,
                SubjectMainActivity.class, MoreMainActivity.class};
        for (int i = 0; i < 5; i++) {
            // The shadow of the returned TabSpec exposes both the indicator view, for the label,
            // and the content intent, for the target activity.
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(host).getSpecByTag(String.valueOf(i)));
            assertEquals(names[i], ((TextView) tab.getIndicatorAsView().findViewById(R.id.tvMenuTitle)).getText());
            assertEquals(screens[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
        }
        // The extra 3 must select the fourth tab, whose tag is the string "3".
        assertEquals("3", host.getCurrentTabTag());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built with no extra, the screen still raises the update dialog once the server's answer
        // arrives, so the test waits for the dialog to exist.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The offer must name the server's version, 1.1.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> true);

        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        // The service is only created here. Its notification must already be counted before
        // startCommand runs the download.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, download).create();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        service.startCommand(0, 1);
        // The installer intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Backend.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved package must be the full 64 × 1024 = 65536 bytes the server sends.
        assertEquals(64 * 1024, new File(PathCommonDefines.INSTALL_APK_PATH).length());

        // The same intent is reused with only the url changed. On failure the service must stop
        // itself, show the failure toast and remove its notification, which brings the count from
        // 1 to 0.
        download.putExtra("url", Backend.start().getAddress() + "/files/missing.apk");
        DownLoadService failing = Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 2).get();
        Backend.waitFor(() -> shadowOf(failing).isStoppedBySelf());
        assertEquals("下载失败!请尝试重新下载.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notifications).size());
    }
}
