/*
 * Checks CustomWebViewClient against a local MockWebServer whose dispatcher picks its answer from
 * the path, so each test URL chooses its case by name. A PNG request is passed through the first
 * time (null) while the file is fetched into the app cache under its URL path, and the next
 * request is answered from that file. A 404, a body cut off mid-stream, or a path that climbs out
 * of the cache directory leave no file, and an SSL error is cancelled.
 */
package com.bz.chuanqi;

import android.content.Context;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewClientTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final CustomWebViewClient client = new CustomWebViewClient(context);

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "cut" is tested first: that answer sends its body and then drops the connection
                // partway, "missing" gets a 404, and any other path gets the 8 bytes "PNG-DATA".
                if (request.getPath().contains("cut")) {
                    return new MockResponse().setBody("PNG-DATA-PNG-DATA")
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return request.getPath().contains("missing") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("PNG-DATA");
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a bare GET request with no headers and a null view, so the client must work from the
     * URL alone.
     */
    private WebResourceResponse intercept(String url) {
        return client.shouldInterceptRequest(null, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void fetchesAPngIntoTheCacheThenServesItFromThere() throws Exception {
        String url = server.url("/img/a.png").toString();
        File cached = new File(context.getCacheDir(), "img/a.png");
        // The fetch runs in the background, so the test waits for the server to see the request
        // instead of expecting a result here.
        assertNull(intercept(url));
        assertEquals("/img/a.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Polls up to 250 times at 20 ms, about 5 s, until the file holds the 8 bytes of
        // "PNG-DATA"; length() is 0 while the file is absent.
        for (int i = 0; i < 250 && cached.length() < 8; i++) {
            Thread.sleep(20);
        }
        WebResourceResponse response = intercept(url);
        assertEquals("image/png", response.getMimeType());
        assertEquals(200, response.getStatusCode());
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        byte[] body = new byte[8];
        assertEquals(8, response.getData().read(body));
        assertArrayEquals("PNG-DATA".getBytes(StandardCharsets.UTF_8), body);
    }

    @Test
    public void cachesNothingForAFailedOrCutFetchOrAPathOutsideTheCacheDir() throws Exception {
        String base = "http://" + server.getHostName() + ":" + server.getPort();
        // A path with ".." segments must be passed through without any fetch; the count of two
        // checked below covers only the missing and cut requests.
        assertNull(intercept(base + "/../../outside.png"));
        assertNull(intercept(base + "/img/missing.png"));
        assertEquals("/img/missing.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertNull(intercept(base + "/img/cut.png"));
        assertEquals("/img/cut.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Gives any background write time to finish before checking that no file appeared.
        Thread.sleep(500);
        assertEquals(2, server.getRequestCount());
        assertFalse(new File(context.getCacheDir(), "img/missing.png").exists());
        assertFalse(new File(context.getCacheDir(), "img/cut.png").exists());
        assertFalse(new File(context.getCacheDir(), "../../outside.png").exists());
        // A failed fetch must not be remembered as cached, so asking again still passes the
        // request through.
        assertNull(intercept(base + "/img/missing.png"));
    }

    @Test
    public void refusesABadCertificate() {
        // An array, so the anonymous handler can change a value the test then reads.
        boolean[] cancelled = {false};
        // View and error are null, so the client has to cancel without reading either.
        client.onReceivedSslError(null, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
