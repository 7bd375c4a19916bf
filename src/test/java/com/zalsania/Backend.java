/*
 * Keeps one BackendServer per test JVM and lets tests wait for work that finishes on other
 * threads. waitFor and settle repeatedly idle Robolectric's main looper, so that messages posted
 * from worker threads get delivered. RecordingHandler and favourites build on this to read an
 * answer as a Message, while page and wallCount read views that an activity has built.
 */
package com.zalsania;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/**
 * Test helper: the backend's stand-in on the loopback port that the zalsania.server setting
 * (set by the build) names, and waiting for answers that come from other threads.
 */
public final class Backend {
    private static BackendServer server;

    /**
     * The synchronized null check makes repeated calls return the running server, so every test
     * class can call start in its setup.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = new BackendServer(URI.create(System.getProperty("zalsania.server")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            // Clearing the field lets a later start bind a new server, which is how tests take the
            // server down and bring it back.
            server = null;
        }
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked before each idle, so a condition that never holds fails with
        // "timed out" after about 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Delivers everything queued on the main looper, including results posted from
            // background threads; the 20 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // This last idle runs even when the condition held at once, so waitFor(() -> true) simply
        // drains the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets an answer that nothing shows arrive: runs the main looper before and after half a second. */
    public static void settle() {
        waitFor(() -> true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        waitFor(() -> true);
    }

    /** The view of the page at position of a pager filled by a FragmentPagerAdapter. */
    public static android.view.View page(android.support.v4.app.FragmentActivity activity, int pagerId, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** The pictures on an activity's waterfall (llWaterfallContainer), column by column. */
    public static int wallCount(android.app.Activity activity) {
        android.view.ViewGroup wall = activity.findViewById(com.zalsania.beautifulstreet.R.id.llWaterfallContainer);
        int count = 0;
        for (int i = 0; i < wall.getChildCount(); i++) {
            // Each child of the container is a column, and that column's own children are the
            // pictures.
            count += ((android.view.ViewGroup) wall.getChildAt(i)).getChildCount();
        }
        return count;
    }

    /** The first page of the kept favourites of a type, read the way the app reads them. */
    public static java.util.List<com.zalsania.model.Collocation> favourites(int type) {
        RecordingHandler handler = new RecordingHandler();
        com.zalsania.net.execution.CommonExec.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .execGetLocalFavourite(handler, 1, type);
        Message msg = handler.next();
        // 13 is the code ExecTest expects for a page of favourites; any other code becomes an
        // empty list.
        return msg.what == 13 ? msg.getData().getParcelableArrayList("collocation_list") : new ArrayList<>();
    }

    /** A main-thread Handler that keeps a copy of every message it gets. */
    public static class RecordingHandler extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public RecordingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Message.obtain takes a copy, because the looper recycles the original after
            // handleMessage returns.
            messages.add(Message.obtain(msg));
        }

        /** The next message, waited for. */
        public Message next() {
            // Only messages that arrive after this call count, so an answer recorded before next
            // is called is skipped.
            int seen = messages.size();
            waitFor(() -> messages.size() > seen);
            return messages.get(seen);
        }
    }
}
