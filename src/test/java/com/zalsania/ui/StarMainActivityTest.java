/*
 * Drives StarMainActivity under Robolectric and checks the star category strip and the photo wall
 * that the activity fills. The first test opens the activity with no extras. The second passes a
 * model name, scrolls the waterfall to its bottom to pull a second page, and taps a photo. It then
 * follows the resulting intent into StarDetailActivity. Each test reads views by resource id and
 * hands its load conditions to Backend.waitFor before it asserts.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.view.WaterFallScrollView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StarMainActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void categoryStripPicksAStarAndItsWall() {
        StarMainActivity activity = Robolectric.buildActivity(StarMainActivity.class).setup().get();
        Gallery strip = activity.findViewById(R.id.gStarCategory);
        // The strip and the wall are filled after setup returns, so the test waits for both:
        // categories in the strip's adapter and four items on the wall.
        Backend.waitFor(() -> strip.getAdapter().getCount() > 0 && Backend.wallCount(activity) == 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlStarCategory).getVisibility());
        // Three children are expected in the waterfall container; the second test reads child 1 of
        // it as a column.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llWaterfallContainer)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void modelNameHidesTheStripPagesAtTheBottomAndOpensTheDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarMainActivity.class);
        // This extra is what hides the category strip and puts the star's name in tvStar, as the
        // asserts below check.
        intent.putExtra("collocation_model_name", "Ann");
        StarMainActivity activity = Robolectric.buildActivity(StarMainActivity.class, intent).setup().get();
        // Six wall items arrive first and eight after the bottom is reached, so the second load
        // adds two.
        Backend.waitFor(() -> Backend.wallCount(activity) == 6);
        assertEquals(View.GONE, activity.findViewById(R.id.rlStarCategory).getVisibility());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tvStar)).getText());

        WaterFallScrollView scroll = activity.findViewById(R.id.svWaterFall);
        // Scrolling by the full height of the scroll view's only child reaches its bottom, and
        // that scroll is what makes the wall grow from 6 to 8.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Backend.waitFor(() -> Backend.wallCount(activity) == 8);

        // Child 1 of the container is taken as the first column, and the photo of its first tile
        // is clicked.
        LinearLayout firstColumn = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.llWaterfallContainer)).getChildAt(1);
        firstColumn.getChildAt(0).findViewById(R.id.imgPhotoWall).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries all eight loaded collocations. Its collocation_id equals that
        // of list element 1, so the tapped tile is the second collocation of the list.
        ArrayList<Collocation> list = detail.getParcelableArrayListExtra("collocation_list");
        assertEquals(8, list.size());
        assertEquals(list.get(1).getCollocationId(), detail.getLongExtra("collocation_id", 0));

        // Paging the detail to its last item, index 7, brings the toast saying there are no
        // collocations here for now. The pager still holds eight pages, so reaching the end adds
        // none.
        ViewPager pager = Robolectric.buildActivity(StarDetailActivity.class, detail).setup().get().findViewById(R.id.vpStarList);
        pager.setCurrentItem(7);
        Backend.waitFor(() -> "此处暂时没有搭配，请持续关注^_^".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, pager.getAdapter().getCount());
    }
}
