/*
 * Tests the star collocation pager. setUp fetches Ann's first page of collocations straight from
 * the server through StarExec, using a RecordingHandler, then opens the detail screen at position
 * 2 with that list. Helpers read the current page's view, count a page's product views, and fetch
 * a collocation's like count fresh through StyleExec. The tests cover the starting page, loading
 * of products and of the next page, and a favourite that is added and then removed together with
 * its like count.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.Backend.RecordingHandler;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.net.execution.StarExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarDetailActivityTest {
    /**
     * Each next() call hands back the next message the handler recorded; its data bundle holds the
     * list under COLLOCATION_LIST.
     */
    private final RecordingHandler handler = new RecordingHandler();
    private StarDetailActivity activity;
    private ArrayList<Collocation> collocations;

    @Before
    public void setUp() {
        Backend.start();
        StarExec.getInstance(RuntimeEnvironment.getApplication()).execGetStarCollocationList(handler, "Ann", 1);
        collocations = handler.next().getData().getParcelableArrayList(Collocation.COLLOCATION_LIST);
        // Handing the server's own list to the screen keeps the ids and positions the tests
        // compare in step.
        activity = open(2);
    }

    private StarDetailActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarDetailActivity.class);
        intent.putParcelableArrayListExtra("collocation_list", collocations);
        // The screen is told which collocation to show by id, not by position, and must work out
        // the page itself.
        intent.putExtra("collocation_id", collocations.get(position).getCollocationId());
        intent.putExtra("collocation_category_name", "Ann");
        return Robolectric.buildActivity(StarDetailActivity.class, intent).setup().get();
    }

    private View page() {
        // Always page 2, the one setUp opens on.
        return Backend.page(activity, R.id.vpStarList, 2);
    }

    private static int products(StarDetailActivity detail, int position) {
        return ((LinearLayout) Backend.page(detail, R.id.vpStarList, position).findViewById(R.id.llSingleProduct)).getChildCount();
    }

    private long likes(long id) {
        // Each call asks the server again, so a waitFor around likes sees the current count rather
        // than a cached one.
        StyleExec.getInstance().execGetCollocationByCollocationId(handler, id, 0);
        ArrayList<Collocation> one = handler.next().getData().getParcelableArrayList(Collocation.COLLOCATION_LIST);
        return one.get(0).getUserFavouriteNum();
    }

    @Test
    public void opensAtTheGivenIdLoadsProductsAndTheNextPage() {
        ViewPager pager = activity.findViewById(R.id.vpStarList);
        assertEquals(2, pager.getCurrentItem());
        // A count of 8 means a further page has been appended. A product count above zero means
        // page 2's products have arrived.
        Backend.waitFor(() -> pager.getAdapter().getCount() == 8 && products(activity, 2) > 0);
        assertEquals(collocations.get(2).getCollocationName(), ((TextView) page().findViewById(R.id.tvStarTitle)).getText());

        LinearLayout products = page().findViewById(R.id.llSingleProduct);
        products.getChildAt(0).findViewById(R.id.imgSingleProduct).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking a product must pass every product of that collocation as product_list, together
        // with the clicked product's id.
        assertEquals(products.getChildCount(), detail.getParcelableArrayListExtra("product_list").size());
        assertTrue(detail.getLongExtra("product_id", 0) > 100);

        StarDetailActivity first = open(0);
        // A screen opened at position 0 must load products for its first page too.
        Backend.waitFor(() -> products(first, 0) > 0);
    }

    @Test
    public void heartSavesAStarFavouriteAndCountsTheLike() {
        // The favourite only works with a logged-in owner, so the login flag and user id 1 are
        // stored first.
        SharedPreferenceUtils.getInstance().setOwnerIsLogin(activity, true);
        SharedPreferenceUtils.getInstance().setOwnerLastUserID(activity, 1);
        long id = collocations.get(2).getCollocationId();
        long before = likes(id);

        page().findViewById(R.id.imgFavourite).performClick();
        Backend.waitFor(() -> !Backend.favourites(2).isEmpty());
        assertEquals(id, Backend.favourites(2).get(0).getCollocationId());
        // Adding the favourite must raise the server's like count by exactly one. Removing it must
        // bring the count back to its value before.
        Backend.waitFor(() -> likes(id) == before + 1);

        page().findViewById(R.id.imgFavourite).performClick();
        Backend.waitFor(() -> Backend.favourites(2).isEmpty());
        Backend.waitFor(() -> likes(id) == before);
    }
}
