// Stand-in for Umeng push's UMessage: a push message in Umeng's JSON form
// {"display_type": "notification"|"custom", "body": {"title", "text", "custom", "builder_id"}, "extra": {...}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String display_type, title, text, custom;
    public int builder_id;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) throws JSONException {
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = new JSONObject();
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
        JSONObject ex = json.optJSONObject("extra");
        if (ex == null) return;
        for (Iterator<String> it = ex.keys(); it.hasNext(); ) {
            String key = it.next();
            extra.put(key, ex.getString(key));
        }
    }
}
