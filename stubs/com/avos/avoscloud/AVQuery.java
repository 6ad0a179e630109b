// Stand-in for the LeanCloud (AVOS) SDK's AVQuery (not served here): filters, orders and limits the
// rows of one table of the local store (see AVStore). Numbers and dates compare by value, strings
// by text. Answers on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AVQuery<T extends AVObject> {

    private final String className;
    private final List<Object[]> conditions = new ArrayList<>();
    private String descendingKey;
    /**
     * A negative value means no limit here, so every matching row comes back, whereas the
     * LeanCloud service returns at most 100 rows when no limit is set.
     */
    private int limit = -1;

    private AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<>(className);
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, 0, value});
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        conditions.add(new Object[]{key, 1, value});
        return this;
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        conditions.add(new Object[]{key, -1, value});
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        descendingKey = key;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    private static Object value(Object v) {
        if (v instanceof Date) return (double) ((Date) v).getTime();
        if (v instanceof Number) return ((Number) v).doubleValue();
        return v == JSONObject.NULL ? null : v;
    }

    /** Sign of a - b, or null when the two can't be compared. */
    private static Integer compare(Object a, Object b) {
        a = value(a);
        b = value(b);
        if (a instanceof Double && b instanceof Double) return Integer.signum(Double.compare((Double) a, (Double) b));
        if (a instanceof String && b instanceof String) return Integer.signum(((String) a).compareTo((String) b));
        return a != null && a.equals(b) ? 0 : null;
    }

    private boolean matches(JSONObject row) {
        for (Object[] c : conditions) {
            Integer r = compare(row.opt((String) c[0]), c[2]);
            if (r == null || r != (int) (Integer) c[1]) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        final List<T> found = new ArrayList<>();
        AVException error = null;
        // The store file is read and filtered on the calling thread before this method returns,
        // and only the callback is posted to the main thread; LeanCloud runs the query in the
        // background.
        try {
            List<JSONObject> rows = new ArrayList<>();
            synchronized (AVStore.LOCK) {
                JSONArray table = AVStore.read().optJSONArray(className);
                for (int i = 0; table != null && i < table.length(); i++) {
                    JSONObject row = table.getJSONObject(i);
                    if (!row.has("objectId")) row.put("objectId", AVStore.idOf(className, i, row));
                    if (matches(row)) rows.add(row);
                }
            }
            if (descendingKey != null) {
                Collections.sort(rows, (x, y) -> {
                    Object a = value(x.opt(descendingKey)), b = value(y.opt(descendingKey));
                    if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
                    Integer c = compare(b, a);
                    return c == null ? 0 : c;
                });
            }
            for (JSONObject row : rows) {
                if (limit >= 0 && found.size() >= limit) break;
                found.add((T) new AVObject(className, row));
            }
        } catch (Exception e) {
            error = new AVException(e);
        }
        final AVException result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(result == null ? found : null, result);
            }
        });
    }
}
