// Part of the stand-in for the LeanCloud (AVOS) Android SDK (not served here): the server's tables,
// kept in one local JSON file instead. No network.
// File: the system property "avos.store" (a path), else <app files dir>/avos.json.
// Layout: {"<table>": [ {"<field>": value, ...}, ... ], ...}. Dates (createdAt, updatedAt and any
// Date put) are epoch milliseconds (JSON numbers); Theme and Wallpaper rows need "updatedAt".
// Saving sets "createdAt" (when absent), "updatedAt" and "objectId" (when new). A row's id is its
// "objectId" field, or "<table>-<index>" while it has none.
package com.avos.avoscloud;

import android.app.ActivityThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class AVStore {

    static final Object LOCK = new Object();

    private AVStore() {
    }

    static File file() {
        String path = System.getProperty("avos.store");
        if (path != null && !path.isEmpty()) return new File(path);
        return new File(ActivityThread.currentApplication().getFilesDir(), "avos.json");
    }

    static JSONObject read() throws IOException, JSONException {
        File f = file();
        if (!f.exists()) return new JSONObject();
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    static void write(JSONObject root) throws IOException, JSONException {
        File f = file();
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        Files.write(f.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
    }

    static String idOf(String table, int index, JSONObject row) {
        String id = row.optString("objectId", "");
        return id.isEmpty() ? table + "-" + index : id;
    }
}
