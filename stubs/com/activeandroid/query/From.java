// Stand-in for ActiveAndroid (not served here): From, a SELECT on one Model's table with a WHERE
// clause whose values are SQL parameters and an ORDER BY, run into new instances of the Model.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type) {
        mType = type;
    }

    /**
     * Each ? in the clause takes the next argument (booleans as 1/0, models by id); several calls
     * are joined with AND.
     */
    public From where(String clause, Object... args) {
        mWhere.append(mWhere.length() == 0 ? "" : " AND ").append('(').append(clause).append(')');
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                mArguments.add((Boolean) arg ? "1" : "0");
            } else if (arg instanceof Model) {
                mArguments.add(String.valueOf(((Model) arg).getId()));
            } else {
                mArguments.add(String.valueOf(arg));
            }
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String sql = "SELECT * FROM \"" + ActiveAndroid.getTableName(mType) + "\""
                + (mWhere.length() == 0 ? "" : " WHERE " + mWhere)
                + (mOrderBy == null ? "" : " ORDER BY " + mOrderBy);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase(mType).rawQuery(sql, mArguments.toArray(new String[0]))) {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model row = constructor.newInstance();
                row.loadFromCursor(cursor);
                rows.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + mType, e);
        }
        return rows;
    }

    /**
     * The first row, or null.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
