package app.bytestream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes.
 */
public interface BufferSink extends Closeable, Flushable {
  void write(Buffer source, long byteCount);

  /**
   * Returns the timeout for this sink.
   */
  Timeout timeout();

  @Override void flush() throws IOException;

  /**
   * close declares no IOException, so callers need not catch it.
   */
  @Override void close();
}
