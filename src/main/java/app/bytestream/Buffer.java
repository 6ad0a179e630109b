package app.bytestream;

/**
 * A sequence of bytes held in a circular list of segments.
 */
public final class Buffer {
    /**
     * The first segment, or null when the buffer is empty.
     */
    Segment head;
    long size;

    /**
     * Returns the buffer's bytes as an immutable byte string that shares the segments' arrays.
     */
    public ByteString snapshot() {
        return snapshot((int) size);
    }

    /**
     * Returns the first byteCount bytes as an immutable byte string that shares the segments'
     * arrays.
     */
    public ByteString snapshot(int byteCount) {
        if (byteCount == 0) return new ByteString(new byte[0]);
        return new SegmentedByteString(this, byteCount);
    }
}
