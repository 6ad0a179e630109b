/*
 * Lists wallpapers in the store by filling the generic store fragment's hooks: an adapter, turning
 * a remote ISObject into a Wallpaper, the object name "Wallpaper", a preview fragment and the
 * locally saved list. Its arguments are set by Companion.getInstance. They carry a package name
 * that is passed to each preview and an optional wallpaper URL that is shown first in the local
 * list.
 */
package com.ss.berris.store;

import android.os.Bundle;
import android.view.View;

import com.activeandroid.query.Select;
import com.aris.launcher.minimal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.berris.helper.WebsiteUtil;
import com.ss.berris.themes.Wallpaper;

import indi.shinado.piping.saas.ISObject;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperStoreFragment extends BaseStoreFragment<Wallpaper> {

    public static final Companion Companion = new Companion(null);

    @Override
    public BaseStoreAdapter<Wallpaper, BaseViewHolder> getAdapter() {
        return (BaseStoreAdapter) new WallpaperAdapter(getBillManager());
    }

    @Override
    public Wallpaper getItem(ISObject obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        return new Wallpaper(obj);
    }

    @Override
    public String getObjectName() {
        return "Wallpaper";
    }

    @Override
    public BasePreviewFragment getPreview(Wallpaper p, View view) {
        Intrinsics.checkParameterIsNotNull(p, "p");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Bundle arguments = getArguments();
        // The package is null when there are no arguments or no "package" key. The preview also
        // gets the clicked view's child with id wallpaper.
        return WallpaperPreviewFragment.Companion.getInstance(p, arguments != null ? arguments.getString("package", null) : null, view.findViewById(R.id.wallpaper));
    }

    @Override
    public List<Wallpaper> loadFromLocal() {
        String wallpaper = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            wallpaper = arguments.getString("wallpaper", null);
        }
        List<Wallpaper> themes = new Select().from(Wallpaper.class).execute();
        // A wallpaper from the arguments goes in at index 0, ahead of the saved rows. It uses its
        // URL as both preview and url and has sId 0, so the list returned by execute must accept
        // add.
        if (wallpaper != null) {
            themes.add(0, new Wallpaper(wallpaper));
        }

        Intrinsics.checkExpressionValueIsNotNull(themes, "themes");
        return themes;
    }

    @Override
    public void onItemChildClicked(int viewId, Wallpaper item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Any child click opens the item's author link, whatever viewId is.
        WebsiteUtil.start(this.getContext(), item.getAuthorLink());
    }

    public static final class Companion {
        /**
         * Either string may be null, since the other methods read both back with a null default.
         */
        public final WallpaperStoreFragment getInstance(String packageName, String wallpaper) {
            Bundle bundle = new Bundle();
            bundle.putString("package", packageName);
            bundle.putString("wallpaper", wallpaper);
            WallpaperStoreFragment fragment = new WallpaperStoreFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
