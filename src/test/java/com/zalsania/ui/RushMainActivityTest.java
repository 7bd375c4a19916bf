/*
 * Tests the rush product grid. It covers filtering by category and sort order through pop-up
 * lists, paging when the grid stops at its end, and dropping a late page from a filter the user
 * has left. It also checks which keys the screen consumes and the path from a product to its
 * detail pager and buy page. setUp waits for the first six products so every test starts from a
 * loaded grid. choose opens a pop-up from its anchor view, checks every row's text against the
 * expected names, and clicks the row at the chosen index.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.RushProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RushMainActivityTest {
    private RushMainActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(RushMainActivity.class).setup().get();
        grid = activity.findViewById(R.id.gvProduct);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 6);
    }

    private RushProduct product(int position) {
        // The cast assumes the adapter's items are RushProduct objects.
        return (RushProduct) grid.getAdapter().getItem(position);
    }

    /** Opens a pop-up by its anchor, checks its rows and picks one. */
    private void choose(int anchorId, int listId, int rowId, String[] rows, int pick) {
        activity.findViewById(anchorId).performClick();
        // The pop-up is taken as the latest one the application's shadow has seen, so choose must
        // run right after its anchor is clicked.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(listId);
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(rowId)).getText());
        }
        // No row view is passed; the position and id are both the chosen index.
        list.performItemClick(null, pick, pick);
    }

    @Test
    public void categoryAndSortFilterTheGrid() {
        // Index 2 picks 鞋包, which must leave five products.
        choose(R.id.rlCategory, R.id.lvRushCategory, R.id.tvRushCategoryName, new String[] {"全部", "女装", "鞋包", "配饰"}, 2);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 5);
        choose(R.id.rlSort, R.id.lvRushSort, R.id.tvRushSortName, new String[] {"最新发布", "即将结束"}, 1);
        // Sorting by 即将结束 (index 1) keeps the same five products. The wait also requires 202
        // first, so it cannot pass on the unsorted list that already has five.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 5 && product(0).getRushProductId() == 202);
        for (int i = 0; i < 5; i++) {
            assertEquals(2L, product(i).getRushProductCategoryId());
            // Every product must be in category 2, and the end times must not decrease from each
            // product to the next (compareTo ≤ 0).
            assertTrue(i == 0 || product(i - 1).getRushProductEndTime().compareTo(product(i).getRushProductEndTime()) <= 0);
        }

        grid.performItemClick(null, 0, 0);
        RushDetailActivity detail = Robolectric.buildActivity(RushDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.vpRushProduct);
        // Moving to the last of the five pages and settling must not add pages.
        pager.setCurrentItem(4);
        Backend.settle();
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void nextPageWhenTheGridStopsAtItsEnd() {
        AbsListView.OnScrollListener listener = shadowOf(grid).getOnScrollListener();
        // First visible 2 plus 4 visible equals the total of 6, so going idle requests the next
        // page, which doubles the grid to 12.
        listener.onScroll(grid, 2, 4, 6);
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 12);
    }

    @Test
    public void aPageOfTheFilterLeftBehindIsDropped() {
        AbsListView.OnScrollListener listener = shadowOf(grid).getOnScrollListener();
        listener.onScroll(grid, 2, 4, 6);
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The category changes while the next unfiltered page is still on its way.
        choose(R.id.rlCategory, R.id.lvRushCategory, R.id.tvRushCategoryName, new String[] {"全部", "女装", "鞋包", "配饰"}, 2);
        Backend.settle();
        // After all answers have settled, the grid holds only the five filtered products, and the
        // last of them is still category 2, so the late page was not appended.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(2L, product(4).getRushProductCategoryId());
    }

    @Test
    public void onlyBackIsHeldBackFromTheSystem() {
        // Keys other than back go to the system (false). Back is consumed (true), since the screen
        // handles it itself.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void productOpensTheDetailPagerAndBuy() {
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RushDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the grid position, not a product id.
        assertEquals(1, detail.getIntExtra("rush_product_position", -1));

        RushDetailActivity rushDetail = Robolectric.buildActivity(RushDetailActivity.class, detail).setup().get();
        // The expected values are read from the grid's item at position 1, the same product the
        // detail pager shows on its page 1.
        RushProduct shown = product(1);
        View page = Backend.page(rushDetail, R.id.vpRushProduct, 1);
        assertEquals("￥" + shown.getRushProductCurrentPrice(),
                ((TextView) page.findViewById(R.id.tvRushProductCurrentPrice)).getText().toString());
        assertEquals("￥" + shown.getRushProductMarketPrice(),
                ((TextView) page.findViewById(R.id.tvRushProductMarketPrice)).getText().toString());
        assertEquals(shown.getRushProductDiscount() + "折",
                ((TextView) page.findViewById(R.id.tvRushProductDiscount)).getText().toString());
        String time = ((TextView) page.findViewById(R.id.tvRushProductTime)).getText().toString();
        // The detail page and the grid row use different time prefixes, 距结束剩: and 距离结束还有:, and
        // both texts must contain 天.
        assertTrue(time, time.startsWith("距结束剩:") && time.contains("天"));
        String rowTime = ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvRushProductTime)).getText().toString();
        assertTrue(rowTime, rowTime.startsWith("距离结束还有:") && rowTime.contains("天"));
        // The service area must hold one child view per service entry of the product.
        assertEquals(shown.getRushProductServiceList().size(),
                ((LinearLayout) page.findViewById(R.id.llRushProductService)).getChildCount());

        page.findViewById(R.id.llProductBuy).performClick();
        Intent buy = shadowOf(rushDetail).getNextStartedActivity();
        // The buy screen must receive and load the product's wap detail URL.
        assertEquals(shown.getRushProductWapDetailUrl(), buy.getStringExtra("external_url"));
        ProductBuyActivity buyActivity = Robolectric.buildActivity(ProductBuyActivity.class, buy).setup().get();
        assertEquals(shown.getRushProductWapDetailUrl(),
                shadowOf((WebView) buyActivity.findViewById(R.id.wvExternal)).getLastLoadedUrl());
    }
}
