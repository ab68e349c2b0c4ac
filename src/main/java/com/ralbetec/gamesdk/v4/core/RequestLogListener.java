/*
 * Logs the outcome of requests whose results are not otherwise used. One object serves as both
 * success and error listener. The label from RalbetecGameSDK's factory methods prefixes each line,
 * as in "feedback: {...}", with successes at debug level and failures at error level.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs the answer of a request whose result the SDK does not use.
 */
final class RequestLogListener implements Response.Listener, Response.ErrorListener {
    final RalbetecGameSDK sdk;
    private final String what;

    RequestLogListener(final RalbetecGameSDK sdk, final String what) {
        this.sdk = sdk;
        this.what = what;
    }

    @Override
    public final void onResponse(final Object o) {
        sdk.logger.debug(sdk.tag, what + ": " + o);
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        sdk.logger.error(sdk.tag, what + ": " + volleyError);
    }
}
