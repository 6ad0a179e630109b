/*
 * Outcome callback for a save, with a message in each branch.
 */
package indi.shinado.piping.saas;

public interface ISucceedCallback {

    void onFail(String message);

    void onSucceed(String message);
}
