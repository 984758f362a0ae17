package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app SDK's JSON object. Hands on to fastjson; the opt* reads follow the
 * org.json habit of giving "", 0 or false for an absent key, and nested values come back wrapped.
 */
public class JDJSONObject {

    final JSONObject json;

    public JDJSONObject() {
        this(new JSONObject());
    }

    JDJSONObject(JSONObject json) {
        this.json = json;
    }

    /**
     * Null for null or empty text, as fastjson gives.
     */
    public static JDJSONObject parseObject(String text) {
        JSONObject parsed = JSON.parseObject(text);
        return parsed == null ? null : new JDJSONObject(parsed);
    }

    public static String toJSONString(JDJSONObject object) {
        return JSON.toJSONString(object.json);
    }

    public void put(String key, Object value) {
        json.put(key, value);
    }

    public String optString(String key) {
        String value = json.getString(key);
        return value == null ? "" : value;
    }

    public int optInt(String key) {
        return json.getIntValue(key);
    }

    public long optLong(String key) {
        return json.getLongValue(key);
    }

    public boolean optBoolean(String key) {
        return json.getBooleanValue(key);
    }

    public JDJSONObject optJSONObject(String key) {
        JSONObject value = json.getJSONObject(key);
        return value == null ? null : new JDJSONObject(value);
    }

    public JDJSONArray optJSONArray(String key) {
        return getJSONArray(key);
    }

    /**
     * Null when the key is absent.
     */
    public JDJSONArray getJSONArray(String key) {
        com.alibaba.fastjson.JSONArray value = json.getJSONArray(key);
        return value == null ? null : new JDJSONArray(value);
    }
}
