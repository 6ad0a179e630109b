package indi.shinado.piping.bridge;

/**
 * The host's screens a theme can open.
 */
public interface IConfigBridge {

    void start();

    void config();

    void store();
}
