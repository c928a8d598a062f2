package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.o00QO0O.o00QO0O;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Small replacement for the HTTP helper library (not served), under the names the app calls: it
 * posts a string with okhttp and answers its callback on the main thread. Any failure, a missing
 * URL included, reaches the callback's error method.
 */
public final class oQoOQOo_2 {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private oQoOQOo_2() {
    }

    /** A POST of a string. */
    public static PostStringBuilder o00QO0O() {
        return new PostStringBuilder();
    }

    public static final class PostStringBuilder {
        private String url;
        private String content = "";
        private MediaType mediaType;

        /** The URL. */
        public PostStringBuilder oQoOQOo(String url) {
            this.url = url;
            return this;
        }

        /** The body. */
        public PostStringBuilder o00QO0O(String content) {
            this.content = content;
            return this;
        }

        /** The body's media type. */
        public PostStringBuilder oQoOQOo(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /** Builds the call. */
        public RequestCall oQoOQOo() {
            return new RequestCall(this);
        }
    }

    public static final class RequestCall {
        private final PostStringBuilder request;
        private final OkHttpClient.Builder clientBuilder = client.newBuilder();

        RequestCall(PostStringBuilder request) {
            this.request = request;
        }

        /** The read timeout in milliseconds. */
        public RequestCall O0oO00o(long millis) {
            clientBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        /** The write timeout in milliseconds. */
        public RequestCall oQoOQOo(long millis) {
            clientBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        /** The connect timeout in milliseconds. */
        public RequestCall o00QO0O(long millis) {
            clientBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        /** Sends the request; the callback hears the body of a successful answer, or the error. */
        public void o00QO0O(o00QO0O callback) {
            Request httpRequest;
            try {
                httpRequest = new Request.Builder().url(request.url)
                        .post(RequestBody.create(request.mediaType, request.content)).build();
            } catch (RuntimeException e) {
                mainHandler.post(() -> callback.oQoOQOo(null, null, e, 0));
                return;
            }
            clientBuilder.build().newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callback.oQoOQOo(call, null, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        String body = response.body().string();
                        mainHandler.post(() -> callback.oQoOQOo(body, 0));
                    } catch (IOException e) {
                        mainHandler.post(() -> callback.oQoOQOo(call, response, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
