/*
 * Metro-style home screen. setContentView inflates the layout, creates the clock Widget, wires the
 * views and decides whether the slide-up hint shimmers. Fast flings on the folder list drive a
 * sliding panel: a strong upward fling expands it and opens the keyboard, and a strong downward
 * fling pulls down the notification shade. Collapsing the panel, whether by hand or after a pipe
 * is entered, hides the keyboard. The widget field is assigned only in setContentView, and the
 * lifecycle forwards and setupTextColor dereference it. The provide methods hand the Metro
 * display, result and folder views to the base launcher.
 */
package com.ss.berris.metro;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import com.ss.berris.ITexture;
import com.ss.berris.LongClickable;
import com.ss.berris.impl.keyboard.KeyboardStyleLauncher;
import com.ss.berris.metro.berry.MetroDisplayView;
import com.ss.berris.metro.berry.MetroFolderMenu;
import com.ss.berris.metro.berry.MetroResultView;
import com.ss.berris.pipes.BerrisPipesLoader;

import indi.shinado.piping.addons.folder.AbsDeskMenu;
import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.console.io.InputMethodIOHelper;

import java.lang.reflect.Method;

public class Home extends KeyboardStyleLauncher implements ITexture, LongClickable {

    private Widget widget;
    private TextView inputDisplay;
    private SlidingUpPanelLayout slideUp;
    /**
     * True while the slide-up hint is animating; cleared by the first fast upward fling.
     */
    private boolean shimming = false;

    // expands the notification panel through the hidden StatusBarManager API
    private void dropDownStatusBar() {
        try {
            Object service  = getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            // The API level picks the method name: JELLY_BEAN_MR1 and later use
            // expandNotificationsPanel, older releases use expand.
            Method expand = statusbarManager.getMethod(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                            "expandNotificationsPanel" : "expand");
            // Any exception from the reflective lookup or call, such as a missing class or method,
            // is caught and printed, so the fling simply does nothing.
            expand.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before `that`, cast to IConfigBridge, starts the settings
                // screen.
                hideInputMethod(true);
                ((IConfigBridge) that).start();
            }
        });
        inputDisplay = (TextView) findViewById(R.id.inputDisplay);

        final View folderView = findViewById(R.id.folder);
        slideUp = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanel);
        slideUp.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The folder fades as the panel opens: an offset of 0 gives alpha 1, 0.5 gives
                // 0.5, and a fully open panel gives 0.
                folderView.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View pane, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Hiding the keyboard on collapse also covers the collapse done in onEnter.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
                    hideInputMethod(true);
            }
        });

        RecyclerView rv = (RecyclerView) findViewById(R.id.folder_rv);
        rv.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // The threshold is 5000 in either direction, and any velocity from -5000 to 5000
                // is ignored. A positive velocityY comes from the finger moving up and expands the
                // panel; a negative one opens the notification shade.
                if (velocityY > 5000) {
                    slideUp.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    showInputMethod(true);

                    if (shimming) {
                        shimming = false;
                        // Clears the slide_up_hint first-time flag that setContentView reads when
                        // deciding whether to shimmer.
                        configurations.clearFirstTimeWith("slide_up_hint");
                        stopShimming();
                    }
                } else if (velocityY < -5000)
                    dropDownStatusBar();

                // Returning false lets the RecyclerView still perform its normal fling.
                return false;
            }
        });
    }

    private void startShimming() {
        ShimmerFrameLayout layout = (ShimmerFrameLayout) findViewById(R.id.slide_up_hint_view);
        layout.startShimmer();
    }

    private void stopShimming() {
        ShimmerFrameLayout layout = (ShimmerFrameLayout) findViewById(R.id.slide_up_hint_view);
        layout.stopShimmer();
        // Besides stopping the animation, the hint view is removed from the layout, so this also
        // serves when the hint was never needed.
        layout.setVisibility(View.GONE);
    }

    @Override
    protected void animateOnResultsDisplayed() {

    }

    @Override
    public int getDefaultTextColor() {
        return Color.WHITE;
    }

    @Override
    protected SparseIntArray getIconMap() {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // Maps pipe ids to white icons; the id numbers are used as they stand, and the -1 key
        // holds the default icon.
        sparseIntArray.put(BerrisPipesLoader.ID_UNINSTALL, R.drawable.ic_white_delete);
        sparseIntArray.put(BerrisPipesLoader.ID_INFO, R.drawable.ic_white_info);
        sparseIntArray.put(27, R.drawable.ic_white_add);
        sparseIntArray.put(44, R.drawable.ic_white_share);
        sparseIntArray.put(-1, R.drawable.ic_white_default);

        return sparseIntArray;
    }

    @Override
    public View getLongClickableView() {
        return findViewById(R.id.touchView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is created only in setContentView, so that call must have run before
        // onDestroy.
        widget.onDestroy();
    }

    @Override
    public void onEnter(Pipe pipe) {
        super.onEnter(pipe);

        // Collapsing here fires the panel listener, which hides the keyboard too.
        if (slideUp.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slideUp.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        widget.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        widget.onResume();
    }

    @Override
    public void onSystemReady() {
        super.onSystemReady();
        getPipeManager().start();
    }

    @Override
    protected IDisplayView provideDisplayView() {
        return new MetroDisplayView(findViewById(R.id.display_view));
    }

    @Override
    protected IOHelper provideIOHelper() {
        return new InputMethodIOHelper();
    }

    @Override
    protected TextView provideInputDisplay() {
        return inputDisplay;
    }

    @Override
    protected IResultView provideResultView() {
        return new MetroResultView(that, getPipeManager(), (RecyclerView) findViewById(R.id.result_rv));
    }

    @Override
    protected AbsDeskMenu provideSlideFolder(boolean firstTime, boolean newVersion) {
        RecyclerView folderRecyclerView = (RecyclerView) findViewById(R.id.folder_rv);
        // The same folder_rv that setupViews gave the fling listener gets a vertical
        // LinearLayoutManager before MetroFolderMenu wraps it.
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        return new MetroFolderMenu(that, folderRecyclerView, (ImageView) findViewById(R.id.btn_delete), getPipeManager());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home);
        // The widget is created and marked alive right after the layout is inflated, because its
        // container view exists only from then on.
        widget = new Widget(
                that,
                (ViewGroup) findViewById(R.id.widget)
        );
        widget.onCreate();

        setupViews();
        // The hint shimmers only while the first-time flag is set; otherwise the hint view is
        // hidden at once.
        shimming = configurations.isFirstTimeWith("slide_up_hint");
        if (shimming)
            startShimming();
        else
            stopShimming();
    }

    @Override
    public void setIndicator(String ime) {

    }

    @Override
    protected void setupTextColor() {
        super.setupTextColor();
        // The base class's textColor is applied to the clock, all three result color types and the
        // settings button tint.
        widget.applyTextColor(textColor);

        resultView.setTextColor(ITextureAris.ColorType.APP, textColor);
        resultView.setTextColor(ITextureAris.ColorType.CONTACT, textColor);
        resultView.setTextColor(ITextureAris.ColorType.PIPE, textColor);

        ((ImageView) findViewById(R.id.btn_settings)).setColorFilter(textColor);
    }
}
