/*
 * Checks that a snapshot of a Buffer written in three pieces acts like a flat ByteString of the
 * same 12 bytes. Equality in both directions, hash, text forms, byte access, substring, reverse,
 * upper-casing and range comparisons are all checked against the flat copy. A 9-byte prefix
 * snapshot is then compared, copied into a second buffer, and checked again alongside an empty
 * snapshot.
 */
package app.bytestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentedByteStringTest {

    private static ByteString of(String s) {
        return new ByteString(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void multiSegmentSnapshotActsLikeItsFlatCopy() {
        Buffer buffer = new Buffer();
        of("Hello, ").writeTo(buffer);
        of("wor").writeTo(buffer);
        of("ld").writeTo(buffer);
        ByteString snapshot = buffer.snapshot();
        ByteString flat = of("Hello, world");

        assertTrue(snapshot instanceof SegmentedByteString);
        assertEquals(12, snapshot.size());
        // Equality is checked both ways because the two objects are of different classes. Equal
        // values must also hash alike.
        assertEquals(flat, snapshot);
        assertEquals(snapshot, flat);
        assertEquals(flat.hashCode(), snapshot.hashCode());
        assertEquals("Hello, world", snapshot.utf8());
        assertEquals(flat.hex(), snapshot.hex());
        assertEquals(flat.toString(), snapshot.toString());
        assertEquals("SGVsbG8sIHdvcmxk", snapshot.base64());
        // "Hello, " fills indexes 0 to 6, so 7 is the first byte of "wor" and 11 is the last byte
        // of "ld".
        assertEquals('w', snapshot.getByte(7));
        assertEquals('d', snapshot.getByte(11));
        // Bytes 4 to 8 read "o, wo", which runs from the first write into the second.
        assertEquals(of("o, wo"), snapshot.substring(4, 9));
        assertEquals(of("dlrow ,olleH"), snapshot.reverse());
        assertEquals(of("HELLO, WORLD"), snapshot.toAsciiUppercase());
        // ranges that span segments, and ranges that do not fit
        assertTrue(snapshot.rangeEquals(5, of("x, wor"), 1, 5));
        // Snapshot bytes 7 to 11, "world", equal array bytes 1 to 5.
        assertTrue(snapshot.rangeEquals(7, "_world".getBytes(), 1, 5));
        // Six bytes are asked of the 5-byte "world", so the range does not fit and the result is
        // false.
        assertFalse(snapshot.rangeEquals(6, of("world"), 0, 6));
        // Bytes 8 to 11 are "orld", which differs from "orlD" only by case.
        assertFalse(snapshot.rangeEquals(8, "orlD".getBytes(), 0, 4));
        assertNotEquals(of("Hello, World"), snapshot);
        // An 11-byte prefix is still unequal to the 12-byte snapshot.
        assertNotEquals(of("Hello, worl"), snapshot);

        // a prefix cuts the last segment short; written into another buffer it reads the same
        ByteString prefix = buffer.snapshot(9);
        // snapshot(9) takes "Hello, " plus "wo" from the second write.
        assertEquals(of("Hello, wo"), prefix);
        assertEquals(of("Hello, wo").hashCode(), prefix.hashCode());
        Buffer copy = new Buffer();
        prefix.writeTo(copy);
        // Writing the prefix copies exactly its 9 bytes.
        assertEquals(9, copy.size);
        assertEquals(prefix, copy.snapshot());
        // snapshot(0) gives an empty string.
        assertEquals(0, buffer.snapshot(0).size());
    }
}
