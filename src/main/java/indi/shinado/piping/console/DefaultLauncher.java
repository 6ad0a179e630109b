package indi.shinado.piping.console;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.LauncherConsole;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;

import indi.shinado.piping.addons.folder.AbsDeskMenu;
import indi.shinado.piping.console.base.DisplayMessage;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.base.InputView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * A text console as a home screen: the text typed is parsed into an Instruction, the pipe manager
 * finds the matching items, the result view shows them, and a tap runs one. The theme provides
 * the views through the provide* methods.
 * <p>
 * The stored init text shows when the console is ready, the executing text when a pipe runs. In
 * both, %t stands for the time, %v for the Android version, %s for the text typed, %n for the
 * pipe's name and %p for its executable (an app's package).
 */
public abstract class DefaultLauncher extends BaseLauncherView implements LauncherConsole {

    protected PipeManager mPipeManager;
    protected IOHelper mIOHelper;
    protected InputView mInputView;
    protected IDisplayView mDisplayView;
    protected IResultView resultView;
    protected AbsDeskMenu mSlideMenu;
    protected IConsoleHelper mConsoleHelper;
    protected int textColor;

    private TextView mInputDisplay;
    private AbsIconPackManager mIconPackManager;
    private String mInput = "";
    private boolean mIgnoreInput = false;
    private List<Pipe> mResults = new ArrayList<>();
    private Pipe mSelected;
    private Pipe mConnected;
    private String mConnectedPre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        final IPipesLoader loader = providePipesLoader();
        mPipeManager = new PipeManager(that, this, new IPipesLoader() {
            @Override
            public ArrayList<BasePipe> load(Context context, Console console) {
                ArrayList<BasePipe> pipes = loader.load(context, console);
                BasePipe contacts = getContactPipe();
                if (contacts != null) pipes.add(contacts);
                return pipes;
            }
        }, new Runnable() {
            @Override
            public void run() {
                goodToGo();
            }
        });

        mIOHelper = provideIOHelper();
        mInputDisplay = provideInputDisplay();
        mInputView = provideInputView();
        mDisplayView = provideDisplayView();
        resultView = provideResultView();
        boolean firstTime = configurations.isFirstTimeUsing("slide_folder");
        mSlideMenu = provideSlideFolder(firstTime, configurations.isFirstTimeUsing("slide_folder:" + getVersionCode()));
        BaseWidgetsProvider widgetsProvider = provideWidgetProvider();

        mConsoleHelper = new IConsoleHelper() {
            @Override
            public void execute(Pipe pipe) {
                mSelected = pipe;
                if (pipe.getBasePipe() == null) pipe.setBasePipe(mPipeManager.getBasePipeById(pipe.getId()));
                pipe.setPrevious(mConnected);
                displayText(configurations.getExecutingString(), pipe);
                // the results go because a pipe ran, not because the query was cleared
                resultView.clear(false);
                pipe.startExecution();
                onEnter(pipe);
            }

            @Override
            public void selectOnLongPress(Pipe pipe) {
                mSelected = pipe;
                buildConnection(pipe);
            }

            @Override
            public int currentSelection() {
                return mResults.indexOf(mSelected);
            }
        };

        View root = findViewById(android.R.id.content);
        resultView.setup(that, this, mConsoleHelper, (ViewGroup) root);
        mDisplayView.connect(that, this, widgetsProvider, mPipeManager, root);
        mIOHelper.connect(that, mInputDisplay, new IOHelper.OnInputListener() {
            @Override
            public void onInput(String input) {
                DefaultLauncher.this.onInput(input);
            }
        });

