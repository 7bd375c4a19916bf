/*
 * Covers the "more" screen: clearing the picture cache after a confirmation, the update check that
 * compares the package's versionName with the server's version, the favourite entry that asks for
 * a login, the about page, and logging out. open builds a fresh activity, confirm presses the
 * positive button of the latest dialog, and localVersion rewrites the versionName the shadow
 * package manager reports for this app. The version must be set before the click that reads it.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreMainActivityTest {
    /**
     * The activity reads the same singleton, so flags set here are the ones the screen sees.
     */
    private final SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance();

    @Before
    public void setUp() {
        Backend.start();
    }

    private static MoreMainActivity open() {
        return Robolectric.buildActivity(MoreMainActivity.class).setup().get();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this call only passes through waitFor after the click
        // and adds no condition of its own.
        Backend.waitFor(() -> true);
    }

    private static void localVersion(String versionName) {
        // Assigning to the PackageInfo the shadow package manager hands out changes the
        // versionName the app later reads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    @Test
    public void confirmedClearEmptiesThePictureCache() {
        MoreMainActivity activity = open();
        String url = Backend.start().getAddress() + "/img/set1.png";
        ImageView view = new ImageView(activity);
        ((MainApplication) activity.getApplication()).getImageDownloader().download(url, view, 0);
        // The expected file name comes from convertUrlToFileName; the test assumes the cache names
        // its files with the same mapping.
        File cached = new File(PathCommonDefines.PHOTOCACHE_FOLDER, HelperUtils.getInstance().convertUrlToFileName(url));
        // Waiting for the file to appear first matters, because otherwise its absence after
        // clearing would prove nothing.
        Backend.waitFor(cached::exists);

        activity.findViewById(R.id.tvClear).performClick();
        confirm();
        Backend.waitFor(() -> !cached.exists());
    }

    @Test
    public void checkForUpdateSaysNewestOrOffersTheUpdate() {
        // Against the server's 1.1, a local "1.1.1" must count as newest, giving the toast, while
        // "1" counts as older, giving the dialog.
        localVersion("1.1.1");
        MoreMainActivity activity = open();
        activity.findViewById(R.id.tvCheckForUpdate).performClick();
        Backend.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The same activity is reused, so the check must read the local version on each click and
        // not only when the screen was built.
        localVersion("1");
        activity.findViewById(R.id.tvCheckForUpdate).performClick();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("发现新版本1.1"));
    }

    @Test
    public void favouritesAskForTheLoginAboutShowsTheVersionAndLogOut() {
        MoreMainActivity activity = open();
        activity.findViewById(R.id.tvFavourite).performClick();
        // Without a login the favourite entry opens LoginActivity, tagged with a "favorite" extra.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("favorite", login.getStringExtra("favorite"));

        activity.findViewById(R.id.tvAbout).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) aboutActivity.findViewById(R.id.tvVersion)).getText().toString());

        // The login flag is set before a second screen is built, because the button's text is
        // chosen when the screen is set up. After the confirmation, the same button must read 登陆
        // and the flag must be false.
        preferences.setOwnerIsLogin(activity, true);
        MoreMainActivity loggedIn = open();
        Button submit = loggedIn.findViewById(R.id.btnSubmit);
        assertEquals("注销", submit.getText().toString());
        submit.performClick();
        confirm();
        assertFalse(preferences.getOwnerIsLogin(loggedIn));
        assertEquals("登陆", submit.getText().toString());
    }
}
