/*
 * Values are read and put by key, and save reports success or failure to its callback.
 */
package indi.shinado.piping.saas;

import java.util.Date;

/**
 * A row of a server table.
 */
public interface ISObject {

    int getInt(String key);

    String getString(String key);

    boolean getBoolean(String key);

    Date getDate(String key);

    void put(String key, Object value);

    void save(ISucceedCallback callback);
}
