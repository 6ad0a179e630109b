/*
 * Launcher base that shows either a result list or a bottom menu of actions. displayResult picks
 * the menu when the instruction is non-empty but has an empty body; otherwise it feeds the results
 * view. isMenuShown tracks the menu so the back key closes it first. Menu items are labelled
 * through a map from action names to localized strings filled in onCreate. Picking one executes
 * its Pipe, closes the menu and returns to search through the subclass's goSearch.
 */
package com.ss.berris.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.lib.R;

import indi.shinado.piping.console.io.BaseIOHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class BaseMenuBerrisLauncher extends BaseBerrisLauncher {

    private HashMap<String, String> menuMaps = new HashMap<>();
    protected boolean isMenuShown = false;

    @Override
    protected void displayResult(Collection<Pipe> result, final Instruction instruction, int keyCount) {

        if (instruction.isBodyEmpty() && !instruction.isEmpty()) {
            showMenu(result);
        } else {
            // A null result skips the list update but still runs the display animation.
            if (result != null) {
                ArrayList<Pipe> pipes = new ArrayList<>(result);
                resultView.displayResult(pipes);
            }
            animateOnResultsDisplayed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys are display names with "$" removed; showMenu looks labels up here.
        menuMaps.put("add", that.getString(R.string.p_add));
        menuMaps.put("remove", that.getString(R.string.p_remove));
        menuMaps.put("uninstall", that.getString(R.string.p_uninstall));
        menuMaps.put("share", that.getString(R.string.p_share));
        menuMaps.put("info", that.getString(R.string.p_info));
    }

    @Override
    protected boolean onBackKeyPressed() {
        // While the menu is open, back only cancels it and is reported as handled.
        if (isMenuShown) {
            onMenuCancel();
            return true;
        } else {
            return super.onBackKeyPressed();
        }

    }

    /**
     * Cancelling differs from picking an item: it also resets the IO helper's long-tap state and
     * does not call goSearch.
     */
    protected void onMenuCancel() {
        isMenuShown = false;
        onMenuClose();
        if(mIOHelper instanceof BaseIOHelper) ((BaseIOHelper) mIOHelper).resetOnLongTapCancelled();
    }

    protected void onMenuClose() {
        findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        if (resultView instanceof BaseBerrisResultView) {
            ((BaseBerrisResultView) resultView).reset();
        }
    }

    /**
     * The inflated root must be a FolderItemLayout, because showMenu casts it to one to draw the
     * icon.
     */
    protected View provideMenuItem(ViewGroup container) {
        return LayoutInflater.from(that).inflate(R.layout.layout_menu_item, container, false);
    }

    public abstract void goSearch();

    protected void showMenu(Collection<Pipe> result) {
        isMenuShown = true;
        ViewGroup container = ((ViewGroup) findViewById(R.id.menu_container));
        // Clearing first keeps items from an earlier menu from piling up.
        container.removeAllViews();
        View bottomMenu = findViewById(R.id.bottom_menu);
        bottomMenu.setVisibility(View.VISIBLE);
        bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuCancel();
            }
        });


        for (final Pipe pipe : result) {
            if (pipe != null) {
                View item = provideMenuItem(container);

                FolderItemLayout folderItemLayout = ((FolderItemLayout) item);
                pipe.displayIcon(folderItemLayout, textColor);

                TextView textView = (TextView) item.findViewById(R.id.menu_label);
                textView.setTextColor(textColor);
                // For example, "$share" becomes "share" and shows the p_share string; names
                // without an entry are shown as they are.
                String display = pipe.getDisplayName().replace("$", "");
                String label = menuMaps.get(display);
                if (label == null) label = display;
                textView.setText(label);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mConsoleHelper.execute(pipe);
                        isMenuShown = false;
                        onMenuClose();
                        goSearch();
                    }
                });

                container.addView(item);
            }
        }
    }
}
