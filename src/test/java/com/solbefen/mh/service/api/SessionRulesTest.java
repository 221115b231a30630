/*
 * Tests three parts of session handling on their own. ResponseErrorMapper runs inside
 * Observable.flatMap over a Model whose error field is set. It must turn only "token_expired" and
 * "has_login" into an error whose message is that code, and pass every other code through as the
 * value, including the empty one. TokenRetryHandler is attached with retryWhen to a source that
 * fails once with "token_expired". TokenInterceptor sits in front of a last interceptor that
 * captures the request instead of sending it.
 */
package com.solbefen.mh.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solbefen.mh.AppHarness;
import com.solbefen.mh.service.entity.Model;
import com.solbefen.mh.util.PrefsHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of session upkeep (job 30): which error codes become errors, how they are retried, how the token is sent. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    @Test
    public void onlyTokenExpiredAndHasLoginBecomeErrors() throws Exception {
        for (String code : new String[]{"token_expired", "has_login"}) {
            Model<String> model = new Model<>();
            model.setError(code);
            TestObserver<Model<String>> out = Observable.just(model).flatMap(new ResponseErrorMapper<String>()).test();
            // The message is compared exactly, so the error must carry the bare code.
            out.assertError(e -> code.equals(e.getMessage()));
        }
        for (String code : new String[]{"", "permission_denied", "params_invalid", "login_failed"}) {
            Model<String> model = new Model<>();
            model.setError(code);
            // For these codes the stream must emit just that model as its only value.
            Observable.just(model).flatMap(new ResponseErrorMapper<String>()).test().assertValue(model);
        }
    }

    @Test
    public void expiredTokenIsFetchedAgainAndTheCallRetriedOtherErrorsPass() throws Exception {
        // The harness instance is not kept; it is only created before this test uses PrefsHelper
        // or the network.
        new AppHarness();
        // A known stale token lets the last assertion show that a new token was stored.
        PrefsHelper.putValue("token", "stale");
        AtomicInteger calls = new AtomicInteger();
        // defer runs the lambda again on each resubscription, so the counter counts attempts: the
        // first fails with exactly "token_expired", and the second emits "answer".
        TestObserver<String> retried = Observable.defer(() -> calls.getAndIncrement() == 0
                ? Observable.<String>error(new RuntimeException("token_expired")) : Observable.just("answer"))
                .retryWhen(new TokenRetryHandler()).test();
        // The retry finishes off the test thread, so the loop alternates between draining the main
        // looper and waiting up to 50 ms. It stops once a value arrives or after 100 rounds, about
        // 5 s.
        for (int i = 0; i < 100 && retried.valueCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            retried.await(50, TimeUnit.MILLISECONDS);
        }
        retried.assertValue("answer");
        // 2 means exactly one retry: one failed attempt and one successful one.
        assertEquals(2, calls.get());
        assertNotEquals("stale", PrefsHelper.getString("token", ""));

        // A message that only starts with "token_expired" is not retried, and the same exception
        // object must arrive as the error.
        RuntimeException other = new RuntimeException("token_expired later");
        Observable.error(other).retryWhen(new TokenRetryHandler()).test().assertError(other);
    }

    @Test
    public void storedTokenAndAgentAreAddedToEachRequest() throws Exception {
        new AppHarness();
        final Request[] seen = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).addInterceptor(chain -> {
            seen[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        Request request = new Request.Builder().url("http://127.0.0.1/2.1/user/get-user?a=1")
                .header("user-agent-custom", "old").build();
        // With an empty stored token the URL must have no token parameter at all.
        PrefsHelper.putValue("token", "");
        client.newCall(request).execute().close();
        assertNull(seen[0].url().queryParameter("token"));
        PrefsHelper.putValue("token", "t0k");
        client.newCall(request).execute().close();
        assertEquals("t0k", seen[0].url().queryParameter("token"));
        // The original parameter a=1 survives, so the token is added to the query instead of
        // replacing it.
        assertEquals("1", seen[0].url().queryParameter("a"));
        // One header with a value other than "old" shows that the caller's user-agent-custom
        // header is replaced, not duplicated.
        assertEquals(1, seen[0].headers("user-agent-custom").size());
        assertNotEquals("old", seen[0].header("user-agent-custom"));
    }
}
