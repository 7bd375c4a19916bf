/*
 * Exercises DataBaseAdapter on Robolectric's SQLite. It covers favourite collocations that are
 * saved, updated, paged by type and deleted, and one id kept separately under two types. It also
 * covers table recreation through DBHelper.onUpgrade and a star list written and read back.
 */
package com.zalsania.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsania.model.Collocation;
import com.zalsania.model.Star;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {
    private final DataBaseAdapter adapter = new DataBaseAdapter(RuntimeEnvironment.getApplication());

    /**
     * Every favourite gets a fixed 300 by 400 image size, so reads can check a field besides the
     * name.
     */
    private static Collocation collocation(long id, long type, String name) {
        Collocation c = new Collocation();
        c.setCollocationId(id);
        c.setCollocationCategoryId(type);
        c.setCollocationName(name);
        c.setCollocationImageWidth(300);
        c.setCollocationImageHeight(400);
        c.setIsFavourite(true);
        return c;
    }

    @Test
    public void favouritesAreSavedUpdatedPagedByTypeAndDeleted() {
        adapter.saveCollocation(collocation(1, 1, "first"));
        // Saving the same id and type again replaces the row instead of adding one, so page 1 of
        // type 1 holds a single renamed entry.
        adapter.saveCollocation(collocation(1, 1, "renamed"));
        adapter.saveCollocation(collocation(2, 2, "star"));
        // 31 entries of type 3, ids 10 to 40, fill a first page of 30 and leave one for page 2,
        // which pins the page size at 30.
        for (int id = 10; id < 41; id++) {
            adapter.saveCollocation(collocation(id, 3, "hot" + id));
        }

        ArrayList<Collocation> style = adapter.getCollocationList(1, 1);
        assertEquals(1, style.size());
        assertEquals("renamed", style.get(0).getCollocationName());
        assertEquals(400, style.get(0).getCollocationImageHeight());
        assertEquals(30, adapter.getCollocationList(1, 3).size());
        assertEquals(1, adapter.getCollocationList(2, 3).size());

        assertTrue(adapter.getCollectionIsFavouriteById(2));
        adapter.deleteCollocation(collocation(2, 2, "star"));
        assertFalse(adapter.getCollectionIsFavouriteById(2));
        assertTrue(adapter.getCollocationList(1, 2).isEmpty());
    }

    @Test
    public void oneIdKeptUnderTwoTypesIsUpdatedPerTypeAndAnUpgradeRecreatesTheTables() {
        adapter.saveCollocation(collocation(1, 1, "style"));
        adapter.saveCollocation(collocation(1, 2, "star"));
        adapter.saveCollocation(collocation(1, 1, "style renamed"));
        // Id 1 is stored under types 1 and 2 at once, and renaming it under type 1 leaves the type
        // 2 row unchanged.
        assertEquals("star", adapter.getCollocationList(1, 2).get(0).getCollocationName());
        assertEquals("style renamed", adapter.getCollocationList(1, 1).get(0).getCollocationName());

        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        // The upgrade runs on an open database. Saving and paging afterwards must still work, with
        // the new row as the only one of type 3.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        adapter.saveCollocation(collocation(3, 3, "hot"));
        assertEquals(1, adapter.getCollocationList(1, 3).size());
    }

    @Test
    public void starsAreKept() {
        Star star = new Star();
        star.setStarId(5);
        star.setName("Ann");
        star.setLogo("http://i/ann.jpg");
        star.setLetter("A");
        adapter.addStar(Arrays.asList(star));

        Star kept = adapter.getStar().get(0);
        assertEquals(5L, kept.getStarId());
        assertEquals("Ann", kept.getName());
        assertEquals("A", kept.getLetter());
    }
}
