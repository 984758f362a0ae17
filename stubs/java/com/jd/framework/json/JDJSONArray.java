package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app SDK's JSON array. Hands on to fastjson and wraps the objects it holds.
 */
public class JDJSONArray {

    final JSONArray json;

    JDJSONArray(JSONArray json) {
        this.json = json;
    }

    public int size() {
        return json.size();
    }

    public JDJSONObject getJSONObject(int index) {
        JSONObject value = json.getJSONObject(index);
        return value == null ? null : new JDJSONObject(value);
    }

    public String toJSONString() {
        return JSON.toJSONString(json);
    }
}
