/*
 * Requests built here run on one shared okhttp3 client. execute calls onBefore on the caller's
 * thread and parses on okhttp's thread, then posts onResponse and onAfter to the main looper. A
 * network failure, a non-2xx status or a parse exception posts onError and onAfter instead.
 */
package com.network.http.client;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the app's HTTP client library: newRequest().url(..).addParam(..).build().execute(cb)
 * POSTs a form with okhttp3, asynchronously. The app's URLs name hosts that do not exist here, so
 * every request goes to the base URL of the system property "chat.server" with the URL's own path
 * and query.
 */
public class HttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static FormRequestBuilder newRequest() {
        return new FormRequestBuilder();
    }

    public static class FormRequestBuilder {

        private String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public FormRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public FormRequestBuilder addParam(String name, String value) {
            form.add(name, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(serverUrl(url)).post(form.build()).build());
        }
    }

    static String serverUrl(String url) {
        String server = System.getProperty("chat.server");
        if (server == null) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.get(url);
        String query = httpUrl.encodedQuery();
        return server + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    public static class RequestCall {

        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            final int id = 0;
            callback.onBefore(request, id);
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, id);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                                callback.onAfter(id);
                            }
                        });
                    } catch (Exception e) {
                        fail(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                            callback.onAfter(id);
                        }
                    });
                }
            });
        }
    }
}
