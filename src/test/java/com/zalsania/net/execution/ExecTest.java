/*
 * Drives the app's exec classes against the loopback BackendServer and checks the Message each one
 * posts to a RecordingHandler. The checks cover the what code, the Bundle contents and, for paged
 * calls, the page sizes. The expected counts and codes follow the data the server holds, so
 * changing that data means changing these numbers. Two tests stop the server to check the offline
 * path and always restart it in a finally block, so later tests find it running.
 */
package com.zalsania.net.execution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.zalsania.Backend;
import com.zalsania.Backend.RecordingHandler;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.model.Collocation;
import com.zalsania.model.HomeCommon;
import com.zalsania.model.Product;
import com.zalsania.model.PushMessage;
import com.zalsania.model.RushCategory;
import com.zalsania.model.RushProduct;
import com.zalsania.model.StarCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExecTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own
     * RecordingHandler.
     */
    private final RecordingHandler handler = new RecordingHandler();

    @Before
    public void setUp() {
        // start returns the already running server if an earlier test started one.
        Backend.start();
    }

    private static ArrayList<Collocation> collocations(Message msg) {
        // Several tests below read collocation answers under this key.
        return msg.getData().getParcelableArrayList(Collocation.COLLOCATION_LIST);
    }

    @Test
    public void homeAndCategories() {
        HomeExec.getInstance().execGetHomeCommonList(handler);
        Message home = handler.next();
        // 90 is the success code for the home data. The server's home data holds 7 subjects and a
        // first star entry with 4 products.
        assertEquals(90, home.what);
        HomeCommon common = home.getData().getParcelable(HomeCommon.HOME_COMMON);
        assertEquals(7, common.mSubjectList.size());
        assertEquals("Ann", common.mStarList.get(0).getCollocationModelName());
        assertEquals(4, common.mStarList.get(0).getProductList().size());

        CommonExec.getInstance().execGetCategoryListByIdenty(handler, 2);
        Message stars = handler.next();
        assertEquals(8, stars.what);
        assertEquals(5, stars.getData().getParcelableArrayList("collocation_category_list").size());
    }

    @Test
    public void starCollocationsArePagedByModel() {
        StarExec star = StarExec.getInstance(RuntimeEnvironment.getApplication());
        star.execGetStarCollocationList(handler, "Ann", 1);
        Message first = handler.next();
        assertEquals(1, first.what);
        // Page 1 of a model's collocations holds 6 and reports a PAGE_COUNT of 2. Page 2 holds the
        // other 2, and page 3, past the end, gives what 3 instead of a list.
        assertEquals(6, collocations(first).size());
        assertEquals(2, first.getData().getInt(Collocation.PAGE_COUNT));
        for (Collocation c : collocations(first)) {
            assertEquals("Ann", c.getCollocationModelName());
        }
        star.execGetStarCollocationList(handler, "Ann", 2);
        assertEquals(2, collocations(handler.next()).size());
        star.execGetStarCollocationList(handler, "Ann", 3);
        assertEquals(3, handler.next().what);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void starsAreGroupedUnderLettersAndKept() {
        StarExec.getInstance(RuntimeEnvironment.getApplication()).execGetStar(handler);
        Message msg = handler.next();
        // 42 is the success code for stars. The rows mix letter headers with stars, and
        // letter_hash_map gives each letter's row index.
        assertEquals(42, msg.what);
        ArrayList<StarCommon> rows = msg.getData().getParcelableArrayList(StarCommon.STAR_COMMON_LIST);
        HashMap<String, Integer> letters = (HashMap<String, Integer>) msg.getData().getSerializable("letter_hash_map");
        StarCommon c = rows.get(letters.get("C"));
        assertEquals(StarCommon.TYPE_LETTER, c.getType());
        assertEquals(2, c.getLetter().getStarList().size());
        // The row right after the C header is that letter's first star, so each letter's stars
        // follow its header.
        assertEquals("Cici", rows.get(letters.get("C") + 1).getStar().getName());
        // 5 stars under 4 letters make 9 rows, and the same 5 stars are written to the local
        // database.
        assertEquals(5 + 4, rows.size());
        assertEquals(5, new DataBaseAdapter(RuntimeEnvironment.getApplication()).getStar().size());

        // With the server down, execGetStar still answers 42, this time with the kept stars under
        // star_list.
        Backend.stop();
        try {
            StarExec.getInstance(RuntimeEnvironment.getApplication()).execGetStar(handler);
            Message kept = handler.next();
            assertEquals(42, kept.what);
            assertEquals(5, kept.getData().getParcelableArrayList("star_list").size());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void styleCollocationsOneCollocationAndItsProducts() {
        StyleExec.getInstance().execGetCollocationListByCategoryId(handler, "通勤", 1, true);
        Message msg = handler.next();
        assertEquals(1, msg.what);
        // The final true argument comes back as COLLOCATION_IS_LIST_CLEAN in the answer.
        assertTrue(msg.getData().getBoolean(Collocation.COLLOCATION_IS_LIST_CLEAN));
        assertEquals(6, collocations(msg).size());

        StyleExec.getInstance().execGetCollocationByCollocationId(handler, 3, 0);
        Message one = handler.next();
        assertEquals(3L, collocations(one).get(0).getCollocationId());
        assertEquals(4, collocations(one).get(0).getProductList().size());
        // An id the server does not hold gives what 9 instead of a collocation.
        StyleExec.getInstance().execGetCollocationByCollocationId(handler, 999, 0);
        assertEquals(9, handler.next().what);

        StyleExec.getInstance().execGetProductListByCollocationId(handler, 2, 4);
        Message products = handler.next();
        assertEquals(5, products.what);
        // The position argument 4 is echoed back under COLLOCATION_POSITION.
        assertEquals(4, products.getData().getInt(Collocation.COLLOCATION_POSITION));
        assertEquals(6, products.getData().getParcelableArrayList(Collocation.PRODUCT_LIST).size());

        StyleExec.getInstance().execGetStyleList(handler, 1);
        Message styles = handler.next();
        // The style list and the hot style list each return 3 entries, under what 14 and 10
        // respectively.
        assertEquals(14, styles.what);
        assertEquals(3, styles.getData().getParcelableArrayList("style_list").size());
        HotStyleExec.getInstance().execGetHotStyleList(handler, 3);
        Message hotStyles = handler.next();
        assertEquals(10, hotStyles.what);
        assertEquals(3, hotStyles.getData().getParcelableArrayList("hot_style_list").size());
    }

    @Test
    public void hotCollocationsAndSubjects() {
        HotExec.getInstance(RuntimeEnvironment.getApplication()).execGetHotCollocationList(handler, "裙装", 1);
        Message msg = handler.next();
        assertEquals(50, msg.what);
        assertEquals(4, collocations(msg).size());
        // The collocations for this category carry category id 3, and page 3 lies beyond them,
        // giving what 51.
        assertEquals(3L, collocations(msg).get(0).getCollocationCategoryId());
        HotExec.getInstance(RuntimeEnvironment.getApplication()).execGetHotCollocationList(handler, "裙装", 3);
        assertEquals(51, handler.next().what);

        // SubjectExec is built with new rather than getInstance; page 2 of subjects holds 2
        // entries.
        new SubjectExec().execGetSubjectList(handler, 2);
        Message subjects = handler.next();
        assertEquals(1, subjects.what);
        assertEquals(2, subjects.getData().getParcelableArrayList("subject_list").size());
    }

    @Test
    public void productAndRush() {
        ProductExec.getInstance().execGetProduct(handler, 103, 3, 2);
        Message msg = handler.next();
        // Product 103 arrives as what 102, with position 2 echoed under PRODUCT_POSITION, while
        // product 1 gives what 103.
        assertEquals(102, msg.what);
        assertEquals("针织衫", ((Product) msg.getData().getParcelable(Product.PRODUCT)).getProductName());
        assertEquals(2, msg.getData().getInt(Product.PRODUCT_POSITION));
        ProductExec.getInstance().execGetProduct(handler, 1, 1, 0);
        assertEquals(103, handler.next().what);

        RushExec.getInstance().getRushCategoryList(handler);
        Message categories = handler.next();
        assertEquals(106, categories.what);
        ArrayList<RushCategory> rushCategories = categories.getData().getParcelableArrayList(RushCategory.RUSH_CATEGORY_LIST);
        assertEquals("全部", rushCategories.get(0).getRushCategoryName());
        assertEquals(4, rushCategories.size());

        RushExec.getInstance().getRushProductList(handler, 2, 1, 1);
        ArrayList<RushProduct> ending = handler.next().getData().getParcelableArrayList(RushProduct.RUSH_PRODUCT_LIST);
        assertEquals(5, ending.size());
        // Every entry from index 1 belongs to category 2, and end times never decrease, so these
        // arguments return one category's products in end-time order.
        for (int i = 1; i < ending.size(); i++) {
            assertEquals(2L, ending.get(i).getRushProductCategoryId());
            assertTrue(ending.get(i - 1).getRushProductEndTime().compareTo(ending.get(i).getRushProductEndTime()) <= 0);
        }
        RushExec.getInstance().getRushProductList(handler, 0, 0, 4);
        // These arguments give what 111 and no product list.
        assertEquals(111, handler.next().what);
    }

    @Test
    public void versionAndDownload() {
        VersionExec.getInstance().execServerVersion(handler, "zalsania");
        Message msg = handler.next();
        assertEquals(10, msg.what);
        // The server reports version 1.1 and a download path, and that path is fed straight into
        // the download.
        assertEquals("1.1", msg.getData().getString("server_version_code"));

        new VersionExec().execDownLoadAPK(RuntimeEnvironment.getApplication(), handler,
                msg.getData().getString("server_version_down_path"));
        // The download posts progress from another thread and ends with what 14. The message
        // before that last one carries the final progress, 100 percent.
        Backend.waitFor(() -> !handler.messages.isEmpty() && handler.messages.get(handler.messages.size() - 1).what == 14);
        Bundle progress = handler.messages.get(handler.messages.size() - 2).getData();
        assertEquals(100.0, progress.getDouble("current_file_progress"), 0.001);
        // The server's file is 64 KiB, and all of it must be written to INSTALL_APK_PATH.
        assertEquals(64 * 1024, new File(PathCommonDefines.INSTALL_APK_PATH).length());
    }

    @Test
    public void accounts() {
        CommonExec common = CommonExec.getInstance();
        // A correct password logs in as what 0 with server id 1, and a wrong one gives 7.
        common.execLoginUser(handler, "ann@mail.example", "secret1", "imei");
        Message ok = handler.next();
        assertEquals(0, ok.what);
        assertEquals(1L, ok.getData().getLong("user_server_id"));
        common.execLoginUser(handler, "ann@mail.example", "wrong", "imei");
        assertEquals(7, handler.next().what);

        // An email that is already registered gives what 1, and a nickname already taken gives 7.
        common.execRegisterUser(handler, "imei", "ann@mail.example", "other", "secret2");
        assertEquals(1, handler.next().what);
        common.execRegisterUser(handler, "imei", "new@mail.example", "ann", "secret2");
        assertEquals(7, handler.next().what);
        // nanoTime makes the email and nickname new on every run, so registration succeeds even
        // when the server kept earlier accounts. Logging in then returns the same server id.
        long stamp = System.nanoTime();
        common.execRegisterUser(handler, "imei", stamp + "@mail.example", "n" + stamp, "secret2");
        Message registered = handler.next();
        assertEquals(0, registered.what);
        common.execLoginUser(handler, stamp + "@mail.example", "secret2", "imei");
        assertEquals(registered.getData().getLong("user_server_id"), handler.next().getData().getLong("user_server_id"));

        common.execOtherLoginUser(handler, "SINA", 77L, "imei", "_sina", "http://pic", "女");
        long sinaUser = handler.next().getData().getLong("user_server_id");
        // A second login with the same third-party id returns the same server user instead of
        // creating another.
        common.execOtherLoginUser(handler, "SINA", 77L, "imei", "_sina", "http://pic", "女");
        assertEquals(sinaUser, handler.next().getData().getLong("user_server_id"));
    }

    @Test
    public void likeRaisesLike() {
        StyleExec.getInstance().execGetCollocationByCollocationId(handler, 5, 0);
        long before = collocations(handler.next()).get(0).getUserFavouriteNum();
        CommonExec.getInstance(RuntimeEnvironment.getApplication()).execItemLike(handler, 1, 5, 1, 1);
        // The like reaches the server asynchronously, so the count is fetched again inside waitFor
        // until it has risen by exactly one. Each poll sends a new request and reads its answer.
        Backend.waitFor(() -> {
            StyleExec.getInstance().execGetCollocationByCollocationId(handler, 5, 0);
            return collocations(handler.next()).get(0).getUserFavouriteNum() == before + 1;
        });
    }

    @Test
    public void pushMessagesNewerThanAnId() {
        // From id 0, the newest push message, id 2, comes back as what 65; asking from id 2 finds
        // nothing newer and gives 66.
        CommonExec.getInstance().getPushMessage(handler, 0);
        Message msg = handler.next();
        assertEquals(65, msg.what);
        assertEquals(2L, ((PushMessage) msg.getData().getParcelable(PushMessage.PUSH_MESSAGE)).getPushMessageId());
        CommonExec.getInstance().getPushMessage(handler, 2);
        assertEquals(66, handler.next().what);
    }

    @Test
    public void localFavourites() {
        CommonExec common = CommonExec.getInstance(RuntimeEnvironment.getApplication());
        Collocation star = new Collocation();
        star.setCollocationId(9);
        star.setCollocationCategoryId(2);
        common.execAddLocalFavouriteByCollocation(handler, star);
        // Category id 2 makes this a type 2 favourite, so page 1 of type 2 finds it and answers
        // what 13.
        common.execGetLocalFavourite(handler, 1, 2);
        Message page = handler.next();
        assertEquals(13, page.what);
        assertEquals(9L, collocations(page).get(0).getCollocationId());

        StarExec.getInstance(RuntimeEnvironment.getApplication()).execGetStarCollocationList(handler, "Ann", 1);
        // Star collocations fetched afterwards mark id 9 as a favourite, so server lists reflect
        // what is kept locally.
        assertTrue(collocations(handler.next()).stream().filter(c -> c.getCollocationId() == 9).findFirst().get().getIsFavourite());

        common.execDeleteLocalFavouriteByCollocation(handler, star);
        // A delete answers what 11. After every type 2 favourite is deleted, the page read answers
        // 14 rather than 13.
        assertEquals(11, handler.next().what);
        common.execAddLocalFavouriteByCollocation(handler, star);
        common.execDeleteAllLocalFavourite(2);
        common.execGetLocalFavourite(handler, 1, 2);
        assertEquals(14, handler.next().what);
    }

    @Test
    public void serverDownGivesTheErrorCodes() {
        // Each exec answers its own failure code when the server cannot be reached. Register gives
        // 5, while login gives 7, the same code as a wrong password.
        Backend.stop();
        try {
            HomeExec.getInstance().execGetHomeCommonList(handler);
            assertEquals(93, handler.next().what);
            CommonExec.getInstance().execGetCategoryListByIdenty(handler, 1);
            assertEquals(9, handler.next().what);
            StarExec.getInstance(RuntimeEnvironment.getApplication()).execGetStarCollocationList(handler, "Ann", 1);
            assertEquals(9, handler.next().what);
            ProductExec.getInstance().execGetProduct(handler, 101, 1, 0);
            assertEquals(105, handler.next().what);
            RushExec.getInstance().getRushProductList(handler, 0, 0, 1);
            assertEquals(113, handler.next().what);
            CommonExec.getInstance().execLoginUser(handler, "ann@mail.example", "secret1", "imei");
            assertEquals(7, handler.next().what);
            CommonExec.getInstance().execRegisterUser(handler, "imei", "x@mail.example", "x", "secret1");
            assertEquals(5, handler.next().what);
            assertFalse(handler.messages.isEmpty());
        } finally {
            Backend.start();
        }
    }
}
