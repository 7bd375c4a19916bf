/*
 * Drives the product detail pager for a single product fetched by id and for a list opened at a
 * given product, and also covers the back-twice exit on the rush screen. open fills the
 * product_id, product_category_id and optional product_list extras. Pages are fragments found by
 * the "android:switcher:<pager id>:<position>" tags that FragmentPagerAdapter gives them, so each
 * test waits for that fragment before reading its views through Backend.page.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Product;

import java.security.Permission;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static ProductDetailActivity open(long id, long category, ArrayList<Product> list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("product_id", id);
        intent.putExtra("product_category_id", category);
        // With a null list the extra is left out entirely, so the screen must fetch the product
        // itself.
        if (list != null) {
            intent.putParcelableArrayListExtra("product_list", list);
        }
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void singleProductIsFetchedShownAndBought() {
        ProductDetailActivity activity = open(103, 3, null);
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.vpproductList + ":0") != null);
        View page = Backend.page(activity, R.id.vpproductList, 0);
        assertEquals("针织衫", text(page, R.id.tvProductTitle));
        // The price is shown as ￥, the value with one decimal, and 元.
        assertEquals("￥100.0元", text(page, R.id.tvProductBuy));

        page.findViewById(R.id.llProductBuy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        // The buy link is the server's /buy/103; it must travel unchanged as external_url and be
        // the URL the buy screen's WebView loads.
        String link = Backend.start().getAddress() + "/buy/103";
        assertEquals(link, buy.getStringExtra("external_url"));
        ProductBuyActivity buyActivity = Robolectric.buildActivity(ProductBuyActivity.class, buy).setup().get();
        assertEquals(link, shadowOf((WebView) buyActivity.findViewById(R.id.wvExternal)).getLastLoadedUrl());
    }

    @Test
    public void listOpensAtTheGivenProductWhichIsFetched() {
        ArrayList<Product> list = new ArrayList<>();
        // Ids 101 to 103 get categories 1 to 3. Product 102 with category 2 therefore sits at
        // index 1, and the pager must open on page 1.
        for (long id = 101; id <= 103; id++) {
            Product product = new Product();
            product.setProductId(id);
            product.setProductCategoryId(1 + (id - 101));
            list.add(product);
        }
        ProductDetailActivity activity = open(102, 2, list);
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.vpproductList + ":1") != null);
        assertEquals("牛仔裤", text(Backend.page(activity, R.id.vpproductList, 1), R.id.tvProductTitle));
        // Selecting the page asks for the same product again; its answer shows nothing new
        Backend.settle();
    }

    @Test
    public void secondBackWithinTwoSecondsEndsTheProcess() {
        RushMainActivity activity = Robolectric.buildActivity(RushMainActivity.class).setup().get();
        // The grid's six products must be loaded before the key presses, so a late load cannot
        // interfere with them.
        Backend.waitFor(() -> ((GridView) activity.findViewById(R.id.gvProduct)).getAdapter().getCount() == 6);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次将退出【ZalsaNia】", ShadowToast.getTextOfLatestToast());

        SecurityManager previous = System.getSecurityManager();
        // A SecurityManager that throws from checkExit turns the process exit into an exception
        // the test can catch. checkPermission is overridden to allow everything, so installing the
        // manager itself and all other checks go through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the process should end");
        } catch (SecurityException e) {
            // The second press within the time window must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit trap from leaking into
            // later tests.
            System.setSecurityManager(previous);
        }
    }
}
