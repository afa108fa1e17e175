package com.drabetro.ctmediacloud.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by name as "k=v" joined by "&", then the secret and
 * the time, through MD5.
 */
public class SignUtil {

    public static String getSignStr(Map<String, String> params, String secret, String time) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return MD5.md5(builder.append(secret == null ? "" : secret).append(time).toString());
    }
}
