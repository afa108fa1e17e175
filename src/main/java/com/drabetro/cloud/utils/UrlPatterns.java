package com.drabetro.cloud.utils;

import java.util.regex.Pattern;

/**
 * Address patterns the web pages' link handling needs besides android.util.Patterns.
 */
public class UrlPatterns {
    /**
     * A web link with its scheme (http, https or ftp) and no spaces, including the addresses
     * Patterns.WEB_URL does not match (ports, non-ASCII paths, long top-level domains).
     */
    public static final Pattern linkPattern = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$",
            Pattern.CASE_INSENSITIVE);
}
