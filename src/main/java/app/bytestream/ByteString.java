/*
 * An immutable byte sequence over an array that it may share with Buffer segments. Methods that
 * return a new ByteString (substring, the ASCII case shifts, reverse) copy the bytes, while
 * writeTo hands the same array to a buffer as a shared segment. Equality calls rangeEquals on the
 * other object, so a subclass compares by its own layout, and the hash is computed lazily and
 * cached.
 */
package app.bytestream;

import android.util.Base64;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public class ByteString implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Never changed after construction; the array may be shared with the segments of a
     * {@link Buffer}.
     */
    final byte[] data;

    /**
     * Cached {@link #hashCode()}; 0 until computed.
     */
    transient int hash;

    ByteString(byte[] data) {
        this.data = data;
    }

    /**
     * Throws when [offset, offset + count) does not lie within [0, size).
     */
    static void checkOffsetAndCount(long size, long offset, long count) {
        // OR-ing the two values is negative when either one is, and testing size - offset < count
        // avoids overflowing offset + count; for size 10, offset 8 and count 3, 2 < 3 throws.
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + count);
        }
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException(
                    "beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
        }
        // Copies the range, so the result never shares this array.
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public String base64() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Appends these bytes to the buffer as one segment over the same array.
     */
    void writeTo(Buffer buffer) {
        // An empty string adds nothing, so no empty segment enters the list.
        if (data.length == 0) return;
        Segment segment = new Segment(data, 0, data.length);
        // This string keeps using the array, so the segment is marked shared.
        segment.shared = true;
        if (buffer.head == null) {
            // A lone segment is its own prev and next, which closes the circle.
            buffer.head = segment.prev = segment.next = segment;
        } else {
            // head.prev is the tail, so pushing after it appends at the end.
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Dispatches to other, so a subclass compares with its own implementation.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Returns false instead of throwing, and compares offset against length - byteCount to
        // avoid overflow; for length 4, offset 2 and byteCount 3, 2 <= 1 fails.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    public String utf8() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String hex() {
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            // The shift sign-extends a negative byte, and the mask keeps only the high four bits,
            // so a byte of -1 gives "ff".
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    public ByteString toAsciiLowercase() {
        return shiftAscii('A', 'Z', 'a' - 'A');
    }

    public ByteString toAsciiUppercase() {
        return shiftAscii('a', 'z', 'A' - 'a');
    }

    /**
     * Returns a copy with every byte in [from, to] moved by delta.
     */
    private ByteString shiftAscii(char from, char to, int delta) {
        byte[] result = data.clone();
        for (int i = 0; i < result.length; i++) {
            // Bytes compare as signed, so non-ASCII bytes are negative and never in range.
            if (result[i] >= from && result[i] <= to) {
                result[i] = (byte) (result[i] + delta);
            }
        }
        return new ByteString(result);
    }

    public ByteString reverse() {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return new ByteString(result);
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ByteString)) return false;
        ByteString that = (ByteString) o;
        // Sizes are checked first, then that's rangeEquals does the byte comparison.
        return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
    }

    /**
     * Same value as {@link Arrays#hashCode(byte[])} of the bytes.
     */
    @Override
    public int hashCode() {
        int result = hash;
        // 0 means not yet computed, so bytes whose hash really is 0 are rehashed on every call.
        if (result != 0) return result;
        return hash = Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "[hex=" + hex() + "]";
    }
}
