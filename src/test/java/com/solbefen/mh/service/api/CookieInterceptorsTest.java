/*
 * Checks that the cookie interceptors store a cookie the server sets and send it on later
 * requests. A local HTTP server records the Cookie header of each request and answers with a
 * Set-Cookie header. The test then asserts both what the server received and what PrefsHelper kept
 * under "cookies".
 */
package com.solbefen.mh.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.solbefen.mh.util.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieInterceptorsTest {

    @Test
    public void sessionCookieIsSavedAndSentBack() throws Exception {
        // PrefsHelper needs its preferences set before the interceptors read or write the stored
        // cookie set.
        PrefsHelper.getInstance().setPrefs(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test.pref", Context.MODE_PRIVATE));
        final List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            List<String> cookie = exchange.getRequestHeaders().get("Cookie");
            // A request without a Cookie header is recorded as "", so received.get(0) can be
            // compared with an empty string.
            received.add(cookie == null ? "" : String.join(";", cookie));
            // The size is read after the add, so the first two requests get "sid=abc" and only the
            // third (size 3) gets "lang=en".
            exchange.getResponseHeaders().add("Set-Cookie", received.size() == 3 ? "lang=en" : "sid=abc");
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CookieSendInterceptor())
                    .addInterceptor(new CookieSaveInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            client.newCall(new Request.Builder().url(url).build()).execute().close();
            assertTrue(PrefsHelper.getStringSet("cookies").contains("sid=abc"));
            client.newCall(new Request.Builder().url(url).build()).execute().close();
            // Cookies are only checked once two calls have run, so both the empty first header and
            // the "sid=abc" echoed on the second are known.
            assertEquals("", received.get(0));
            assertEquals("sid=abc", received.get(1));
            client.newCall(new Request.Builder().url(url).build()).execute().close();
            // a later cookie of another name keeps the session cookie
            assertEquals(new HashSet<>(Arrays.asList("sid=abc", "lang=en")), PrefsHelper.getStringSet("cookies"));
        } finally {
            server.stop(0);
        }
    }
}
