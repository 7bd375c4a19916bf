/*
 * Exercises StyleMainActivity for each style_type it accepts, the paging of its collocation pager,
 * and the favourite and share buttons on a page. open builds the activity from an intent that
 * carries the type and one optional extra. count, page, title and products read the state of
 * vpStyleCollocationList and its pages. The collocation lists and the product tiles arrive after
 * setup, so tests pass conditions on those readings to Backend.waitFor before they assert.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.Backend.RecordingHandler;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StyleMainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * The runtime type of value picks the putExtra overload. An Integer or String is stored under
     * key, and anything else, null included, adds no extra; that is how type 13 is opened with
     * only style_type.
     */
    private static StyleMainActivity open(int type, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleMainActivity.class);
        intent.putExtra("style_type", type);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        }
        return Robolectric.buildActivity(StyleMainActivity.class, intent).setup().get();
    }

    private static int count(StyleMainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vpStyleCollocationList);
        // A pager with no adapter yet counts as zero, so wait conditions can be polled before the
        // first load sets one.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static View page(StyleMainActivity activity, int position) {
        return Backend.page(activity, R.id.vpStyleCollocationList, position);
    }

    private static String title(StyleMainActivity activity, int position) {
        return ((TextView) page(activity, position).findViewById(R.id.tvCollocationTitle)).getText().toString();
    }

    /** The product tiles of a page, once they have loaded. */
    private static int products(StyleMainActivity activity, int position) {
        ViewGroup relevant = page(activity, position).findViewById(R.id.llCollocationRelevant);
        int count = 0;
        // Each child of llCollocationRelevant is itself a group of tiles, so the count sums their
        // children. For example, two rows of three tiles give 6.
        for (int i = 0; i < relevant.getChildCount(); i++) {
            count += ((ViewGroup) relevant.getChildAt(i)).getChildCount();
        }
        return count;
    }

    @Test
    public void eachStyleTypeLoadsItsCollocations() {
        // Type 13 needs no extra and shows the category strip. Type 12 takes a category name, type
        // 11 one collocation id, and type 10 a list handed over in the intent.
        StyleMainActivity gallery = open(13, null, null);
        Backend.waitFor(() -> count(gallery) == 6);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rlStarCategory).getVisibility());
        assertEquals("搭配1", title(gallery, 0));

        StyleMainActivity category = open(12, "collocation_category_name", "通勤");
        // For a category the test also waits for page 0's product tiles, which fill in after the
        // list itself.
        Backend.waitFor(() -> count(category) == 6 && products(category, 0) == 6);
        assertEquals("搭配2", title(category, 0));

        StyleMainActivity one = open(11, "collocation_id", 3);
        // Type 11 loads just the one collocation, so the pager has a single page, holding four
        // products.
        Backend.waitFor(() -> count(one) == 1 && products(one, 0) == 4);
        assertEquals("搭配3", title(one, 0));

        RecordingHandler handler = new RecordingHandler();
        // The list for type 10 is fetched straight through StyleExec into a RecordingHandler. The
        // first recorded message carries it in its data under Collocation.COLLOCATION_LIST.
        StyleExec.getInstance().execGetCollocationListByCategoryId(handler, "甜美", 1, true);
        ArrayList<Collocation> list = handler.next().getData().getParcelableArrayList(Collocation.COLLOCATION_LIST);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleMainActivity.class)
                .putExtra("style_type", 10).putExtra("collocation_position", 1).putExtra("collocation_list", list);
        StyleMainActivity handed = Robolectric.buildActivity(StyleMainActivity.class, intent).setup().get();
        // A handed-over list needs no load, so the page count and the hidden rlLoading are
        // asserted at once, and the pager opens at collocation_position 1.
        assertEquals(6, count(handed));
        assertEquals(View.GONE, handed.findViewById(R.id.rlLoading).getVisibility());
        assertEquals(1, ((ViewPager) handed.findViewById(R.id.vpStyleCollocationList)).getCurrentItem());
        // The product tiles of the opened page still arrive after setup, so they are waited for.
        Backend.waitFor(() -> products(handed, 1) == 6);
    }

    @Test
    public void aFailedNextPageLetsTheNextSwipeAskAgain() {
        StyleMainActivity activity = open(12, "collocation_category_name", "通勤");
        Backend.waitFor(() -> count(activity) == 6);
        ViewPager pager = activity.findViewById(R.id.vpStyleCollocationList);
        // With the backend stopped, moving to page 2 asks for the next page and fails. The failure
        // shows up as the toast saying the server is under maintenance.
        Backend.stop();
        pager.setCurrentItem(2);
        Backend.waitFor(() -> "服务器正在维护,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        Backend.start();
        // After the restart, moving to page 3 must start a fresh request, so rlLoading shows
        // again. The answer is the toast saying there are no more collocations, while page 3 still
        // gets its four products.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLoading).getVisibility());
        Backend.waitFor(() -> "此处暂时没有搭配，请持续关注^_^".equals(ShadowToast.getTextOfLatestToast()) && products(activity, 3) == 4);
    }

    @Test
    public void heartSavesAStyleFavouriteAndShareAsksForTheLoginFirst() {
        Collocation starFavourite = new Collocation();
        starFavourite.setCollocationId(2);
        starFavourite.setCollocationCategoryId(2);
        // An entry with collocation id 2 and category 2 is stored before the activity opens. Later
        // asserts can then tell it apart from what the heart adds.
        CommonExec.getInstance(RuntimeEnvironment.getApplication()).execAddLocalFavouriteByCollocation(null, starFavourite);
        StyleMainActivity activity = open(12, "collocation_category_name", "通勤");
        Backend.waitFor(() -> count(activity) == 6);
        page(activity, 0).findViewById(R.id.llFavouriteComplicated).performClick();
        // The heart on page 0 saves collocation 2 under favourites(1). favourites(2) still holds
        // only the entry stored beforehand, so the same id is kept apart by the number passed.
        Backend.waitFor(() -> !Backend.favourites(1).isEmpty());
        assertEquals(2L, Backend.favourites(1).get(0).getCollocationId());
        assertEquals(1, Backend.favourites(2).size());

        // With no Sina login the Sina choice leads to SinaLoginActivity. Once the Tencent login
        // flag is set, the Tencent choice goes straight to TencentShareActivity, with text that
        // contains the page's title.
        assertEquals(SinaLoginActivity.class.getName(), share(activity, R.id.rlChooseSina).getComponent().getClassName());
        SharedPreferenceUtils.getInstance().setTencentIsLogin(activity, true);
        Intent share = share(activity, R.id.rlChooseTecent);
        assertEquals(TencentShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("share_content").contains("搭配2"));
    }

    /**
     * Clicks page 0's share button, then the given choice in the latest popup window the
     * application shadow recorded. It returns the intent that click started; each call takes one
     * intent off Robolectric's queue of started activities.
     */
    private static Intent share(StyleMainActivity activity, int choice) {
        page(activity, 0).findViewById(R.id.llShare).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
