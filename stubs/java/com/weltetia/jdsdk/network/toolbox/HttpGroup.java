package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.framework.json.JDJSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app SDK's asynchronous request pool: each added setting is POSTed as JSON to
 * http://host/api?functionId=... on its own background thread, and the answer goes to the
 * setting's listener on that thread.
 */
public class HttpGroup {

    /**
     * onReady comes first, then onEnd or onError.
     */
    public interface OnCommonListener {
        void onReady(HttpSettingParams params);

        void onEnd(HttpResponse response);

        void onError(HttpError error);
    }

    /**
     * Handed to onReady; the module reads nothing from it.
     */
    public static class HttpSettingParams {
    }

    public void add(final HttpSetting setting) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                send(setting);
            }
        }, "http-" + setting.functionId);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * An answer with an HTTP error status is an error answer: it reaches onError with its body's
     * code and message. A code inside a 200 answer is for onEnd to read. The listener is called
     * outside the try, so its own exceptions never turn an answer into an error.
     */
    private static void send(HttpSetting setting) {
        setting.listener.onReady(new HttpSettingParams());
        HttpResponse response = null;
        HttpError error = null;
        try {
            URL url = new URL("http://" + setting.host + "/api?functionId=" + setting.functionId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(JDJSONObject.toJSONString(setting.params).getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() < 400) {
                String body = read(connection.getInputStream());
                response = new HttpResponse(setting.useFastJsonParser ? JDJSONObject.parseObject(body) : null);
            } else {
                JSONObject body = JSON.parseObject(read(connection.getErrorStream()));
                error = new HttpError(body.getString("message"), body.getIntValue("code"));
            }
        } catch (Exception e) {
            error = new HttpError(e.getMessage(), 0);
        }
        if (response != null) {
            setting.listener.onEnd(response);
        } else {
            setting.listener.onError(error);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
