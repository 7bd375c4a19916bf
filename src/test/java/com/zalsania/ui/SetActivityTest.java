/*
 * Checks the settings switches against the stored login flags. With the Sina flag stored as logged
 * in, its switch must show the on background and the Tencent switch the off one. Clicking the on
 * switch must clear the stored flag and redraw it as off. Clicking the off switch must open
 * TencentLoginActivity with setActivity set to true.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalsania.beautifulstreet.R;
import com.zalsania.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void switchesShowTheKeptStateOffClearsOnOpensTheLogin() {
        SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance();
        // The flag is stored before the screen is built, because the switches take their look from
        // it during setup.
        preferences.setSinaIsLogin(RuntimeEnvironment.getApplication(), true);
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        // getCreatedFromResId tells which drawable resource the background was made from.
        assertEquals(R.drawable.setting_on_bg, shadowOf(activity.findViewById(R.id.btnSinaSwitch).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.setting_off_bg, shadowOf(activity.findViewById(R.id.btnTencentSwitch).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.btnSinaSwitch).performClick();
        assertFalse(preferences.getSinaIsLogin(activity));
        assertEquals(R.drawable.setting_off_bg, shadowOf(activity.findViewById(R.id.btnSinaSwitch).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.btnTencentSwitch).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(TencentLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("setActivity", false));
    }
}
