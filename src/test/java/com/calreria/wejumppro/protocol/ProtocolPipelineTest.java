/*
 * Sends requests through RequestManager.getInstance().sendRequest, as the app does, and reads each
 * outcome from a TestBackend.Probe: await for the parsed entity, awaitFailure for the ResultBase
 * of a failure, and timedOut for a request that timed out. One test checks a parsed AppInitEntity.
 * The other walks through a business error, a reply without "result", a closed port and a socket
 * that never answers. It points the static RequestManager.baseUrl at temporary loopback servers
 * and restores it in finally.
 */
package com.calreria.wejumppro.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.TestBackend;
import com.calreria.wejumppro.TestBackend.Probe;
import com.calreria.wejumppro.component.protocol.request.AppInitRequest;
import com.calreria.wejumppro.component.protocol.request.ConfigRequest;
import com.calreria.wejumppro.component.protocol.request.NLoginRequest;
import com.calreria.wejumppro.entity.AppInitEntity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Requests through RequestManager.sendRequest, as the app sends them, against the backend
 * stand-in and a few broken servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolPipelineTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Kept so the entity can be compared with this server's own address.
        server = TestBackend.server();
    }

    @Test
    public void aRequestIsAnsweredWithTheParsedEntity() {
        Probe cb = new Probe();
        // sendRequest must return a positive value for a request it accepted.
        assertTrue(RequestManager.getInstance().sendRequest(new AppInitRequest(cb, true)) > 0);

        AppInitEntity init = (AppInitEntity) cb.await();
        assertEquals(0, init.mCheckVersion);
        // The "idc" host handed to the app must be this server's address.
        assertEquals(server.getAddress(), init.mHostMap.get("idc"));
    }

    @Test
    public void eachKindOfFailureReachesTheCallback() throws Exception {
        // the server's business error, with its message
        Probe wrongCode = new Probe();
        // The code "1" is taken as a wrong verification code, so the server answers with a
        // business error.
        RequestManager.getInstance().sendRequest(new NLoginRequest(wrongCode, TestBackend.SEEDED_PHONE, "1", 0));
        ResultBase business = wrongCode.awaitFailure();
        assertTrue(business instanceof BusinessErrorResult);
        // For a business error the payload is a ResponseStatus holding the server's message.
        assertEquals("验证码错误", ((ResponseStatus) business.payload).message);

        String url = RequestManager.baseUrl;
        // Port 0 on loopback lets the system choose a free port for the temporary HTTP server.
        HttpServer noResult = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noResult.createContext("/", ex -> {
            // The reply is valid JSON with code 0 but no "result" field.
            byte[] body = "{\"code\":0,\"msg\":\"ok\"}".getBytes("utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        noResult.start();
        // This socket accepts connections into its backlog of 10 but never reads or replies.
        ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        ServerSocket closed = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // Binding and then closing leaves a port with no listener.
        closed.close();
        try {
            // a reply without "result"
            RequestManager.baseUrl = "http://127.0.0.1:" + noResult.getAddress().getPort() + "/index.php";
            Probe empty = new Probe();
            RequestManager.getInstance().sendRequest(new ConfigRequest(empty));
            ResultBase emptyResult = empty.awaitFailure();
            assertTrue(emptyResult instanceof EmptyResponseResult);
            assertEquals(104, ((ResponseStatus) emptyResult.payload).code);

            // nobody listening
            RequestManager.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/index.php";
            Probe unreachable = new Probe();
            RequestManager.getInstance().sendRequest(new ConfigRequest(unreachable));
            // A connection failure carries the thrown exception as its payload.
            assertTrue(unreachable.awaitFailure().payload instanceof Throwable);

            // a server that never answers: the stale-request check times the request out
            RequestManager.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/index.php";
            Probe slow = new Probe();
            // A subclass overrides the timeout to 300 ms so the test does not wait for the
            // default.
            RequestManager.getInstance().sendRequest(new ConfigRequest(slow) {
                @Override
                public int getTimeoutMs() {
                    return 300;
                }
            });
            // A timed-out request delivers no entity: await returns null and timedOut is set.
            assertNull(slow.await());
            assertTrue(slow.timedOut);
        } finally {
            RequestManager.baseUrl = url;
            // stop(0) shuts the HTTP server down without waiting for open exchanges.
            noResult.stop(0);
            silent.close();
        }
    }
}