        onInitCreate();
        if (!doCreate()) return;
        setupTextColor();
        onSystemReady();
    }

    private int getVersionCode() {
        try {
            return that.getPackageManager().getPackageInfo(that.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void onInput(String input) {
        mInput = input;
        if (mIgnoreInput) return;

        Instruction instruction = new Instruction(input);
        if (instruction.isEmpty()) {
            mConnected = null;
            resultView.clear(true);
            return;
        }

        // "item->": the item is the one connected by a long press, else the first one its text finds
        // (a hidden app too, so that it can be re-enabled), found again whenever that text changes
        if (instruction.pre == null) {
            mConnected = null;
        } else if (mConnected == null || mConnectedPre != null && !mConnectedPre.equals(instruction.pre)) {
            TreeSet<Pipe> items = mPipeManager.search(new Instruction(instruction.pre), null);
            BasePipe apps = mPipeManager.getBasePipeById(2);
            if (items.isEmpty() && apps instanceof ApplicationPipe) {
                items.addAll(((ApplicationPipe) apps).searchHidden(new Instruction(instruction.pre)));
            }
            if (items.isEmpty()) {
                onNothing();
                return;
            }
            mConnected = items.first();
            mConnectedPre = instruction.pre;
        } else if (mConnectedPre == null) {
            mConnectedPre = instruction.pre;
        }

        TreeSet<Pipe> results = mPipeManager.search(instruction, mConnected);
        if (results.isEmpty()) {
            onNothing();
        } else {
            mResults = new ArrayList<>(results);
            displayResult(results, instruction, input.length());
        }
    }

    private void displayText(String text, Pipe pipe) {
        if (TextUtils.isEmpty(text)) return;
        Instruction instruction = pipe == null ? null : pipe.getInstruction();
        display(text.replace("%t", DateFormat.getTimeFormat(that).format(new Date()))
                .replace("%v", Build.VERSION.RELEASE)
                .replace("%s", instruction == null ? "" : instruction.input)
                .replace("%n", pipe == null ? "" : pipe.getDisplayName())
                .replace("%p", pipe == null ? "" : pipe.getExecutable()));
    }

    protected abstract void setContentView();

    protected abstract IOHelper provideIOHelper();

    protected InputView provideInputView() {
        return null;
    }

    protected abstract TextView provideInputDisplay();

    protected abstract IDisplayView provideDisplayView();

    protected abstract IResultView provideResultView();

    protected abstract AbsDeskMenu provideSlideFolder(boolean firstTime, boolean newVersion);

    protected abstract IPipesLoader providePipesLoader();

    protected abstract BaseWidgetsProvider provideWidgetProvider();

    protected abstract BasePipe getContactPipe();

    protected abstract AbsIconPackManager getIpManager(String iconPack);

    public abstract int getDefaultTextColor();

    protected void onInitCreate() {
    }

    /**
     * False stops the console from starting.
     */
    protected abstract boolean doCreate();

    /**
     * The console is set up: shows the init text.
     */
    public void onSystemReady() {
        displayText(configurations.getInitText(), null);
    }

    /**
     * The pipes are loaded.
     */
    protected abstract void goodToGo();

    public PipeManager getPipeManager() {
        return mPipeManager;
    }

    protected void setupTextColor() {
        textColor = configurations.getTextColor(getDefaultTextColor());
        mDisplayView.setTextColor(textColor);
        if (mIOHelper instanceof IOHelper.ITextColor) ((IOHelper.ITextColor) mIOHelper).setTextColor(textColor);
        if (mSlideMenu != null) mSlideMenu.setTextColor(textColor);
        validateInput();
    }

    /**
     * Stores the colour as the text colour and applies it.
     */
    public void setTextColor(int color) {
        configurations.setTextColor(ITextureAris.ColorType.BASE, color);
        setupTextColor();
    }

    /**
     * Shows the name of the input method in use; for themes that have an indicator.
     */
    public void setIndicator(String ime) {
    }

    protected void displayResult(Collection<Pipe> results, Instruction instruction, int keyCount) {
        resultView.displayResult(new ArrayList<>(results));
    }

    /**
     * Nothing matches the input: it shows dimmed until validateInput.
     */
    public void onNothing() {
        if (mInputDisplay != null) mInputDisplay.setTextColor(textColor & 0x80FFFFFF);
    }

    protected void validateInput() {
        if (mInputDisplay != null) mInputDisplay.setTextColor(textColor);
    }

    protected void buildConnection(Pipe pipe) {
        mConnected = pipe;
        mConnectedPre = null;  // the connection takes the text that it is made on
        mIOHelper.buildConnection(pipe);
    }

    protected void hideInputMethod(boolean isAlphaEnabled) {
        mIOHelper.hideInput(isAlphaEnabled);
    }

    protected void showInputMethod(boolean isAlphaEnabled) {
        mIOHelper.showInput(isAlphaEnabled);
    }

    @Override
    public void onEnter(Pipe pipe) {
        mIgnoreInput = true;
        mIOHelper.clearInput();
        mIgnoreInput = false;
        mConnected = null;
    }

    @Override
    public void clearResults() {
        mIOHelper.clearInput();
        resultView.clear(true);
    }

    @Override
    public void display(String message) {
        mDisplayView.display(new DisplayMessage(message));
    }

    @Override
    public void showResults(List<Pipe> results) {
        mResults = new ArrayList<>(results);
        resultView.displayResult(new ArrayList<>(results));
    }

    @Override
    public AbsIconPackManager getIconPackManager() {
        if (mIconPackManager == null) mIconPackManager = getIpManager(null);
        return mIconPackManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) return onBackKeyPressed();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back goes to the folder first, then clears the input; true when it was used.
     */
    protected boolean onBackKeyPressed() {
        if (mSlideMenu != null && mSlideMenu.onBack()) return true;
        if (mInput.isEmpty()) return false;
        clearResults();
        return true;
    }
}
