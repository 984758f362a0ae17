package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

/**
 * Stand-in for the app SDK's request description: where it goes, which function it calls, its
 * JSON params and who hears the answer. HttpGroup.add sends it.
 */
public class HttpSetting {
    String host;
    String functionId;
    boolean useFastJsonParser;
    final JDJSONObject params = new JDJSONObject();
    HttpGroup.OnCommonListener listener;

    public void setHost(String host) {
        this.host = host;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    /**
     * Without it the answer body is not parsed and getFastJsonObject gives null.
     */
    public void setUseFastJsonParser(boolean useFastJsonParser) {
        this.useFastJsonParser = useFastJsonParser;
    }

    public void putJsonParam(String key, Object value) {
        params.put(key, value);
    }

    public void setListener(HttpGroup.OnCommonListener listener) {
        this.listener = listener;
    }
}
