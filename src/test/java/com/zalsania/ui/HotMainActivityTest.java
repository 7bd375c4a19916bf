/*
 * Exercises the hot-collocation list screen against the Backend test server. setUp starts the
 * server, builds the activity and waits until the list holds four rows, so every test begins from
 * a loaded first page. Paging is driven by calling the list's scroll listener directly: a scroll
 * that reaches the last row, followed by an idle state, asks for the next page. The tests check
 * the two row layouts, paging until the server runs out, paging inside a named category, the
 * favourite heart, and a product click that opens the detail screen.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotMainActivityTest {
    private HotMainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(HotMainActivity.class).setup().get();
        list = activity.findViewById(R.id.lvStyleCollocationList);
        // Each test relies on this first page of exactly four rows; the later counts of 8 are
        // measured against it.
        Backend.waitFor(() -> list.getAdapter().getCount() == 4);
    }

    private String title(View row) {
        return ((TextView) row.findViewById(R.id.tvCollocationTitle)).getText().toString();
    }

    @Test
    public void firstCategoryInRowsOfFourOrSixAndMoreAtTheEnd() {
        // Row 0 has no imgSingleProduct1 view while row 1 does, so the adapter builds the two rows
        // from different layouts. The second row's title jumps to 搭配4.
        View four = list.getAdapter().getView(0, null, list);
        View six = list.getAdapter().getView(1, null, list);
        assertEquals("搭配1", title(four));
        assertEquals("搭配4", title(six));
        assertNull(four.findViewById(R.id.imgSingleProduct1));
        assertNotNull(six.findViewById(R.id.imgSingleProduct1));

        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // First visible 1 plus 3 visible rows equals the total of 4, so the list reports that it
        // has reached its end; only the following idle state starts the load.
        listener.onScroll(list, 1, 3, 4);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> list.getAdapter().getCount() == 8);

        // Same trigger one page later (5 + 3 = 8). The server has nothing more this time, so the
        // screen must show the empty-category toast and hide rlLoading rather than leave it
        // spinning.
        listener.onScroll(list, 5, 3, 8);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> "此处暂时没有搭配，请持续关注^_^".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
    }

    @Test
    public void aNamedCategoryPagesOnInThatCategory() {
        // The category-name extra must carry into every later request, which is why the fifth row
        // after paging is 搭配14 and not the default category's next title.
        Intent intent = new Intent(activity, HotMainActivity.class).putExtra("collocation_category_name", "裙装");
        ListView named = Robolectric.buildActivity(HotMainActivity.class, intent).setup().get()
                .findViewById(R.id.lvStyleCollocationList);
        Backend.waitFor(() -> named.getAdapter().getCount() == 4);
        AbsListView.OnScrollListener listener = shadowOf(named).getOnScrollListener();
        listener.onScroll(named, 1, 3, 4);
        listener.onScrollStateChanged(named, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> named.getAdapter().getCount() == 8);
        assertEquals("搭配14", title(named.getAdapter().getView(4, null, named)));
    }

    @Test
    public void heartSavesAHotFavouriteAndAProductOpensItsDetail() {
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.imgFavouriteSimple).performClick();
        // Favourites are looked up in Backend under 3 for this screen, while the star detail
        // screen's favourites appear under 2.
        Backend.waitFor(() -> !Backend.favourites(3).isEmpty());
        assertEquals(1L, Backend.favourites(3).get(0).getCollocationId());

        row.findViewById(R.id.imgSingleProduct2).performClick();
        // The second product image of row 0 must start ProductDetailActivity with that product's
        // id, 102.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102L, detail.getLongExtra("product_id", 0));
    }
}
