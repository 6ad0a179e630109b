// Stand-in for the LeanCloud (AVOS) SDK's AVObject (not served here): one row of a table in the
// local store (see AVStore for the file and its layout).
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.UUID;

public class AVObject {

    private final String className;
    private final JSONObject data;

    public AVObject(String className) {
        this(className, new JSONObject());
    }

    AVObject(String className, JSONObject data) {
        this.className = className;
        this.data = data;
    }

    public String getObjectId() {
        String id = data.optString("objectId", "");
        return id.isEmpty() ? null : id;
    }

    public String getString(String key) {
        return data.isNull(key) ? null : data.optString(key);
    }

    public int getInt(String key) {
        return data.optInt(key);
    }

    public boolean getBoolean(String key) {
        return data.optBoolean(key);
    }

    public Date getDate(String key) {
        Object v = data.opt(key);
        return v instanceof Number ? new Date(((Number) v).longValue()) : null;
    }

    public void put(String key, Object value) {
        try {
            data.put(key, value instanceof Date ? (Object) ((Date) value).getTime() : JSONObject.wrap(value));
        } catch (Exception e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** Writes this row into its table (replacing the row with the same id, else adding it). */
    public void saveInBackground(final SaveCallback callback) {
        // The store file is read and rewritten on the calling thread before this method returns,
        // and only the callback is posted to the main thread; LeanCloud does the save in the
        // background.
        AVException error = null;
        try {
            synchronized (AVStore.LOCK) {
                JSONObject root = AVStore.read();
                JSONArray rows = root.optJSONArray(className);
                if (rows == null) {
                    rows = new JSONArray();
                    root.put(className, rows);
                }
                long now = System.currentTimeMillis();
                if (!data.has("createdAt")) data.put("createdAt", now);
                data.put("updatedAt", now);
                String id = getObjectId();
                int at = rows.length();
                if (id == null) {
                    data.put("objectId", UUID.randomUUID().toString());
                } else {
                    for (int i = 0; i < rows.length(); i++) {
                        if (id.equals(AVStore.idOf(className, i, rows.getJSONObject(i)))) at = i;
                    }
                }
                rows.put(at, data);
                AVStore.write(root);
            }
        } catch (Exception e) {
            error = new AVException(e);
        }
        final AVException result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.done(result);
            }
        });
    }
}
