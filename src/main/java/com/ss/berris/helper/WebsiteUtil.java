/*
 * Url helpers: open a url in a browser activity, check a string against the platform's web url
 * pattern, and cut a url down to its bare host.
 */
package com.ss.berris.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

public class WebsiteUtil {

    /**
     * Opens the url in the browser.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isUrl(String url) {
        // Null counts as not a url instead of throwing.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The host without "www.", e.g. "https://www.example.com/a?q=" gives "example.com".
     */
    public static String getSimpleHostFromUrl(String url) {
        // A scheme is added when missing, because Uri finds no host in a bare "example.com".
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        // When no host can be read, the input comes back unchanged.
        if (host == null) return url;
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
