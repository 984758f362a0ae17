package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

/**
 * Stand-in for the app SDK's answer: the parsed JSON body {code, message, data}.
 */
public class HttpResponse {
    private final JDJSONObject fastJsonObject;

    HttpResponse(JDJSONObject fastJsonObject) {
        this.fastJsonObject = fastJsonObject;
    }

    public JDJSONObject getFastJsonObject() {
        return fastJsonObject;
    }
}
