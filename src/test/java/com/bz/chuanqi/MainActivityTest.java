/*
 * Runs MainActivity under Robolectric against a MockWebServer that serves version.json and, for
 * any other path, the nine bytes "APK-BYTES". The tests check that start-up signs in with the stub
 * SDK's guest id, loads the game URL with that id and logs it, and downloads the update only when
 * the served version is higher. They also check that the Jsbridge pay and report calls reach the
 * SDK stub with the expected order, role data, event names and signature.
 */
package com.bz.chuanqi;

import android.os.Looper;
import android.webkit.WebView;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.units.BstConfig;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this on each request, so a test sets it before start(). The default 1
     * is expected not to exceed the app's versionCode.
     */
    private int serverVersion = 1;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/version.json")) {
                    return new MockResponse().setBody("{\"version\": " + serverVersion + ", \"url\": \"" + server.url("/update.apk") + "\"}");
                }
                return new MockResponse().setBody("APK-BYTES");
            }
        });
        server.start();
        // The static serverUrl is set again in each setUp, before any activity is built;
        // server.url("/") ends in "/" as Retrofit requires.
        MainActivity.serverUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ShadowWebView start() {
        // setup() drives the activity through creation and resume, so the login and the version
        // check both begin here.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /**
     * Tries up to 500 times with 20 ms sleeps, about 10 s, idling the main looper each time so
     * queued main-thread callbacks run; the final assert fails if the condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private String log() throws Exception {
        // The filter keeps only log_*.txt, so update.apk is ignored; anything but exactly one log
        // file gives "".
        File[] files = activity.getExternalFilesDir(null).listFiles((dir, name) -> name.matches("log_.*\\.txt"));
        return files.length == 1 ? new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void startSignsInAndLoadsTheGameWithTheUserId() throws Exception {
        ShadowWebView webView = start();
        assertTrue(webView.getWebViewClient() instanceof CustomWebViewClient);
        assertTrue(webView.getJavascriptInterface("Jsbridge") instanceof Jsbridge);
        assertTrue(((WebView) activity.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());
        assertTrue(MainActivity.userId != null && !MainActivity.userId.isEmpty());
        assertEquals(server.url("/") + "?uid=" + MainActivity.userId, webView.getLastLoadedUrl());
        // The first line must start with a yyyy-MM-dd HH:mm:ss stamp and " - " and contain the
        // user id; (?s) lets the trailing .* cover any later lines.
        assertTrue(log().matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d - [^\n]*" + MainActivity.userId + ".*"));
    }

    @Test
    public void aHigherServerVersionDownloadsTheUpdate() throws Exception {
        serverVersion = 2;
        start();
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        // 9 is the byte length of "APK-BYTES".
        waitFor(() -> apk.length() == 9);
        assertArrayEquals("APK-BYTES".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
        // Matches the version log message, whose full-width colon is followed by the served
        // version.
        assertTrue(log().contains("：2"));
    }

    @Test
    public void aVersionNotAboveTheAppsOwnDownloadsNothing() throws Exception {
        start();
        // Waits until the version was checked and logged, then gives a download time to start; one
        // request means only version.json was fetched.
        waitFor(() -> log().contains("：1"));
        Thread.sleep(300);
        assertEquals(1, server.getRequestCount());
        assertFalse(new File(activity.getExternalFilesDir(null), "update.apk").exists());
    }

    @Test
    public void payHandsTheSignedOrderToTheSdk() throws Exception {
        Jsbridge jsbridge = (Jsbridge) start().getJavascriptInterface("Jsbridge");
        jsbridge.pay("{\"orderId\":\"A100\",\"money\":\"6\",\"RechargeId\":\"g1\",\"name\":\"元宝\",\"desc\":\"60元宝\","
                + "\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"张三\",\"Level\":\"10\","
                + "\"vipLvl\":\"2\",\"role_balance\":\"0\"}");
        BstSDKManager sdk = BstSDKManager.getInstance();
        assertEquals("A100", sdk.lastOrderInfo.getCpOrderID());
        // "money" of "6" arrives as the amount 6.0.
        assertEquals(6.0, sdk.lastOrderInfo.getAmount(), 0);
        assertEquals("g1", sdk.lastOrderInfo.getGoodsID());
        assertEquals("元宝", sdk.lastOrderInfo.getGoodsName());
        assertEquals("r1", sdk.lastRoleData.getRoleId());
        // Expected signing text: keys in alphabetical order, amount in cents (money 6 gives 600),
        // the timestamp the SDK was handed, and the key string appended right after the uid with
        // no separator.
        String raw = "amount=600&app_id=" + BstConfig.APP_ID + "&cporder=A100&timestamp=" + sdk.lastTimestamp
                + "&uid=" + MainActivity.userId + "YOUR_SIGN_KEY";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(raw.getBytes(StandardCharsets.UTF_8));
        // %032x pads the unsigned digest to 32 lowercase hex digits, keeping leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sdk.lastSign);
        try {
            // An order that lacks the other fields must make pay throw JSONException instead of
            // reaching the SDK.
            jsbridge.pay("{\"orderId\":\"A101\"}");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void reportMapsTheRoleTypeToTheSdkEvent() throws Exception {
        Jsbridge jsbridge = (Jsbridge) start().getJavascriptInterface("Jsbridge");
        // Indexed by role_type - 1: types 1 and 4 keep their own numbers, while 2 becomes event
        // "3" and 3 becomes event "2".
        String[] events = {"1", "3", "2", "4"};
        for (int roleType = 1; roleType <= 4; roleType++) {
            jsbridge.report("{\"role_type\":" + roleType + ",\"server_id\":\"1\",\"server_name\":\"一区\",\"role_id\":\"r1\","
                    + "\"role_name\":\"张三\",\"party_name\":\"\",\"role_level\":\"10\",\"vip_level\":\"2\",\"role_balance\":\"0\"}");
            assertEquals(events[roleType - 1], BstSDKManager.getInstance().lastRoleData.getEventName());
        }
    }
}
