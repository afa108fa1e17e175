package com.cmstopcloud.librarys.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String helpers shared by the app and the media cloud SDK.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A real name in Chinese characters, parts of a transliterated name joined by a middle dot. */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([\\u00b7\\u2022][\\u4e00-\\u9fa5]+)*$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Appends the params to url as a query string, URL-encoded, after "?" or "&" as url needs.
     */
    public static String getUrlWithQueryString(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                try {
                    builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    builder.append(entry.getValue());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Whether the text is a web address starting with http:// or https://.
     */
    public static boolean isHttp(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isEmail(String email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * Whether the text is a mainland mobile number (11 digits, 13x to 19x).
     */
    public static boolean isMobileNO(String mobile) {
        return !isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * Whether the text is a real name of 2 to 15 Chinese characters (a middle dot may join the
     * parts of a transliterated name).
     */
    public static boolean isName(String name) {
        return !isEmpty(name) && name.length() >= 2 && name.length() <= 15 && NAME.matcher(name).matches();
    }

    /**
     * Whether the text is a resident identity card number: 18 characters whose last one is the
     * check code of the first 17 digits (ISO 7064 MOD 11-2), or the older 15-digit form.
     */
    public static boolean isIdentityNumber(String number) {
        if (isEmpty(number)) {
            return false;
        }
        if (number.length() == 15) {
            return number.matches("\\d{15}");
        }
        if (number.length() != 18 || !number.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(number.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }
}
