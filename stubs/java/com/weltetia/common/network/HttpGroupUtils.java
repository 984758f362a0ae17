package com.weltetia.common.network;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

/**
 * Stand-in for the app's network entry point: one shared asynchronous request pool.
 */
public class HttpGroupUtils {
    private static final HttpGroup ASYNC_POOL = new HttpGroup();

    public static HttpGroup getHttpGroupaAsynPool() {
        return ASYNC_POOL;
    }
}
