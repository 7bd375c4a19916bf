/*
 * Runs the login and register screens against the Backend, checking the local form checks first
 * and then the server's answers. submit fills the form and reports whether the loading overlay
 * came up, which tells a sent request apart from one stopped by a local check and marked only by a
 * toast. On success either screen finishes, opens MainActivity on tab 4 and records the login in
 * SharedPreferenceUtils.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private final SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance();

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Fills the form and submits it; true when it was sent. */
    private static boolean submit(Activity activity, String email, String nickName, String password) {
        ((EditText) activity.findViewById(R.id.etUserEmail)).setText(email);
        // Null leaves the nickname field untouched, as the login calls do.
        if (nickName != null) {
            ((EditText) activity.findViewById(R.id.etNickName)).setText(nickName);
        }
        ((EditText) activity.findViewById(R.id.etUserPassword)).setText(password);
        activity.findViewById(R.id.btnSubmit).performClick();
        // A visible overlay means the click passed the local checks and a request was sent; a
        // rejected form leaves it hidden.
        return activity.findViewById(R.id.rlLoading).getVisibility() == View.VISIBLE;
    }

    private static void toast(String text) {
        // Server answers arrive later, so the test waits until the latest toast is exactly this
        // text.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void opensMainOnTabFour(Activity activity) {
        // Waits until the screen is finishing; tab_index defaults to 0 here, so a missing extra
        // fails the check.
        Backend.waitFor(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("tab_index", 0));
    }

    @Test
    public void loginChecksTheFormThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three local checks in order: empty email, email without an @, then a five-character
        // password; each shows its toast and sends nothing.
        assertEquals(false, submit(login, "", null, "secret1"));
        assertEquals("邮箱不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(false, submit(login, "ann.mail.example", null, "secret1"));
        assertEquals("邮箱格式不正确!", ShadowToast.getTextOfLatestToast());
        assertEquals(false, submit(login, "ann@mail.example", null, "short"));
        assertEquals("密码不能少于6位!", ShadowToast.getTextOfLatestToast());

        // A well-formed wrong password passes the local checks; after the failure toast the
        // overlay hides again, so the same screen can submit once more.
        assertTrue(submit(login, "ann@mail.example", null, "wrong12"));
        toast("登陆失败!");
        assertEquals(View.GONE, login.findViewById(R.id.rlLoading).getVisibility());
        assertTrue(submit(login, "ann@mail.example", null, "secret1"));
        opensMainOnTabFour(login);
        assertTrue(preferences.getOwnerIsLogin(login));
        assertEquals(1L, preferences.getOwnerLastUserID(login));
    }

    @Test
    public void registerChecksTheFormAndTellsTakenNames() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(false, submit(register, "new@mail.example", "", "secret1"));
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());

        // An existing email and an existing nickname are each turned down by the backend with
        // their own toast.
        assertTrue(submit(register, "ann@mail.example", "newbie", "secret1"));
        toast("Email已存在！");
        assertTrue(submit(register, "newbie@mail.example", "ann", "secret1"));
        toast("昵称重复！");
        // nanoTime makes the email and nickname new on each run, so this registration succeeds;
        // the new id must be above 1, the id the existing account logs in with.
        long stamp = System.nanoTime();
        assertTrue(submit(register, stamp + "@mail.example", "n" + stamp, "secret1"));
        opensMainOnTabFour(register);
        assertTrue(preferences.getOwnerIsLogin(register));
        assertTrue(preferences.getOwnerLastUserID(register) > 1);
    }
}
