/*
 * Builds JSONObjects of one to three string pairs, each overload extending the one with fewer
 * pairs. It also reads strings or ints with defaults instead of exceptions.
 */
package com.tallazo.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the small JSON objects sent to Unity and reads fields of the ones Unity sends.
 */
public class JsonUtil {
    public static JSONObject GetJsonData(String key1, String value1) {
        JSONObject json = new JSONObject();
        try {
            // A null value removes the key instead of storing it. A failed put is only printed,
            // and the object is returned as it stands.
            json.put(key1, value1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject GetJsonData(String key1, String value1, String key2, String value2) {
        JSONObject json = GetJsonData(key1, value1);
        try {
            // A repeated key overwrites the earlier pair, so GetJsonData("a","1","a","2") yields
            // {"a":"2"}.
            json.put(key2, value2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject GetJsonData(String key1, String value1, String key2, String value2, String key3, String value3) {
        JSONObject json = GetJsonData(key1, value1, key2, value2);
        try {
            json.put(key3, value3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // "" for a missing key or a null object
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        // optString gives the text of a non-string value, so a stored 5 comes back as "5".
        return json.optString(key, "");
    }

    // 0 for a missing key or a null object
    public static int getInt(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        // optInt also accepts numeric strings and truncates, so "12" gives 12 and 3.7 gives 3.
        return json.optInt(key, 0);
    }
}
