package com.zhy.http.okhttp.o00QO0O;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Part of the small replacement for the HTTP helper library (not served): the callback of a
 * request, under the names the app calls.
 */
public abstract class o00QO0O {
    /** The request failed. */
    public abstract void oQoOQOo(Call call, Response response, Exception exception, int id);

    /** The body of a successful answer. */
    public abstract void oQoOQOo(String response, int id);
}
