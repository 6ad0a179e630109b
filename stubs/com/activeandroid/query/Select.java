// Stand-in for ActiveAndroid (not served here): Select, the start of a query on a Model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
