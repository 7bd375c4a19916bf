/*
 * Stand-in for the Umeng analytics service, which the app reports to and which can't be had here
 * (the served SDK has no onError). It keeps the calls the activities make and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Would report uncaught errors of the app. */
    public static void onError(Context context) {
    }

    /** Would mark the start of a screen's session. */
    public static void onResume(Context context) {
    }

    /** Would mark the end of a screen's session. */
    public static void onPause(Context context) {
    }
}
