/*
 * Follows a subject from SubjectMainActivity's list into SubjectDetailActivity. It then checks how
 * the detail's WebViewClient routes the links found on the served subject page. links fetches that
 * same page over HTTP and pulls out its href values in order, so the client is fed the page's own
 * links. Each link is expected to start a different activity, with the extras parsed from its URL.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** The links of a page, as a browser finds them. */
    private static List<String> links(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read as UTF-8, and every double-quoted href is kept in page order,
            // duplicates included. Single-quoted or unquoted links are not matched.
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> links = new ArrayList<>();
            while (m.find()) {
                links.add(m.group(1));
            }
            return links;
        }
    }

    @Test
    public void subjectsOpenTheirPageWhoseLinksRoute() throws Exception {
        SubjectMainActivity subjects = Robolectric.buildActivity(SubjectMainActivity.class).setup().get();
        ListView list = subjects.findViewById(R.id.lvSubject);
        Backend.waitFor(() -> list.getAdapter().getCount() == 5);
        // Row 1 is built straight from the adapter with no view to reuse, and its title and click
        // are tested on that view.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("专题2", ((TextView) row.findViewById(R.id.tvSubjectTitle)).getText().toString());
        row.findViewById(R.id.rlSubject).performClick();
        Intent page = shadowOf(subjects).getNextStartedActivity();
        String url = page.getStringExtra("external_url");
        // Backend.start() is called here for its address. The subject URL is that address plus
        // /page/subject/ and the subject id, 2.
        assertEquals(Backend.start().getAddress() + "/page/subject/2", url);

        SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class, page).setup().get();
        WebView web = detail.findViewById(R.id.wvExternal);
        // The detail loads exactly the URL it was given in external_url.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        List<String> links = links(url);

        // Link 0 of the page goes to ProductBuyActivity, and the link itself is passed on
        // unchanged.
        client.shouldOverrideUrlLoading(web, links.get(0));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(links.get(0), buy.getStringExtra("external_url"));

        // Link 1 is parsed for its ids, and the intent carries product 102 in category 2 as longs.
        client.shouldOverrideUrlLoading(web, links.get(1));
        Intent item = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(102L, item.getLongExtra("product_id", 0));
        assertEquals(2L, item.getLongExtra("product_category_id", 0));

        // Link 2 opens StyleMainActivity as a single-collocation view, style_type 11, for
        // collocation 2; these two extras are ints, not longs.
        client.shouldOverrideUrlLoading(web, links.get(2));
        Intent set = shadowOf(detail).getNextStartedActivity();
        assertEquals(StyleMainActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra("collocation_id", 0));
        assertEquals(11, set.getIntExtra("style_type", 0));
    }
}
