/*
 * The store screen: a ViewPager of store fragments built by StoreFragments from the arguments,
 * under a ViewPagerTitle header. go() themes and hides the header, then pushes a preview fragment
 * onto the child back stack. A back press goes first to the current page, and the header animates
 * in again when that page handles it. Companion.start bundles optional package and wallpaper
 * strings and hands them, with this class, to TerminalActivity.Companion.start.
 */
package com.ss.berris.store;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aris.launcher.minimal.R;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.base.BaseFragment;
import com.ss.resources.Resources2;

import app.billing.PremiumBillingManager;
import app.store.StoreFragments;

import indi.shinado.piping.bill.IBillManager;

import java.util.List;

public final class StoreFragment extends BaseFragment {

    public static final Companion Companion = new StoreFragment.Companion();
    public IBillManager billManager;
    /**
     * Set in onViewCreated and indexed by pager position; onBackPressed before the view exists
     * would fail.
     */
    private List<? extends BaseStoreFragment<?>> fragments;

    public final IBillManager getBillManager() {
        return this.billManager;
    }

    /**
     * The header theme is set before it animates out. The preview replaces preview_place_holder
     * and is added to the back stack, so back returns to the pager.
     */
    public final void go(Fragment fragment, boolean light) {
        ((ViewPagerTitle) getView().findViewById(Resources2.Id.tabTitleContainer)).setLightTheme(light);
        ((ViewPagerTitle) getView().findViewById(Resources2.Id.tabTitleContainer)).animateOut();
        this.getChildFragmentManager().beginTransaction().replace(R.id.preview_place_holder, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onBackPressed() {
        BaseStoreFragment current = fragments.get(((ViewPager) this.getView().findViewById(Resources2.Id.viewPager)).getCurrentItem());
        boolean handled;
        // The header returns only when the current page consumes the back press; otherwise
        // BaseFragment handles it.
        if (current.onBackPressed()) {
            ((ViewPagerTitle) this.getView().findViewById(Resources2.Id.tabTitleContainer)).animateIn();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }

        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields no view.
        return inflater != null ? inflater.inflate(R.layout.fragment_store, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from the arguments, so the package and wallpaper strings given to Companion.start
        // reach the pages.
        this.fragments = StoreFragments.Companion.createFragments(this.getArguments());
        // A new PremiumBillingManager is created each time the view is created; pages can read it
        // through getBillManager.
        this.billManager = (IBillManager) (new PremiumBillingManager(this.getContext()));
        ((ViewPager) this.getView().findViewById(Resources2.Id.viewPager)).setAdapter(new FragmentPagerAdapter(this.getChildFragmentManager()) {
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            public int getCount() {
                return fragments.size();
            }

            public CharSequence getPageTitle(int position) {
                // Only position 0 gets the theme title; every other position gets the wallpaper
                // title.
                return getString(position == 0 ? R.string.store_theme : R.string.store_wallpaper);
            }
        });
        ViewPagerTitle titleView = (ViewPagerTitle) this.getView().findViewById(Resources2.Id.tabTitleContainer);
        ViewPager viewPager = (ViewPager) this.getView().findViewById(Resources2.Id.viewPager);
        titleView.attach(viewPager);
        ((ViewPagerTitle) this.getView().findViewById(Resources2.Id.tabTitleContainer)).setFullscreen(true);
        ((ViewPagerTitle) this.getView().findViewById(Resources2.Id.tabTitleContainer)).setOnBackPressListener(new ViewPagerTitle.OnBackPressListener() {
            public void onBackPressed() {
                BaseStoreFragment current = fragments.get(((ViewPager) getView().findViewById(Resources2.Id.viewPager)).getCurrentItem());
                current.onBackPressed();
            }
        });
    }

    public final void setBillManager(IBillManager billManager) {
        this.billManager = billManager;
    }

    public static final class Companion {
        public final void start(Context context, String pkg) {
            // Same as the three-argument form with no wallpaper.
            StoreFragment.Companion.start(context, pkg, null);
        }

        public final void start(Context context, String pkg, String wallpaper) {
            Bundle bundle = new Bundle();
            // Null values leave their keys out of the bundle, not stored as null.
            if (pkg != null) {
                bundle.putString("package", pkg);
            }

            if (wallpaper != null) {
                bundle.putString("wallpaper", wallpaper);
            }

            TerminalActivity.Companion.start(context, StoreFragment.class, bundle, 1048592);
        }

        private Companion() {
        }
    }
}
