/*
 * Tests the search screen's tabs. It covers stars listed under letters with a side bar for jumping
 * to a letter, the style and hot-style name lists, and the auto-complete box, which offers the
 * names of whichever tab is active. setUp keeps the ActivityController so one test can take the
 * screen through pause, stop and destroy. It waits for the star list to reach nine rows. The
 * floating letter overlay is a private field, read through reflection by overlay.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.view.SideBarView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {
    private ActivityController<SearchMainActivity> controller;
    private SearchMainActivity activity;
    private ListView stars;

    @Before
    public void setUp() {
        Backend.start();
        controller = Robolectric.buildActivity(SearchMainActivity.class).setup();
        activity = controller.get();
        stars = activity.findViewById(R.id.lv_star);
        // Every test starts from these nine star-list rows.
        Backend.waitFor(() -> stars.getAdapter().getCount() == 9);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void starsUnderTheirLettersWithTheSideBar() throws Exception {
        ListAdapter adapter = stars.getAdapter();
        assertEquals("A", text(adapter.getView(0, null, stars), R.id.vip_friend_letter));
        assertEquals("Ann", text(adapter.getView(1, null, stars), R.id.vip_friend_item_name));
        // Row 4 starts the C group. The database must hold five stars after loading.
        assertEquals("C", text(adapter.getView(4, null, stars), R.id.vip_friend_letter));
        assertEquals(5, new DataBaseAdapter(activity).getStar().size());

        SideBarView sideBar = activity.findViewById(R.id.lv_letter_for_star);
        // The test treats the bar as 27 equal bands. 2.5 bands down is the middle of band 2, which
        // must select C.
        float y = sideBar.getHeight() * 2.5f / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Touching C must scroll the list so the C group's first row, position 4, is at the top.
        Backend.waitFor(() -> stars.getFirstVisiblePosition() == 4);
        TextView overlay = overlay();
        assertEquals("C", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        View cici = adapter.getView(5, null, stars);
        stars.performItemClick(cici, 5, 5);
        Intent star = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarMainActivity.class.getName(), star.getComponent().getClassName());
        // A star row passes the star's name as collocation_model_name.
        assertEquals("Cici", star.getStringExtra("collocation_model_name"));
    }

    @Test
    public void styleAndHotTabsListTheirNames() {
        activity.findViewById(R.id.style).performClick();
        ListView styles = activity.findViewById(R.id.lv_style);
        Backend.waitFor(() -> styles.getAdapter().getCount() == 3);
        View second = styles.getAdapter().getView(1, null, styles);
        assertEquals("通勤", text(second, R.id.tvStyleCategory));
        styles.performItemClick(second, 1, 1);
        Intent style = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleMainActivity.class.getName(), style.getComponent().getClassName());
        assertEquals("通勤", style.getStringExtra("collocation_category_name"));
        // Style row 1, 通勤, must open StyleMainActivity with that name and style_type 12.
        assertEquals(12, style.getIntExtra("style_type", 0));

        activity.findViewById(R.id.hot_style).performClick();
        ListView hots = activity.findViewById(R.id.lv_hot_style);
        Backend.waitFor(() -> hots.getAdapter().getCount() == 3);
        View first = hots.getAdapter().getView(0, null, hots);
        hots.performItemClick(first, 0, 0);
        Intent hot = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotMainActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("上衣", hot.getStringExtra("collocation_category_name"));
    }

    @Test
    public void typingOffersTheActiveTabsNames() {
        AutoCompleteTextView box = activity.findViewById(R.id.autoCompleteTV);
        box.setText("co");
        Backend.waitFor(() -> box.getAdapter().getCount() == 1);
        // The star list only serves as a parent for building the suggestion view.
        View coco = box.getAdapter().getView(0, null, stars);
        assertEquals("Coco", ((TextView) coco).getText().toString());
        box.getOnItemClickListener().onItemClick(null, coco, 0, 0);
        Intent star = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarMainActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("Coco", star.getStringExtra("collocation_model_name"));

        activity.findViewById(R.id.hot_style).performClick();
        // Switching to the hot tab replaces the suggestion source with its three names; typing 裙
        // must narrow them to the one that opens 裙装.
        Backend.waitFor(() -> box.getAdapter().getCount() == 3);
        box.setText("裙");
        Backend.waitFor(() -> box.getAdapter().getCount() == 1);
        box.getOnItemClickListener().onItemClick(null, box.getAdapter().getView(0, null, stars), 0, 0);
        Intent hot = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotMainActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("裙装", hot.getStringExtra("collocation_category_name"));
    }

    @Test
    public void leavingRemovesTheLetterOverlay() throws Exception {
        TextView overlay = overlay();
        // While the screen is alive, the overlay is attached to a parent.
        assertTrue(overlay.getParent() != null);
        controller.pause().stop().destroy();
        // Destroying the screen must detach the overlay.
        assertEquals(null, overlay.getParent());
    }

    private TextView overlay() throws Exception {
        // The field is found by its exact name, so renaming it breaks this lookup.
        Field field = SearchMainActivity.class.getDeclaredField("mOverlayTextView");
        field.setAccessible(true);
        return (TextView) field.get(activity);
    }
}
