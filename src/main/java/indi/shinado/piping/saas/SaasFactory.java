package indi.shinado.piping.saas;

import android.content.Context;

import com.ss.berris.saas.LCQuery;

public class SaasFactory {

    /**
     * A query over the server table of that name.
     */
    public static ISQuery getQuery(Context context, String table) {
        ISQuery query = new LCQuery();
        query.setName(table);
        return query;
    }
}
