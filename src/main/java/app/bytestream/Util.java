/*
 * Byte-array helpers; arrayRangeEquals checks no bounds, leaving that to rangeEquals.
 */
package app.bytestream;

final class Util {
    private Util() {
    }

    static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int count) {
        for (int i = 0; i < count; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }
}
