/*
 * A serializable map of URL parameters held as strings. The primitive put overloads turn values
 * into text, and the String overload skips empty keys or values. getUrlParams returns the live
 * map, so later puts show up in it.
 */
package com.drabetro.ctmediacloud.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Params implements Serializable {
    private Map<String, String> urlParams;

    public Params() {
        urlParams = new HashMap<>();
    }

    public Params(Map<String, String> map) {
        // Copies the given map, so later changes to the caller's map are not seen.
        urlParams = new HashMap<>(map);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void put(String key, boolean value) {
        if (key != null) {
            // For example true becomes "true". A null key is skipped, but unlike the String
            // overload an empty key is kept.
            urlParams.put(key, "" + value);
        }
    }

    public void put(String key, int value) {
        if (key != null) {
            urlParams.put(key, "" + value);
        }
    }

    public void put(String key, long value) {
        if (key != null) {
            urlParams.put(key, "" + value);
        }
    }

    public void put(String key, String value) {
        // An empty value is dropped silently, so it neither adds the key nor overwrites an
        // existing entry.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            urlParams.put(key, value);
        }
    }

    public void putAll(Map<String, String> map) {
        if (map != null) {
            urlParams.putAll(map);
        }
    }

}
