package app.bytestream;

/**
 * The time limit of a {@link BufferSink}; nothing here waits, so it sets none.
 */
public class Timeout {
}
