/*
 * Lists themes in the store through the generic store fragment's hooks, turning remote ISObjects
 * into Theme objects and supplying its own layout and preview. The local list is read from the
 * Theme table. Each theme's background is then replaced by a wallpaper saved in preferences for
 * its package, and invalid themes are dropped afterwards. Clicks on advertising themes open their
 * URL instead of the usual handling, and an update step is called before the base view setup.
 */
package com.ss.berris.themes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.query.Select;
import com.aris.launcher.minimal.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.berris.helper.WebsiteUtil;
import com.ss.berris.home.UpdateHelper;
import com.ss.berris.impl.BerrisPreference;
import com.ss.berris.store.BasePreviewFragment;
import com.ss.berris.store.BaseStoreAdapter;
import com.ss.berris.store.BaseStoreFragment;
import com.ss.berris.store.ThemeAdapter;

import indi.shinado.piping.saas.ISObject;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeStoreFragment extends BaseStoreFragment<Theme> {

    @Override
    public BaseStoreAdapter<Theme, BaseViewHolder> getAdapter() {
        return (BaseStoreAdapter) new ThemeAdapter(this.getBillManager());
    }

    @Override
    public Theme getItem(ISObject obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        return new Theme(obj);
    }

    @Override
    public String getObjectName() {
        return "Theme";
    }

    @Override
    public BasePreviewFragment getPreview(Theme p, View view) {
        Intrinsics.checkParameterIsNotNull(p, "p");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The preview is tied to the clicked view's child with id theme_background.
        return ThemePreviewFragment.Companion.getInstance(p, view.findViewById(R.id.theme_background));
    }

    @Override
    public List<Theme> loadFromLocal() {
        List<Theme> themes = new Select().from(Theme.class).execute();
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        BerrisPreference berrisPreference = new BerrisPreference(context);
        Iterator<Theme> backgroundIterator = themes.iterator();

        String wallpaper;
        // Only a non-empty saved wallpaper overrides the background; an empty string from the
        // preference leaves the theme's own background in place.
        while (backgroundIterator.hasNext()) {
            Theme theme = backgroundIterator.next();
            wallpaper = berrisPreference.getWallpaper(theme.getPackageName());
            if (wallpaper.length() > 0) {
                theme.setBackground(wallpaper);
            }
        }

        // drop themes that are no longer valid
        Iterator<Theme> validIterator = themes.iterator();

        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would raise partway through the loop.
        while (validIterator.hasNext()) {
            Theme theme = validIterator.next();
            if (!theme.isValid()) {
                validIterator.remove();
            }
        }

        Intrinsics.checkExpressionValueIsNotNull(themes, "themes");
        return themes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when no inflater is given; the inflated view is not attached to container
        // here.
        return inflater != null ? inflater.inflate(R.layout.fragment_theme_store, container, false) : null;
    }

    @Override
    public void onItemClicked(int position, Theme item, View view) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Advertising entries never reach super.onItemClicked, so only their URL is opened.
        if (item.isAdvertising()) {
            WebsiteUtil.start(this.getContext(), item.getUrl());
        } else {
            super.onItemClicked(position, item, view);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // Called before super.onViewCreated, so the update step starts ahead of the base
        // fragment's setup.
        new UpdateHelper(context).doUpdateInThemeStore();
        super.onViewCreated(view, savedInstanceState);
    }
}
