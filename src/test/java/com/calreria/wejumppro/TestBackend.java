/*
 * Owns one BackendServer per JVM, started lazily on a free port, and publishes its address through
 * a system property that RequestManager reads. The other helpers drive the app's asynchronous
 * requests from the test thread. waitFor alternates advancing the paused main looper with short
 * real sleeps so that answers computed on pool threads get posted and delivered, and awaitAnswers
 * uses it to drain RequestManager's executor. logIn chains four requests through Probe callbacks,
 * each awaited on a latch before the next starts, because the login needs the code issued by the
 * first.
 */
package com.calreria.wejumppro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseRespEx;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.component.protocol.request.ConfigRequest;
import com.calreria.wejumppro.component.protocol.request.EntInfoRequest;
import com.calreria.wejumppro.component.protocol.request.NLoginRequest;
import com.calreria.wejumppro.component.protocol.request.SendSmsReq;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.RequestManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in the tests (and StartApp) run the app against, and helpers for driving the
 * app: call {@link #server()} before the app sends its first request, so the host setting
 * (system property wejumppro.backend) points RequestManager at it.
 */
public final class TestBackend {

    public static final String SEEDED_PHONE = "13800000000";

    private static BackendServer server;

    /**
     * Synchronized so that concurrent first calls start only one server; later calls return the
     * same instance and leave the property as it was set.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            // Port 0 lets the system choose a free port, which getAddress then reports as
            // host:port.
            server = BackendServer.start(0);
            System.setProperty("wejumppro.backend", server.getAddress());
        }
        return server;
    }

    /**
     * Runs the main looper until done holds; requests are answered on pool threads.
     */
    public static void waitFor(BooleanSupplier done) {
        // A 15-second real-time deadline; passing it fails the calling test with an assertion
        // error instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no request the app sent is queued or being answered on the
     * request pool: a test that started requests calls it before the app is torn down, so that no
     * answer reaches the app after the test has ended.
     */
    public static void awaitAnswers() {
        // Reaches RequestManager's private threadPool and that object's executor field by
        // reflection, so renaming either field breaks this helper.
        ThreadPoolExecutor pool = ReflectionHelpers.getField(
                ReflectionHelpers.getField(RequestManager.getInstance(), "threadPool"), "executor");
        // All three must hold together, because an answer still running on a pool thread could
        // post to the looper after it looked idle.
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && pool.getActiveCount() == 0
                && pool.getQueue().isEmpty());
    }

    /**
     * Logs phone in through the app's own requests (NSendSms, then NLogin with the code the
     * stand-in issued) and caches the token, then Config and EntInfo, as LoginActivity does: the
     * app is then logged in.
     */
    public static Token logIn(String phone) {
        Probe sms = new Probe();
        RequestManager.getInstance().sendRequest(new SendSmsReq(sms, phone));
        sms.await();
        Probe login = new Probe();
        // The code only exists after the SMS request has been answered, which is why that probe is
        // awaited first.
        RequestManager.getInstance().sendRequest(new NLoginRequest(login, phone, server().lastSmsCode(phone), 0));
        Token token = (Token) login.await();
        // The phone is set on the token before caching, so the cached token carries it.
        token.phone = phone;
        assertTrue(token.saveToCache());
        Probe config = new Probe();
        RequestManager.getInstance().sendRequest(new ConfigRequest(config));
        assertTrue(((BaseRespEx) config.await()).saveCacheData());
        Probe entInfo = new Probe();
        RequestManager.getInstance().sendRequest(new EntInfoRequest(entInfo));
        assertTrue(((BaseRespEx) entInfo.await()).saveCacheData());
        return token;
    }

    /**
     * A ProtocolCallback that records the first outcome of its request.
     */
    public static class Probe implements ProtocolCallback {
        /**
         * A count of one makes the first callback win: later ones see the count at zero and leave
         * the recorded outcome as it is.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile because the callbacks run on a different thread from the test, which reads
         * these fields after await.
         */
        public volatile BaseResponse response;
        public volatile ResultBase failure;
        public volatile boolean timedOut;

        public void onSucceeded(BaseResponse r) {
            if (done.getCount() > 0) {
                response = r;
            }
            done.countDown();
        }

        public void onFailed(ResultBase cause) {
            if (done.getCount() > 0) {
                failure = cause;
            }
            done.countDown();
        }

        public void onTimeout() {
            if (done.getCount() > 0) {
                timedOut = true;
            }
            done.countDown();
        }

        /**
         * A cancel only releases the waiter, so await then returns null with no failure or timeout
         * recorded.
         */
        public void onCanceled() {
            done.countDown();
        }

        public boolean isEnabled() {
            return true;
        }

        /**
         * Waits for the outcome; returns the response (null if it failed).
         */
        public BaseResponse await() {
            try {
                assertTrue("no answer", done.await(15, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Null unless the request succeeded, whether it failed, timed out or was cancelled.
            return response;
        }

        public ResultBase awaitFailure() {
            await();
            assertNotNull("expected a failure, got " + response, failure);
            return failure;
        }
    }
}
