/*
 * Runs HttpEngine against a local HTTP server that is started fresh for each test on a free
 * loopback port. The listener records callbacks in a thread-safe list, and the ended latch opens
 * on success, failure or timeout. One test checks that a post receives only onExecute and
 * onSuccess, with the echoed body and its charset; the other cancels a request parked on /hang and
 * checks that no further callback arrives after onExecute.
 */
package com.calreria.libs.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calreria.libs.net.http.request.HttpRequest;
import com.calreria.libs.net.http.request.RequestConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpEngineTest {

    private HttpServer server;
    /**
     * Holds the /hang handler until the test or stopServer releases it.
     */
    private final CountDownLatch hang = new CountDownLatch(1);
    private final CountDownLatch ended = new CountDownLatch(1);
    /**
     * Callbacks arrive on engine threads while the test thread reads the list, hence a concurrent
     * list.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    /** Records the callbacks; onSuccess keeps the body with its charset. */
    private final RequestListener listener = new RequestListener() {
        public void onStart(RequestConfig r) { } // races with onExecute: enqueue submits the task first
        public void onExecute(RequestConfig r) { events.add("execute"); }
        public void onComplete(RequestConfig r) { events.add("complete"); }
        public void onTimeout(RequestConfig r) { events.add("timeout"); ended.countDown(); }
        public void onSuccess(RequestConfig r, HttpResult result) {
            // The charset is the one the server names in its Content-Type, so the expected text
            // reads utf-8.
            events.add("success " + result.getInfo().charset + " " + new String(result.getInfo().data));
            ended.countDown();
        }
        public void onFailure(RequestConfig r, HttpResult result) { events.add("failure"); ended.countDown(); }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which post reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A pooled executor keeps a blocked /hang exchange from stalling other exchanges.
        server.setExecutor(Executors.newCachedThreadPool());
        // Echoes the posted body upper-cased; /hang never answers.
        server.createContext("/index.php", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            byte[] reply = body.toString("UTF-8").toUpperCase().getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length sent is the exact reply length, so the client reads the whole body.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/hang", exchange -> {
            try {
                // Waits until the latch is released; an interrupt also ends the wait.
                hang.await();
            } catch(InterruptedException e) {
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Releases any hanging handler before stopping, so its thread can close the exchange.
        hang.countDown();
        server.stop(0);
    }

    private HttpRequest post(String path, long timeout) {
        HttpRequest request = new HttpRequest();
        // The body is plain ASCII JSON, which the server echoes upper-cased.
        request.setEntity(new ByteArrayEntity("{\"funcname\":\"ping\"}".getBytes()));
        request.setId(7);
        request.setTimeout(timeout);
        request.setUrl("http://localhost:" + server.getAddress().getPort() + path);
        return request;
    }

    @Test
    public void postGetsTheBodyOnSuccessAndNothingElse() throws Exception {
        new HttpEngine(RuntimeEnvironment.getApplication()).execute(post("/index.php", 30000), listener);

        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // Gives late callbacks, such as onComplete, time to be recorded before the list is
        // compared.
        Thread.sleep(200);
        // Exactly execute and success: onComplete, onFailure and onTimeout must not have been
        // called.
        assertEquals(List.of("execute", "success utf-8 {\"FUNCNAME\":\"PING\"}"), events);
    }

    @Test
    public void cancelledRequestHearsNothingMore() throws Exception {
        HttpEngine engine = new HttpEngine(RuntimeEnvironment.getApplication());
        HttpRequest request = post("/hang", 500);
        engine.execute(request, listener);
        // Lets the request reach the server before it is cancelled.
        Thread.sleep(300);
        engine.cancel(request);
        // Lets the server close the connection only after the cancel, so that outcome must not
        // reach the listener.
        hang.countDown();

        // No success, failure or timeout may arrive within 2 seconds of the cancel.
        assertFalse(ended.await(2, TimeUnit.SECONDS));
        assertEquals(List.of("execute"), events);
    }
}
