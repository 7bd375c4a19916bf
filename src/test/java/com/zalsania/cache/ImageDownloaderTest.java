/*
 * Checks ImageDownloader against the loopback BackendServer. A fetched picture must reach its view
 * with the requested scale type and be written to the cache folder. A view reused for a second URL
 * must not receive the first picture, and the clear broadcast must empty the cache. cached
 * computes the file a URL is stored under, using HelperUtils' name mapping.
 */
package com.zalsania.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.zalsania.Backend;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.ui.MainApplication;
import com.zalsania.utils.HelperUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
    private MainApplication app;
    private String url;

    @Before
    public void setUp() {
        url = Backend.start().getAddress() + "/img/set1.png";
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    private File cached(String pictureUrl) {
        return new File(PathCommonDefines.PHOTOCACHE_FOLDER, HelperUtils.getInstance().convertUrlToFileName(pictureUrl));
    }

    /** Lets the loads under way end and their answers reach the views. */
    private static void settle() {
        try {
            // The sleep gives download threads time to finish before the looper is idled to
            // deliver their results. A shorter wait could let the null checks pass before any
            // result arrives.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Backend.waitFor(() -> true);
    }

    @Test
    public void fetchedPictureIsShownAndKept() {
        ImageView view = new ImageView(app);
        app.getImageDownloader().download(url, view, ImageView.ScaleType.CENTER_CROP);
        Backend.waitFor(() -> view.getDrawable() != null);
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
        assertTrue(cached(url).exists());
    }

    @Test
    public void recycledViewDoesNotGetTheOldPicture() {
        ImageView view = new ImageView(app);
        app.getImageDownloader().download(url, view, 0);
        // The first download is superseded at once by this URL. The test then waits until the
        // first picture's cache file exists, showing that download finished, and still expects the
        // view to hold no drawable.
        String other = Backend.start().getAddress() + "/img/missing-on-purpose";
        app.getImageDownloader().download(other, view, ImageView.ScaleType.CENTER_CROP, false);
        Backend.waitFor(() -> cached(url).exists());
        settle();
        assertNull(view.getDrawable());
    }

    @Test
    public void clearBroadcastEmptiesTheCache() {
        ImageView view = new ImageView(app);
        app.getImageDownloader().download(url, view, 0);
        Backend.waitFor(() -> view.getDrawable() != null);

        Intent clear = new Intent("com.clearaction");
        clear.putExtra("clearAction", "clearAction");
        app.sendBroadcast(clear);
        // The cache file is polled rather than checked once, so the broadcast receiver has time to
        // run.
        Backend.waitFor(() -> !cached(url).exists());

        ImageView again = new ImageView(app);
        // After the cache is cleared, this request for the same URL, with false as its last
        // argument, must leave the new view without a picture.
        app.getImageDownloader().download(url, again, ImageView.ScaleType.CENTER, false);
        settle();
        assertNull(again.getDrawable());
    }
}
