package com.priratra.globallibs.misc;

import android.net.Uri;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isURL(String s) {
        if (isEmpty(s)) {
            return false;
        }
        String l = s.toLowerCase();
        return l.startsWith("http://") || l.startsWith("https://");
    }

    /** host[:port] of a URL, or the argument when it has none */
    public static String getHost(String url) {
        if (isEmpty(url)) {
            return url;
        }
        String authority = Uri.parse(url).getEncodedAuthority();
        return isEmpty(authority) ? url : authority;
    }

    /** drops the characters a file name may not hold */
    public static String filterFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "").trim();
    }
}
