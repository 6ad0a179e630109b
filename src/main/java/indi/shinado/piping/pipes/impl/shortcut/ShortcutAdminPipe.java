/*
 * Listens for the INSTALL_SHORTCUT broadcast and stores each requested shortcut as a script alias
 * that runs through pipe id 25, with the shortcut intent's URI as the executable. onLoad keeps the
 * pipe manager in a static field and registers one static receiver on the application context. The
 * receiver then adds the alias and calls manager.start().
 */
package indi.shinado.piping.pipes.impl.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

/**
 * Keeps the shortcuts apps ask the home screen to install as aliases in the folder, run by the
 * shortcut pipe (id 25).
 */
public class ShortcutAdminPipe extends BasePipe {

    /**
     * Application context the receiver was last registered on. It is compared by identity, so
     * loading again in the same process does not register the receiver twice.
     */
    private static Context registeredOn;
    private static AbsPipeManager manager;

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            // A broadcast without a shortcut intent or a name is dropped.
            if (shortcut == null || name == null) return;
            // toUri(0) encodes the intent, and ShortcutPipe.execute turns it back with
            // Intent.parseUri(..., 0).
            ScriptEntity.add(name, "pipe://id=25/exe=" + shortcut.toUri(0));
            manager.start();
        }
    };

    public ShortcutAdminPipe(int id) {
        super(id);
    }

    @Override
    protected void onLoad() {
        manager = pipeManager;
        Context app = context.getApplicationContext();
        if (app == registeredOn) return;
        registeredOn = app;
        IntentFilter filter = new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT");
        // From Android 13 on, an export flag is required. RECEIVER_EXPORTED lets other apps'
        // broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) app.registerReceiver(RECEIVER, filter, Context.RECEIVER_EXPORTED);
        else app.registerReceiver(RECEIVER, filter);
    }
}
