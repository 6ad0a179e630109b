/*
 * Builds the store's fragments in a fixed order: a theme store first, then a wallpaper store set
 * up from the "package" and "wallpaper" strings of the given bundle.
 */
package app.store;

import android.os.Bundle;

import com.ss.berris.store.BaseStoreFragment;
import com.ss.berris.store.WallpaperStoreFragment;
import com.ss.berris.themes.ThemeStoreFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StoreFragments {
    public static final Companion Companion = new Companion(null);


    /**
     * Companion object
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<BaseStoreFragment<?>> createFragments(Bundle arguments) {
            // Throws if the bundle is null.
            Intrinsics.checkParameterIsNotNull(arguments, "arguments");
            // Either key may be absent; getString then yields null, and that null is passed to
            // getInstance as is.
            return CollectionsKt.listOf(new ThemeStoreFragment(), WallpaperStoreFragment.Companion.getInstance(arguments.getString("package"), arguments.getString("wallpaper")));
        }
    }
}
