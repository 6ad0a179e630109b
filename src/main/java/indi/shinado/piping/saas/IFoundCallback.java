/*
 * Callback for a server query: found gets the matching rows, and onFailed is called otherwise.
 */
package indi.shinado.piping.saas;

import java.util.List;

public interface IFoundCallback {

    void found(List<? extends ISObject> objects);

    void onFailed();
}
