/*
 * Opens FavoriteDetailActivity with a list of three collocations handed in the intent and checks
 * that it starts on the entry whose id was passed, without showing the loading overlay.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDetailActivityTest {

    @Test
    public void handedListOpensAtTheGivenId() {
        ArrayList<Collocation> list = new ArrayList<>();
        for (long id = 1; id <= 3; id++) {
            Collocation collocation = new Collocation();
            collocation.setCollocationId(id);
            collocation.setCollocationName("搭配" + id);
            list.add(collocation);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteDetailActivity.class);
        intent.putParcelableArrayListExtra("collocation_list", list);
        // Id 3 is the third entry, so the pager must open at position 2.
        intent.putExtra("collocation_id", 3L);
        intent.putExtra("collocation_category_name", "我的收藏");
        FavoriteDetailActivity activity = Robolectric.buildActivity(FavoriteDetailActivity.class, intent).setup().get();

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vpStyleCollocation)).getCurrentItem());
        // The data is handed in, so the loading overlay stays gone.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
        // The page at position 2 must show the third entry's name as its title.
        assertEquals("搭配3", ((TextView) Backend.page(activity, R.id.vpStyleCollocation, 2)
                .findViewById(R.id.tvCollocationTitle)).getText().toString());
    }
}
