/*
 * Seeds local favourites through CommonExec, then checks FavoriteMainActivity's tabs: type 2 on a
 * waterfall wall, type 1 in a grid loaded in pages of 30, type 3 in a grid. setUp saves two of
 * type 2, 31 of type 1 and one of type 3 before building the activity, and the tests switch tabs
 * by clicking. Stored counts are read back with Backend.favourites(type), so a clear or a delete
 * can be checked both on screen and in storage.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.net.execution.CommonExec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteMainActivityTest {
    private FavoriteMainActivity activity;
    private GridView grid;

    /** Saves favourites the way the hearts do. */
    private static void save(int type, int from, int count) {
        // Ids run from from to from + count - 1; save(1, 101, 31) stores 101 to 131.
        for (int id = from; id < from + count; id++) {
            Collocation collocation = new Collocation();
            collocation.setCollocationId(id);
            collocation.setCollocationCategoryId(type);
            collocation.setCollocationImageWidth(300);
            collocation.setCollocationImageHeight(400);
            collocation.setIsFavourite(true);
            CommonExec.getInstance(RuntimeEnvironment.getApplication()).execAddLocalFavouriteByCollocation(null, collocation);
        }
    }

    @Before
    public void setUp() {
        Backend.start();
        save(2, 1, 2);
        save(1, 101, 31);
        save(3, 201, 1);
        // Type 3 is saved last, so the wait is for that write to appear before the screen reads
        // storage.
        Backend.waitFor(() -> Backend.favourites(3).size() == 1);
        activity = Robolectric.buildActivity(FavoriteMainActivity.class).setup().get();
        grid = activity.findViewById(R.id.gvFavourite);
    }

    @Test
    public void starTabWallOpensTheDetailPager() {
        // With the two type-2 favourites shown, the first item of the container's second child
        // opens StarDetailActivity with id 2.
        Backend.waitFor(() -> Backend.wallCount(activity) == 2);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.llWaterfallContainer)).getChildAt(1))
                .getChildAt(0).findViewById(R.id.imgPhotoWall).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("collocation_id", 0));
    }

    @Test
    public void styleTabPagesOpensAndClears() {
        activity.findViewById(R.id.style).performClick();
        // The first page holds 30 of the 31 type-1 favourites.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 30);
        // Position 2 is passed on as collocation_position, and this tab passes style_type 10.
        grid.performItemClick(null, 2, 2);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleMainActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(10, pager.getIntExtra("style_type", 0));
        assertEquals(2, pager.getIntExtra("collocation_position", 0));

        AbsListView.OnScrollListener listener = shadowOf(grid).getOnScrollListener();
        // First visible 18 plus 12 visible reaches the total of 30, so stopping there loads the
        // next page and the count becomes 31.
        listener.onScroll(grid, 18, 12, 30);
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 31);
        // At 31 everything is loaded; stopping at the end again adds nothing and shows no toast.
        listener.onScroll(grid, 19, 12, 31);
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.settle();
        assertEquals(31, grid.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Switching tabs reloads: hot style shows its single entry, and going back to style shows
        // the first 30 again.
        activity.findViewById(R.id.hot_style).performClick();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 1);
        activity.findViewById(R.id.style).performClick();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 30);
        // Clear all empties the grid and also removes every type-1 favourite from storage.
        activity.findViewById(R.id.btnClearAll).performClick();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals(0, Backend.favourites(1).size());
    }

    @Test
    public void longPressDeletesOne() {
        activity.findViewById(R.id.hot_style).performClick();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 1);
        // The long press is consumed and asks through a dialog; confirming deletes the single
        // type-3 favourite from the grid and from storage.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals(0, Backend.favourites(3).size());
    }
}
