package app.bytestream;

/**
 * A part of a {@link Buffer}: the bytes data[pos, limit), linked to its neighbours in a circular
 * list.
 */
final class Segment {
    final byte[] data;
    /**
     * The next byte to read.
     */
    int pos;
    /**
     * The first byte after the readable ones.
     */
    int limit;
    /**
     * True when other segments or byte strings use the same array.
     */
    boolean shared;
    Segment next;
    Segment prev;

    Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
    }

    /**
     * Inserts segment after this one and returns it.
     */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
