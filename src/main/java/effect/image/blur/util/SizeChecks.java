/*
 * Reports whether any given dimension is exactly zero; negative values count as non-zero, and no
 * arguments gives false.
 */
package effect.image.blur.util;

public final class SizeChecks {
    public static boolean hasZero(int... dimensions) {
        boolean hasZero = false;
        for (int d : dimensions) {
            if (d == 0) {
                hasZero = true;
            }
        }
        return hasZero;
    }
}
