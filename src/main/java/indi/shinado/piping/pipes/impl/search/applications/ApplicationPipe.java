/*
 * Lists the apps that have a launcher activity on each load. Apps whose packages AppManager
 * records as hidden go into a separate set instead of the result map that putItemInMap fills.
 * setHidden moves matching items between that map and the set, and records the choice so the next
 * load sorts them the same way.
 */
package indi.shinado.piping.pipes.impl.search.applications;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.search.translator.ChineseTranslator;
import indi.shinado.piping.pipes.system.AppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The launchable apps; an item's executable is the app's package, and running it starts the app.
 * Hidden (disabled) apps are kept apart, out of the results.
 */
public class ApplicationPipe extends BasePipe {

    protected AppManager appManager;
    private final TreeSet<Pipe> hidden = new TreeSet<>();

    public ApplicationPipe(int id) {
        super(id);
    }

    public static boolean isApp(Pipe item) {
        return item != null && item.getBasePipe() instanceof ApplicationPipe;
    }

    @Override
    protected void onLoad() {
        appManager = new AppManager(context);
        Set<String> hiddenPackages = AppManager.getHidden(context);
        PackageManager pm = context.getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launchable, 0)) {
            String label = info.loadLabel(pm).toString();
            Pipe pipe = new Pipe(id, label, ChineseTranslator.getInstance(context).getName(label), info.activityInfo.packageName);
            // A package with several launcher activities gives one item per activity, all with the
            // same executable.
            if (hiddenPackages.contains(pipe.getExecutable())) {
                // Hidden items skip putItemInMap, so the base pipe is set here; isApp and the
                // action pipes cast item.getBasePipe().
                pipe.setBasePipe(this);
                hidden.add(pipe);
            } else {
                putItemInMap(pipe);
            }
        }
    }

    @Override
    public void execute(Pipe pipe) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pipe.getExecutable());
        if (intent != null) start(intent);
    }

    @Override
    protected ComponentName getComponentName(Pipe pipe) {
        return new ComponentName(pipe.getExecutable(), "");
    }

    public List<Pipe> getHidden() {
        return new ArrayList<>(hidden);
    }

    /**
     * Copies of the hidden apps whose searchable name contains the body, as search gives the others.
     */
    public List<Pipe> searchHidden(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        for (Pipe pipe : hidden) {
            // The body is lowercased but the searchable name is compared as stored; an empty body
            // matches every hidden app.
            if (pipe.getSearchableName().contains(instruction.body.toLowerCase())) {
                // fulfill is applied to a new Pipe built from the stored one, not to the stored
                // hidden item.
                Pipe result = new Pipe(pipe);
                fulfill(result, instruction);
                results.add(result);
            }
        }
        return results;
    }

    /**
     * Hides the app from the results (disable) or shows it again (re-enable); remembered.
     */
    public void setHidden(Pipe item, boolean hide) {
        AppManager.setHidden(context, item.getExecutable(), hide);
        if (hide) {
            // Each set in resultMap is scanned, and every entry equal to the item leaves it, so
            // the item is gone from every key it was stored under.
            for (TreeSet<Pipe> set : resultMap.values()) hidden.addAll(take(set, item));
        } else {
            // Each hidden entry equal to the item goes back through putItemInMap.
            for (Pipe pipe : take(hidden, item)) putItemInMap(pipe);
        }
    }

    /**
     * Removes through the iterator, which a for-each loop could not do without a
     * ConcurrentModificationException, and returns the removed entries in iteration order.
     */
    private static List<Pipe> take(Collection<Pipe> from, Pipe item) {
        List<Pipe> taken = new ArrayList<>();
        for (Iterator<Pipe> it = from.iterator(); it.hasNext(); ) {
            Pipe pipe = it.next();
            if (pipe.equals(item)) {
                it.remove();
                taken.add(pipe);
            }
        }
        return taken;
    }
}
