/*
 * Checks HomeMainActivity built from the Backend's home data: taps in each section open the right
 * screen with the right extras, the banner stops turning once the activity is destroyed, and
 * pictures load. setUp waits until llPosition has 7 children, the same count as the banner
 * entries, before any test reads the screen. find and tap reach views by id inside one section
 * because the same ids repeat across a section's items.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {
    private HomeMainActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        Backend.waitFor(() -> ((LinearLayout) activity.findViewById(R.id.llPosition)).getChildCount() == 7);
    }

    /** The views with an id under a section, in order. */
    private static List<View> find(View root, int id) {
        // Depth-first with each parent before its children, so index 0 is the first match in
        // layout order.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Clicks the index-th match in the section, then pops the activity it started.
     */
    private Intent tap(int sectionId, int viewId, int index) {
        find(activity.findViewById(sectionId), viewId).get(index).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sectionsFromTheStandInOpenTheirScreens() {
        assertEquals(7, ((Gallery) activity.findViewById(R.id.gBanner)).getAdapter().getCount());
        // Both the star section's icon and its first picture open StarMainActivity; the picture
        // also passes the model name.
        assertEquals(StarMainActivity.class.getName(), tap(R.id.llStar, R.id.imgStarMain, 0).getComponent().getClassName());
        Intent star = tap(R.id.llStar, R.id.imgStarPicture, 0);
        assertEquals(StarMainActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("Ann", star.getStringExtra("collocation_model_name"));

        Intent style = tap(R.id.llStyle, R.id.imgStylePicture, 0);
        assertEquals(StyleMainActivity.class.getName(), style.getComponent().getClassName());
        // The style picture passes style_type 12 and the style icon passes 13.
        assertEquals(12, style.getIntExtra("style_type", 0));
        assertEquals(13, tap(R.id.llStyle, R.id.imgStyleMain, 0).getIntExtra("style_type", 0));

        Intent hot = tap(R.id.llHot, R.id.imgHotPicture, 0);
        assertEquals(HotMainActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("上衣", hot.getStringExtra("collocation_category_name"));

        Gallery banner = activity.findViewById(R.id.gBanner);
        // Clicking banner item 0 opens SubjectDetailActivity on the backend address plus the page
        // path of subject 1.
        banner.performItemClick(banner.getSelectedView(), 0, 0);
        Intent subject = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(Backend.start().getAddress() + "/page/subject/1", subject.getStringExtra("external_url"));
    }

    @Test
    public void theBannerStopsTurningWhenHomeIsDestroyed() {
        org.robolectric.android.controller.ActivityController<HomeMainActivity> home =
                Robolectric.buildActivity(HomeMainActivity.class).setup();
        Gallery homeBanner = home.get().findViewById(R.id.gBanner);
        Backend.waitFor(() -> ((LinearLayout) home.get().findViewById(R.id.llPosition)).getChildCount() == 7);
        // After destroy, running the main looper 11 seconds ahead must leave the banner at 0, so
        // no scheduled turn outlives the activity.
        home.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertEquals(0, homeBanner.getSelectedItemPosition());
    }

    @Test
    public void picturesInViewLoadWhenScrollingStops() {
        ImageView icon = (ImageView) find(activity.findViewById(R.id.llStar), R.id.imgStarMain).get(0);
        ImageView first = (ImageView) find(activity.findViewById(R.id.llStar), R.id.imgStarPicture).get(0);
        // Waits for the first star picture to get a drawable; by then the section icon must have
        // one as well.
        Backend.waitFor(() -> first.getDrawable() != null);
        assertNotNull(icon.getDrawable());
    }
}
