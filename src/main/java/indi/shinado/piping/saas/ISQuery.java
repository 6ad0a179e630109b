package indi.shinado.piping.saas;

/**
 * A query over one server table; each condition gives the narrowed query.
 */
public interface ISQuery {

    ISQuery equalTo(String key, Object value);

    void find(IFoundCallback callback);

    ISQuery greaterThan(String key, Object value);

    ISQuery lessThan(String key, Object value);

    ISQuery limit(int count);

    ISQuery orderByDescending(String key);

    /**
     * Names the table; this starts a new query.
     */
    void setName(String name);
}
