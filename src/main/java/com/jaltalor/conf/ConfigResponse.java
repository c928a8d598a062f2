package com.jaltalor.conf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

/**
 * The remote config: its code, the app's settings and the ad config.
 */
public class ConfigResponse {
    public int code;
    public JSONObject data;
    public AdConfig adData = new AdConfig();

    public ConfigResponse copy() {
        return JSON.parseObject(JSON.toJSONString(this), ConfigResponse.class);
    }

    public boolean isDataEqual(JSONObject other) {
        return Objects.equals(data, other);
    }
}
