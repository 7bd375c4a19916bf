/*
 * Runs the Sina and Tencent login activities through the authorization page their WebView loads.
 * The sign-in form is posted over HTTP as a browser would, and the redirect is handed back to the
 * WebViewClient. authorize returns the access token taken from that redirect. The tests then check
 * what the activities saved in SharedPreferenceUtils, and the Tencent test goes on to share a text
 * and read it back from the timeline. READ_PHONE_STATE is granted before each test.
 */
package com.zalsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalsania.Backend;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.utils.SharedPreferenceUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiboActivityTest {
    private final SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance();

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Signs in on the authorization page the activity shows, as the user would; the redirect follows. */
    private static String authorize(Activity activity, String user) throws Exception {
        WebView web = activity.findViewById(R.id.wvLoginWeibo);
        String page = shadowOf(web).getLastLoadedUrl();
        // redirect_uri must be the last parameter of the loaded URL. Everything after its
        // 13-character name is decoded and taken as the redirect.
        String redirect = Uri.decode(page.substring(page.indexOf("redirect_uri=") + 13));
        // The form goes to the page URL without its query, and the URL must contain a '?'.
        HttpURLConnection post = (HttpURLConnection) new URL(page.substring(0, page.indexOf('?'))).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay readable. The
        // redirect is then handed to the WebViewClient, which must claim it by returning true.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("userId=" + user + "&passwd=secret1&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        String location = post.getHeaderField("Location");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location));
        // access_token must be the first parameter, because the first '&' anywhere in Location
        // ends the token. For example, ...?access_token=abc&uid=1 gives abc.
        return location.substring(location.indexOf("access_token=") + 13, location.indexOf('&'));
    }

    private static String timeline(String address, String token) throws Exception {
        // Returns the timeline JSON for a token as one string, for the caller to search for the
        // shared text.
        try (InputStream in = new URL(address + "/2/statuses/user_timeline.json?access_token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void sinaLoginFromSettingsKeepsTheLoginAndToken() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinaLoginActivity.class);
        // With this extra the activity finishes by itself once the login, the token and user id
        // 1001 for ann_sina are stored.
        intent.putExtra("setActivity", true);
        SinaLoginActivity activity = Robolectric.buildActivity(SinaLoginActivity.class, intent).setup().get();
        String token = authorize(activity, "ann_sina");

        Backend.waitFor(activity::isFinishing);
        assertTrue(preferences.getSinaIsLogin(activity));
        assertEquals(token, preferences.getSinaLastRequestToken(activity));
        assertEquals(1001L, preferences.getSinaLastUserID(activity));
    }

    @Test
    public void tencentLoginFromShareGoesOnToPostTheText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TencentLoginActivity.class);
        // The share extras pass through the login and are handed on to TencentShareActivity once
        // it finishes.
        intent.putExtra("share_content", "【搭配2】(分享)");
        intent.putExtra("share_image_url", Backend.start().getAddress() + "/img/set2.png");
        TencentLoginActivity login = Robolectric.buildActivity(TencentLoginActivity.class, intent).setup().get();
        String token = authorize(login, "ann_qq");
        Backend.waitFor(login::isFinishing);
        assertTrue(preferences.getTencentIsLogin(login));
        // The Tencent user id is kept as a string, unlike Sina's, which is a long.
        assertEquals("2001", preferences.getTencentLastUserID(login));

        Intent shareIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(TencentShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        TencentShareActivity share = Robolectric.buildActivity(TencentShareActivity.class, shareIntent).setup().get();
        // The label shows 140 minus the text length. The text here is 9 characters, so it reads
        // 131.
        assertEquals(String.valueOf(140 - "【搭配2】(分享)".length()), ((TextView) share.findViewById(R.id.descMaxNum)).getText());
        // top_guide_right sends the post. After the activity finishes, the text must appear on the
        // Tencent timeline, read with the same token.
        share.findViewById(R.id.top_guide_right).performClick();
        Backend.waitFor(share::isFinishing);
        assertTrue(timeline(PathCommonDefines.TENCENT_ADDRESS, token).contains("【搭配2】(分享)"));
    }
}
