/*
 * Tests the network layer's URL building, headers, paging query, error parsing and server clock
 * offset. call starts a JDK HttpServer on a free local port that answers every request with 403
 * and the body the Answer gives. It points the API base at that server through a system property,
 * then sends a paged GET through ApiManager. It waits until the listener's onError has stored the
 * parsed error. The property is restored in finally so that later tests reach the shared server
 * again.
 */
package com.raldaria.program.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldaria.net.api.ApiBaseManager.RequestType;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.ErrorResponseParser;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.net.api.ImageLoader;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.model.api.core.PageResult;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.raldaria.program.AppTest;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.Pagination;
import com.raldaria.program.model.api.core.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiLayerTest extends AppTest {

    @Test
    public void urlsTakeTheResourcePathAndTheDefaultQuery() {
        ServerConfig config = new ServerConfig();
        ApiParams params = new ApiParams();
        params.setPath("12");
        // The params' path is appended after the resource name, so resource loans with path 12
        // becomes loans/12 under the API base.
        assertEquals(server.apiUrl() + "loans/12", config.buildApiUrl(RequestType.JsonGet, "loans", params));

        Map<String, String> extra = new HashMap<>();
        extra.put("from", "web");
        extra.put("id", "a b");
        HttpUrl url = HttpUrl.parse(config.buildSignedUrl(true, "protocol", extra));
        // The base is compared with the query removed, and the query is read by name, so no
        // parameter order is assumed.
        assertEquals(server.siteUrl() + "h5/protocol", url.newBuilder().query(null).build().toString());
        // The builder's own from=app wins over the caller's from=web. id keeps its value, which
        // decodes back to a b.
        assertEquals("app", url.queryParameter("from"));
        assertEquals("a b", url.queryParameter("id"));
    }

    @Test
    public void aRequestCarriesPagingAndHeadersAndItsErrorBodyReachesTheListener() throws Exception {
        Map<String, String> seen = new HashMap<>();
        // The server's clock is set 1000 seconds behind local time, so the offset taken from
        // x-timestamp should be 1000, allowing 2 seconds for the call.
        long serverTime = System.currentTimeMillis() / 1000 - 1000;
        ApiErrorResponse error = call(exchange -> {
            // The query and headers are recorded inside the answer, so they can be checked after
            // the call returns.
            seen.put("query", exchange.getRequestURI().getQuery());
            seen.put("uid", exchange.getRequestHeaders().getFirst("UID"));
            seen.put("agent", exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.getResponseHeaders().set("x-timestamp", String.valueOf(serverTime));
            return "{\"code\":\"identity.error.forbidden\",\"message\":\"无权访问\"}";
        });
        HttpUrl url = HttpUrl.parse("http://h/?" + seen.get("query"));
        // A fresh Pagination puts offset 0 and limit 100 into the query, and the UID header set on
        // the params arrives unchanged.
        assertEquals("0", url.queryParameter("offset"));
        assertEquals("100", url.queryParameter("limit"));
        assertEquals("7", seen.get("uid"));
        assertTrue(seen.get("agent").endsWith("okhttp/3.3.0 clientid/1005"));

        assertEquals("identity.error.forbidden", error.getCode());
        // The error body's code and message reach the listener.
        assertEquals("无权访问", error.getFullMessage());
        // the error's header still sets the clock: local minus server seconds
        assertEquals(1000, ServerConfig.getServerTimeOffset(), 2);
    }

    @Test
    public void anUnreadableErrorBodyFallsBackToTheHttpMessage() throws Exception {
        // With a non-JSON body the code stays null, and the message is a fixed prefix with the
        // HTTP reason phrase after a newline.
        ApiErrorResponse error = call(exchange -> "<html>busy</html>");
        assertNull(error.getCode());
        assertTrue(error.getFullMessage().startsWith("调用服务失败："));
        assertTrue(error.getFullMessage().endsWith("\nForbidden"));
    }

    @Test
    public void aPageWithNullCountsAndAnImageWithoutListenerAreTakenQuietly() {
        ListResponseParser<LoanSummary> parser = new ListResponseParser<>(new TypeToken<List<LoanSummary>>() {});
        // Null total, offset and count parse without error, and the total becomes 0.
        PageResult<LoanSummary> page = parser.parsePagedResult(new JsonParser().parse("{\"total\": null, \"offset\": null, \"count\": null, \"items\": []}"));
        assertEquals(0, page.getItems().size());
        assertEquals(0, (int) page.getPagination().getTotal());

        // The call has null last arguments, and the test passes as long as it returns without
        // throwing.
        ImageLoader.loadImage(RuntimeEnvironment.getApplication(), server.siteUrl() + "images/group1.png", 0, null, null);
    }

    interface Answer {
        String body(com.sun.net.httpserver.HttpExchange exchange);
    }

    /** Sends a paged GET with a UID header to a local server answering 403 with the given body. */
    private static ApiErrorResponse call(Answer answer) throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress below.
        HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", exchange -> {
            byte[] body = answer.body(exchange).getBytes(StandardCharsets.UTF_8);
            // Every request gets status 403, with the body length declared before the body is
            // written.
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        local.start();
        System.setProperty("lending.api.url", "http://127.0.0.1:" + local.getAddress().getPort() + "/");
        try {
            ApiParams params = new ApiParams();
            params.setPagination(new Pagination());
            params.getHeaders().put("UID", "7");
            ApiErrorResponse[] error = {null};
            new ApiManager().sendRequest(RuntimeEnvironment.getApplication(), RequestType.JsonGet, "loans", params,
                    new ApiListener<Object>() {
                        @Override
                        public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
                            // The listener is given status 0 even though the server answered 403.
                            assertEquals(0, statusCode);
                            error[0] = response;
                        }
                    }, new ErrorResponseParser());
            // The request runs asynchronously, so the looper is idled until onError has stored the
            // response.
            idleUntil(() -> error[0] != null);
            return error[0];
        } finally {
            // Restores the shared server's API URL before stopping the local one, so the tests
            // that follow are unaffected.
            System.setProperty("lending.api.url", server.apiUrl());
            local.stop(0);
        }
    }
}
