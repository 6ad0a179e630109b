package app.bytestream;

import java.util.Arrays;

/**
 * An immutable sequence of bytes referenced by the internal segments of a
 * {@link Buffer}.
 */
final class SegmentedByteString extends ByteString {

    /**
     * The 'directory' for this segmented bytestring is described as two parts in the array: the
     * first part is the cumulative byte counts of the segments; the second part is the directory
     * offsets of each segment within the buffer. For example, if the byte counts are [2, 5, 6] and
     * the offsets are [12, 3, 27], the buffer is 6 bytes and comprised of three segments; the first
     * segment starts at offset 12 of 'segments' and contains the first 2 bytes of this segment; the
     * second segment starts at offset 3 of 'segments' and contains the next 3 bytes for this
     * buffer; and the third starts at offset 27 and contains the last byte.
     */
    final transient byte[][] segments;
    final transient int[] directory;

    /**
     * Shares the buffer's segment arrays instead of copying them. Only the first byteCount bytes
     * are covered, so the last segment may be cut short.
     */
    SegmentedByteString(Buffer buffer, int byteCount) {
        super(null); // Defer writing to data to writeReplace().
        checkOffsetAndCount(buffer.size, 0, byteCount);

        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        // The first pass only counts the segments needed to reach byteCount. Segments after that
        // point are never visited.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                // An empty segment would repeat a cumulative count and break the binary search in
                // segmentIndex.
                throw new AssertionError("s.limit == s.pos"); // Empty segment within range (impossible).
            }
            offset += (s.limit - s.pos);
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        offset = 0;
        int s = 0;
        for (Segment segment = buffer.head; offset < byteCount; segment = segment.next) {
            segments[s] = segment.data;
            offset += (segment.limit - segment.pos);
            // Clamps the last entry. For example, segments of 4 and 5 bytes with byteCount 6 give
            // counts [4, 6].
            if (offset > byteCount) {
                offset = byteCount; // Only count bytes up to byteCount.
            }
            directory[s] = offset;
            // The second half of directory holds each segment's start position within its own
            // array.
            directory[segments.length + s] = segment.pos;
            // Marks the segment as shared because its data array is now also referenced here.
            segment.shared = true;
            s++;
        }
    }

    /**
     * Copies everything into one contiguous array. Each call allocates the full size again.
     */
    private ByteString asByteString() {
        return new ByteString(toByteArray());
    }

    /**
     * When serialized as a {@link java.io.Serializable}, this ensures the data is written as it
     * is represented, not as an internal segmentation.
     */
    private Object writeReplace() {
        return asByteString();
    }

    @Override
    public byte getByte(int pos) {
        checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int segment = segmentIndex(pos);
        // segmentOffset is the number of bytes held by earlier segments. With counts [2, 5, 6] and
        // starts [12, 3, 27], pos 3 is in segment 1, so 2 bytes come before it and it reads
        // segments[1][3 - 2 + 3] = segments[1][4].
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        return segments[segment][pos - segmentOffset + segmentPos];
    }
    
    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return asByteString().substring(beginIndex, endIndex);
    }

    /**
     * Returns the segment that has {@code offset} in the {@code segment+pos} element.
     */
    private int segmentIndex(int offset) {
        // Searching for offset + 1 in the strictly increasing counts finds the first segment whose
        // count exceeds offset. With counts [2, 5, 6], offset 1 finds index 0 directly, while
        // offset 2 misses and yields insertion point 1.
        int segment = Arrays.binarySearch(directory, 0, segments.length, offset + 1);
        return segment >= 0 ? segment : ~segment;
    }

    @Override
    public String base64() {
        return asByteString().base64();
    }

    @Override
     void writeTo(Buffer buffer) {
        int offset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int segmentPos = directory[segmentCount + s];
            int segmentLimit = directory[s];
            int segmentSize = segmentLimit - offset;
            // Each new Segment is a view over the same array, so no bytes are copied.
            Segment segment = new Segment(segments[s], segmentPos,
                segmentPos + segmentSize);
            if (buffer.head == null) {
                // If the buffer is empty, the segment becomes a one-element circular list.
                buffer.head = segment.prev = segment.next = segment;
            } else {
                // Pushing onto head.prev appends the segment at the tail of the ring.
                buffer.head.prev.push(segment);
            }
            offset = segmentLimit;
        }
        buffer.size += offset;
    }

    @Override
    public boolean rangeEquals(
        int offset, ByteString other, int otherOffset, int byteCount) {
        // A range outside this string returns false rather than throwing.
        if (offset < 0 || offset > size() - byteCount) return false;

        int seg= segmentIndex(offset);
        for (int pos = offset; byteCount > 0; seg++) {
            int segOffset= (seg== 0 ? 0 : directory[seg- 1]);
            // Bytes remaining in this segment from pos onward. The last segment may be clamped to
            // byteCount.
            int segSize = directory[seg] - segOffset + segOffset- pos;
            if (segSize > byteCount) segSize = byteCount;
            int segPos = pos - segOffset + directory[segments.length + seg];
            if (!other.rangeEquals(otherOffset, segments[seg], segPos, segSize)) {
                return false;
            }
            pos += segSize;
            otherOffset += segSize;
            byteCount -= segSize;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(
        int offset, byte[] other, int otherOffset, int byteCount) {
        // This overload also rejects ranges that fall outside the other array.
        if (offset < 0 || offset > size() - byteCount
            || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int seg= segmentIndex(offset);
        for (int pos = offset; byteCount > 0; seg++) {
            int segOffset = seg==0? 0 : directory[seg- 1];
            int segSize = directory[seg] - segOffset + segOffset - pos;
            if (segSize > byteCount) segSize = byteCount;
            int segPos = pos - segOffset + directory[segments.length + seg];
            if (!Util.arrayRangeEquals(segments[seg], segPos, other, otherOffset, segSize)) {
                return false;
            }
            pos += segSize;
            otherOffset += segSize;
            byteCount -= segSize;
        }
        return true;
    }

    @Override
    public String utf8() {
        return asByteString().utf8();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return asByteString().toAsciiLowercase();
    }

    @Override
    public ByteString toAsciiUppercase() {
        return asByteString().toAsciiUppercase();
    }

    @Override
    public String hex() {
        return asByteString().hex();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            // The sizes are compared first, so rangeEquals covers every byte.
            return that.size() == size() && rangeEquals(0, that, 0, size());
        } else {
            return false;
        }
    }

    @Override
    public ByteString reverse() {
        return asByteString().reverse();
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public byte[] toByteArray() {
        // The last cumulative count is the total size.
        byte[] result = new byte[directory[segments.length - 1]];
        int offset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int segmentPos = directory[segmentCount + s];
            int segmentLimit = directory[s];
            System.arraycopy(segments[s], segmentPos,
                result, offset, segmentLimit - offset);
            offset = segmentLimit;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = hash;
        // A value of 0 means not yet computed, so a string whose hash is 0 is recomputed on every
        // call.
        if (result != 0) return result;

        // Same recurrence as Arrays.hashCode over the concatenated bytes.
        result = 1;
        int offset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentCount + s];
            int segmentLimit = directory[s];
            // limit is the segment's start plus the number of bytes it contributes.
            for (int i = segmentPos, limit = segmentLimit - offset + segmentPos;
                 i < limit; i++) {
                result = 31 * result + segment[i];
            }
            offset = segmentLimit;
        }
        hash = result;
        return result;
    }

    @Override
    public String toString() {
        return asByteString().toString();
    }
}
