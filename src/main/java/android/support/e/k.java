/*
 * Holds two integer resource identifier constants in the nested class a_2.
 */
package android.support.e;

public final class k {
    public static final class a_2 {
        public static final int transition_current_scene = 2131296544;
        public static final int transition_scene_layoutid_cache = 2131296545;
    }
}
