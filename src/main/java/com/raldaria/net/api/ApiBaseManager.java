/*
 * Builds OkHttp requests from ApiParams, enqueues them and routes each outcome back to the caller.
 * executeRequest gets the URL and client from the ApiService, builds a GET, DELETE, POST or PUT
 * request, and records it in pendingCalls. It then enqueues the request with an OkCallback that
 * carries one of three ApiCallbackBase subclasses, chosen by the send method. Results reach the
 * per-request ApiListener through Runnable tasks that postToMain runs on the main looper. The
 * notify methods forward the raw JSON to one shared ApiResponseListener. pendingCalls is touched
 * both from the caller's thread and from OkHttp's callback threads, so every access locks on it.
 */
package com.raldaria.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.raldaria.core.service.ApiService;
import com.raldaria.core.service.ServiceFactory;
import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.log.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiBaseManager {

    private final String logTag = "ApiBaseManager";
    /**
     * OkCallback parses non-2xx bodies with this parser. When it is null, the parsed pair's second
     * element is null and ResponseFailureTask builds a generic error instead.
     */
    public ErrorResponseParser errorParser;
    /**
     * Passed to ServiceFactory on every request to pick the ApiService that builds the URL and the
     * client.
     */
    protected ServiceFactory.ServiceType apiConfig;
    /**
     * Maps each requestId to its request and client. An entry is added before enqueue and removed
     * when OkCallback sees a response or a failure.
     */
    private Map<String, Pair<Request, OkHttpClient>> pendingCalls = new HashMap<String, Pair<Request, OkHttpClient>>();
    /**
     * One shared observer that gets the raw JSON of every request, in addition to each request's
     * own ApiListener.
     */
    private ApiResponseListener responseListener;

    /**
     * first is null when JsonParser().parse throws JsonSyntaxException. second is null when first is null, when parser is null,
     * or when the parser throws JsonSyntaxException. Other exceptions propagate.
     */
    Pair<JsonElement, Object> parseResponse(String response, ResponseParser parser) {
        JsonElement json = null;
        Object result = null;
        try {
            json = new JsonParser().parse(response);
        } catch (JsonSyntaxException ex) {
            Logger.error(logTag, "fail to parse json: " + response + "with error: " + ex);
        }
        // The parser only ever sees a tree that parsed. For example, "{}" with a null parser
        // yields the pair ({}, null), and a parser is never called with null.
        if (json != null && parser != null) {
            try {
                result = parser.parse(json);
            } catch (JsonSyntaxException ex) {
                Logger.error(logTag, "fail to deserialize json: " + response + "with error: " + ex);
            }
        }
        return Pair.create(json, result);
    }

    /**
     * Maps the transport exception to a user-facing message. These three types are unrelated
     * subclasses of IOException, so the order of the checks does not change the result.
     */
    String getErrorMessage(IOException ex) {
        String msg;
        if (ex instanceof UnknownHostException) {
            msg = "网络错误：无法解析服务器地址，请稍后重试。";
        }
        else if (ex instanceof ConnectException) {
            msg = "网络错误：无法连接到服务器，请稍后重试。";
        }
        else if (ex instanceof SocketTimeoutException) {
            msg = "网络错误：连接服务器超时，请稍后重试。";
        }
        else {
            // Any other exception falls back to its own text, which can be null when it was
            // created without a message.
            msg = ex.getLocalizedMessage();
        }
        return msg;
    }


    /**
     * ImageGet and JsonGet both send a plain GET. ImageGet differs only in that OkCallback leaves
     * the body unread so ImageCallback can take the raw bytes.
     */
    public enum RequestType {
        JsonGet,
        JsonPut,
        JsonPost,
        JsonDelete,
        ImageGet
    }

    /* package */
    Map<String, HeaderEntry> headersToMap(Headers headers) {
        // Create a map that ignores the case of keys.
        Map<String, HeaderEntry> map = new TreeMap<String, HeaderEntry>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            Set<String> names = headers.names();
            for (String name : names) {
                // Headers.get returns the last value for a name, so two Set-Cookie headers
                // collapse into one entry holding the later value. Null headers give an empty map.
                map.put(name, new HeaderEntry(name, headers.get(name)));
            }
        }
        return map;
    }

    /**
     * Copies every post field into a URL-encoded form body. With null params or no fields the body
     * is empty but still present, so POST and PUT always carry a body.
     */
    private FormBody buildFormBody(ApiParams apiParams) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (apiParams != null && apiParams.getPostFields() != null) {
            for (String key : apiParams.getPostFields().keySet()) {
                bodyBuilder.add(key, apiParams.getPostFields().get(key));
            }
        }
        return bodyBuilder.build();
    }

    /**
     * Each param is appended after any query already in apiUrl. Iteration over a HashMap gives no
     * fixed order for the appended params.
     */
    private HttpUrl.Builder applyQueryParams(ApiParams apiParams, HttpUrl.Builder urlBuilder) {
        if (apiParams != null && apiParams.getQueryParams() != null) {
            for (String key : apiParams.getQueryParams().keySet()) {
                urlBuilder.addQueryParameter(key, apiParams.getQueryParams().get(key));
            }
        }
        return urlBuilder;
    }

    /**
     * Adds the caller's headers, skipping null values, then always appends a User-Agent. addHeader
     * appends rather than replaces, so a caller-supplied User-Agent is sent alongside this one.
     */
    private Request.Builder applyHeaders(ApiParams apiParams, Request.Builder requestBuilder) {
        if (apiParams != null && apiParams.getHeaders() != null) {
            for (String key : apiParams.getHeaders().keySet()) {
                String value = apiParams.getHeaders().get(key);
                if (value != null) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }

        String versionName = LjsApplication.getVersionName();

        String agent = "okhttp/3.3.0 clientid/1005";

        // With a version name V the header becomes "exampleandroid/V " followed by the fixed
        // agent. Without one, only the fixed agent is sent.
        if (versionName != null) {
            agent = "exampleandroid/" + versionName + " " + agent;
        }
        requestBuilder.addHeader("User-Agent", agent);

        return requestBuilder;
    }

    /**
     * Returns null for POST and PUT, which executeRequest never routes here.
     */
    private Request buildBodilessRequest(
            OkHttpClient client, Context context,
            RequestType requestType,
            String apiUrl,
            ApiParams apiParams) {
        Request request = null;
        Request.Builder requestBuilder = new Request.Builder();
        applyHeaders(apiParams, requestBuilder);
        // apiUrl must be an absolute http or https URL, because HttpUrl.parse returns null for
        // anything else.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(apiUrl).newBuilder();
        applyQueryParams(apiParams, urlBuilder);
        HttpUrl httpUrl = urlBuilder.build();
        requestBuilder.url(httpUrl);
        switch (requestType) {
            case ImageGet:
            case JsonGet:
                request = requestBuilder.get().build();
                break;
            case JsonDelete:
                request = requestBuilder.delete().build();
                break;
            default:
                break;
        }
        return request;
    }

    private Request buildBodyRequest(
            OkHttpClient client, Context context,
            RequestType requestType,
            String apiUrl,
            ApiParams apiParams) {

        Request.Builder requestBuilder = new Request.Builder();
        applyHeaders(apiParams, requestBuilder);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(apiUrl).newBuilder();
        applyQueryParams(apiParams, urlBuilder);
        HttpUrl httpUrl = urlBuilder.build();
        requestBuilder.url(httpUrl);

        Request request = null;
        FormBody formBody = buildFormBody(apiParams);
        // Only POST and PUT produce a request here; executeRequest sends every other type to
        // buildBodilessRequest.
        switch (requestType) {
            case JsonPost:
                request = requestBuilder.post(formBody).build();
                break;
            case JsonPut:
                request = requestBuilder.put(formBody).build();
                break;
            default:
                break;
        }
        return request;
    }

    private void trackCall(String requestId, Request request, OkHttpClient client) {
        // Locked because removeCall runs on OkHttp's callback threads while this runs on the
        // caller's thread, and a HashMap does not tolerate concurrent change.
        synchronized (pendingCalls) {
            pendingCalls.put(requestId, Pair.create(request, client));
        }
    }

    /* package */
    final void removeCall(String requestId) {
        // Called by OkCallback once a response or failure arrives, and by cancelRequest. Removing
        // an id that is not present does nothing.
        synchronized (pendingCalls) {
            pendingCalls.remove(requestId);
        }
    }



    public ServiceFactory.ServiceType getApiConfig() {
        return this.apiConfig;
    }

    /**
     * Returns a fresh UUID that names the call in pendingCalls. The request is sent
     * asynchronously, and its result arrives later through OkCallback and the given callback.
     */
    protected String executeRequest(Context context, RequestType requestType, String resourceName, ApiParams apiParams, ApiListener listener, ApiCallbackBase callback) {

        ApiService provider = getHttpClientProvider();
        String apiUrl = provider.buildApiUrl(requestType, resourceName, apiParams);
        String requestDescription = "{url :" + apiUrl + ", requestType: " + requestType + ", resourceName: " + resourceName + ", params: " + apiParams + "}";
        Logger.debug(logTag, "loadData: " + requestDescription);
        // The same client object is stored with the request so that cancelAll can reach its
        // dispatcher.
        OkHttpClient client = provider.createHttpClient(context);
        String requestId = UUID.randomUUID().toString();
        Request request = null;
        // GET, DELETE and image requests go to the bodiless builder; POST and PUT go to the
        // form-body builder.
        switch (requestType) {
            case ImageGet:

                request = buildBodilessRequest(client, context, requestType, apiUrl, apiParams);
                break;
            case JsonGet:
                request = buildBodilessRequest(client, context, requestType, apiUrl, apiParams);
                break;
            case JsonDelete:
                request = buildBodilessRequest(client, context, requestType, apiUrl, apiParams);
                break;
            case JsonPost:
            case JsonPut:
                request = buildBodyRequest(client, context, requestType, apiUrl, apiParams);
                break;
            default:
                break;
        }

        if (request != null) {
            if (callback != null) {
                // Gives the callback the final Request before it is sent; the base hook does
                // nothing.
                callback.onRequestBuilt(request);
            }
            // OkCallback receives apiUrl for its error verbs and the descriptive string as its
            // requestDescription.
            this.trackCall(requestId, request, client);
            // Tracking must come before enqueue: OkCallback removes the id on another thread, and
            // a put after a fast completion would leave an entry behind that cancelAll would still
            // see.
            client.newCall(request).enqueue(
                    new OkCallback(this, requestDescription, requestId, listener, apiUrl, requestType, callback)
            );
        }

        return requestId;
    }

    /**
     * ParsingCallback runs every success notification, for both the manager and the listener, on
     * the main thread in the order success, then complete.
     */
    public String sendRequest(Context context, RequestType requestType, String resourceName, ApiParams apiParams, ApiListener listener, ResponseParser responseParser) {
        return executeRequest(context, requestType, resourceName, apiParams, listener, new ParsingCallback(this, responseParser, listener));
    }

    /**
     * Each notify method does nothing without a responseListener. It runs on whatever thread calls
     * it: the main thread from the task classes, or OkHttp's thread from DirectCallback.
     */
    protected void notifySuccess(int statusCode, Map<String, HeaderEntry> headers, JsonElement bodyJson) {
        if (this.responseListener != null) {
            responseListener.onSuccess(statusCode, headers, bodyJson);
        }
    }

    public void setResponseListener(ApiResponseListener listener) {
        responseListener = listener;
    }

    /**
     * A new Handler bound to the main looper queues the runnable, so it runs later on the UI
     * thread, never inside the caller.
     */
    protected void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Drops the id from pendingCalls, so cancelAll no longer reaches the client through this
     * entry.
     */
    public void cancelRequest(String requestId) {
        this.removeCall(requestId);
    }

    /**
     * Asks ServiceFactory for the service matching apiConfig on each call; executeRequest calls it
     * once per request.
     */
    public ApiService getHttpClientProvider() {
        return ServiceFactory.createService(this.getApiConfig());
    }

    /**
     * DirectCallback tells the manager's listener on OkHttp's thread and moves only the
     * ApiListener calls to the main thread.
     */
    public String sendRequestWithCallback(Context context, RequestType requestType, String resourceName, ApiParams apiParams, ApiListener listener, ResponseParser responseParser) {
        return executeRequest(context, requestType, resourceName, apiParams, listener, new DirectCallback(this, responseParser, listener));
    }

    protected void notifyComplete(int statusCode, Map<String, HeaderEntry> headers, JsonElement bodyJson) {
        if (this.responseListener != null) {
            responseListener.onComplete(statusCode, headers, bodyJson);
        }
    }

    /**
     * ImageCallback reads the raw bytes itself. This relies on OkCallback leaving the body unread,
     * which it does only for ImageGet.
     */
    public String sendImageRequest(Context context, RequestType requestType, String resourceName, ApiParams apiParams, ApiListener listener, ResponseParser responseParser) {
        return executeRequest(context, requestType, resourceName, apiParams, listener, new ImageCallback(this, listener));
    }

    /**
     * Cancels every queued and running call on the dispatcher of each client that still has a
     * tracked call, including calls on that client that were never tracked. OkCallback.onFailure
     * sees these as cancelled and posts no error.
     */
    public void cancelAll() {
        Set<OkHttpClient> clients = getActiveClients();
        for (OkHttpClient client : clients) {
            client.dispatcher().cancelAll();
        }
    }

    /**
     * Receives the real status code. ResponseFailureTask then calls notifyError with 0.
     */
    protected void notifyIntercept(int statusCode, Map<String, HeaderEntry> headers, JsonElement bodyJson) {
        if (this.responseListener != null) {
            responseListener.onIntercept(statusCode, headers, bodyJson);
        }
    }

    /* package */
    Set<OkHttpClient> getActiveClients() {
        // Copies the clients into a new set under the lock, so cancelAll can cancel without
        // holding it. The set removes duplicates when several calls share a client.
        Set<OkHttpClient> clients = new HashSet<OkHttpClient>();
        synchronized (pendingCalls) {
            for (String requestId : pendingCalls.keySet()) {
                Pair<Request, OkHttpClient> call = pendingCalls.get(requestId);
                if (call.second != null) {
                    clients.add(call.second);
                }
            }
        }
        return clients;
    }

    protected void notifyError(int statusCode, Map<String, HeaderEntry> headers, JsonElement bodyJson) {
        if (this.responseListener != null) {
            responseListener.onError(statusCode, headers, bodyJson);
        }
    }

    /* package */
    class ApiCallbackBase {
        /**
         * Called once with the built request, before it is enqueued.
         */
        void onRequestBuilt(Request request) {
        }

        /**
         * Called by OkCallback on OkHttp's thread only for 2xx responses whose body could be read.
         * json is null for ImageGet.
         */
        void onSuccess(Call call, Response response, String json) {
        }
    }
}
