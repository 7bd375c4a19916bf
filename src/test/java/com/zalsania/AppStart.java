/*
 * Runs the app from its launcher entry under Robolectric against the loopback BackendServer and
 * records each screen it reaches. show starts an activity and waits until its loading view is gone
 * and queued main-thread work has run. It then draws the decor view into a PNG and prints the
 * visible texts that texts collects. start applies show to the launcher activity and then to the
 * content intent of each tab.
 */
package com.zalsania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The start: runs the app in its host as its users run it. With the backend's stand-in on loopback
 * (the zalsania.server setting points at it), Robolectric launches the manifest's launcher
 * activity, renders it with native graphics, writes a PNG of the screen to target/screens and
 * prints a line of what it shows. Robolectric does not embed a TabActivity's tabs, so each tab's
 * screen is launched and shown likewise.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity exists, so that the app's first requests find the server
        // listening.
        Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity declared in the manifest; get(0) throws if no activity
        // declares one.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity main = show(launch);

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tabs are looked up by the tags "0", "1", and so on, and the loop stops at the first
        // missing tag, so the tags must be consecutive from zero.
        for (int i = 0; shadowOf(tabs).getSpecByTag(String.valueOf(i)) != null; i++) {
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(tabs).getSpecByTag(String.valueOf(i)));
            show(tab.getContentAsIntent());
        }
    }

    /** Starts the screen, lets its data and pictures arrive, then saves and describes it. */
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and visible, so its window has a
        // laid-out decor view to draw.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View loading = activity.findViewById(R.id.rlLoading);
        // A screen without rlLoading counts as ready at once.
        Backend.waitFor(() -> loading == null || loading.getVisibility() != View.VISIBLE);
        // The extra half second lets work on background threads, such as picture downloads, finish
        // before the last looper run delivers its results to the views.
        Thread.sleep(500);
        Backend.waitFor(() -> true);

        View root = activity.getWindow().getDecorView();
        // This needs a laid-out decor view, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + screen.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println(screen.getSimpleName() + " (" + png.getPath() + "): " + String.join(" | ", texts));
        return activity;
    }

    /** The texts on screen, in order. */
    private static void texts(View view, List<String> texts) {
        // Hidden and gone subtrees are skipped entirely, so only visible text is collected, in
        // depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
