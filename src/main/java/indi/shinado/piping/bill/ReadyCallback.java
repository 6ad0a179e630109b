package indi.shinado.piping.bill;

public interface ReadyCallback {

    /**
     * The billing service is connected; the runnable, when given, is run once the caller is done.
     */
    void ready(Runnable runnable);
}
