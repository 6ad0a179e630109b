/*
 * Reads a whole bundled asset into memory and decodes it as UTF-8.
 */
package com.ss.berris.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The asset's text as UTF-8, or null when there is no such asset.
     */
    public static String getStringFromAssets(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes read are copied, so a last short chunk, say 300 of 1024, adds no
                // stale buffer bytes.
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset and a read failure both give null.
            return null;
        }
    }
}
