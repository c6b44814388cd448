/*
 * Static helpers used across the library: string encryption and decryption with a fixed AES key
 * and IV, epoch timestamps, random names, local date strings, URL extension parsing, a device
 * maker check, WebView hardening, and thin pass-throughs to HttpUtil. encrypt and decrypt share
 * e2e with the same key and IV, so text produced by encrypt is read back by decrypt. Both report
 * any exception through AppUtil.e and return "" rather than throwing.
 */
package com.priratra.globallibs.misc;

import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.listener.IGetDataListener;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HelperFunc {
    // request cipher: AES/CBC/PKCS5Padding, Base64 without line breaks
    private static final byte[] E2E_KEY = "txtextract_e2e_k".getBytes(StandardCharsets.UTF_8);
    private static final byte[] E2E_IV = "txtextract_e2e_v".getBytes(StandardCharsets.UTF_8);
    private static final String RAND_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom that getRandName draws every character from.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * A new Cipher is built on each call, so no cipher state is shared between callers. mode picks
     * encryption or decryption over the same key and IV.
     */
    private static byte[] e2e(int mode, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(E2E_KEY, "AES"), new IvParameterSpec(E2E_IV));
        return c.doFinal(in);
    }

    public static String encrypt(String plain) {
        try {
            // NO_WRAP keeps the Base64 result on one line. A null plain throws inside the try and
            // ends as "".
            return Base64.encodeToString(e2e(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            AppUtil.e(e);
            return "";
        }
    }

    public static String decrypt(String encrypted) {
        try {
            // DEFAULT decoding also accepts the NO_WRAP output of encrypt. Malformed Base64, a
            // wrong key or bad padding all end in the catch, so callers get "" both for an empty
            // plaintext and for a failure.
            return new String(e2e(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppUtil.e(e);
            return "";
        }
    }

    /** epoch seconds */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, so 1234567890999 ms gives "1234567890".
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /** random lower-case name, 16 characters when len is 0 or less */
    public static String getRandName(int len) {
        if (len <= 0) {
            len = 16;
        }
        // With len 0 or less, the builder is sized for the default of 16.
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Each character is picked uniformly from the 36 symbols of RAND_CHARS.
            sb.append(RAND_CHARS.charAt(random.nextInt(RAND_CHARS.length())));
        }
        return sb.toString();
    }

    public static String getLocalDateStr(long ms) {
        // A fresh SimpleDateFormat is made per call because that class is not thread-safe. It
        // formats in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
    }

    /** lower-case extension of the URL's path, without the dot; "" when none */
    public static String getExtFromURL(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int h = path.indexOf('#');
        if (h >= 0) path = path.substring(0, h);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isHonor() {
        // Either the manufacturer or the brand matching, in any case, counts as this maker.
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    /** no file or content access from web pages */
    public static void secureWebview(WebView webView) {
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        // Removes any JavaScript interfaces registered under these three names, so pages loaded in
        // the view cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Delegates unchanged to HttpUtil, which decides threading and failure reporting for all four
     * network helpers below.
     */
    public static void getURLJson(String url, IGetDataListener<JSONObject> listener) {
        HttpUtil.getURLJson(url, listener);
    }

    public static void getURLTxt(String url, IGetDataListener<String> listener) {
        HttpUtil.getURLTxt(url, listener);
    }

    public static void downloadFile(String url, IGetDataListener<String> listener) {
        HttpUtil.downloadFile(url, listener);
    }

    public static void downloadFile(String url, String name, String ext, IGetDataListener<String> listener) {
        HttpUtil.downloadFile(url, name, ext, listener);
    }
}
