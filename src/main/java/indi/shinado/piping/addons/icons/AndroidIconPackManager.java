/*
 * Looks up an icon in three steps: the pack's drawable mapped to the component, then the
 * activity's icon, then the application's icon. loadIconForPackage puts the result into a folder
 * item. The pack is parsed once, on the first lookup, into filter and packResources, and later
 * lookups reuse them.
 */
package indi.shinado.piping.addons.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.icons.FolderItemLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Icons from an icon pack app (its res/xml/appfilter.xml maps "ComponentInfo{pkg/class}" to a
 * drawable name) when one is given; otherwise, and for components the pack does not cover, the
 * app's own launcher icon.
 */
public class AndroidIconPackManager extends AbsIconPackManager {

    protected Context context;
    private final String pack;

    private Resources packResources;
    /**
     * Non-null once loadPack has run, even when loading failed; a null packResources means the
     * pack is skipped.
     */
    private HashMap<String, String> filter;

    public AndroidIconPackManager(Context context, String pack) {
        this.context = context;
        this.pack = pack;
    }

    private void loadPack() {
        if (filter != null) return;
        filter = new HashMap<>();
        // Without a pack, filter stays empty and packResources null, so only the app's own icons
        // are used.
        if (pack == null || pack.isEmpty()) return;
        try {
            packResources = context.getPackageManager().getResourcesForApplication(pack);
            int id = packResources.getIdentifier("appfilter", "xml", pack);
            // A pack without appfilter keeps its resources but has an empty map, so every lookup
            // misses.
            if (id == 0) return;
            XmlPullParser parser = packResources.getXml(id);
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null) {
                        // For a component listed twice, the later item wins.
                        filter.put(component, drawable);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as the pack not being installed or bad XML, turns the pack off for
            // this instance, since loadPack never runs again; filter keeps any partial entries.
            packResources = null;
        }
    }

    public Drawable getIconForPackage(ComponentName componentName) {
        loadPack();
        if (packResources != null) {
            // Keys look like "ComponentInfo{com.example/com.example.Main}", the form appfilter
            // uses.
            String name = filter.get("ComponentInfo{" + componentName.getPackageName() + "/" + componentName.getClassName() + "}");
            int id = name == null ? 0 : packResources.getIdentifier(name, "drawable", pack);
            if (id != 0) {
                try {
                    return packResources.getDrawable(id);
                } catch (Resources.NotFoundException ignored) {
                }
            }
        }

        PackageManager pm = context.getPackageManager();
        try {
            return pm.getActivityIcon(componentName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown activity falls back to the app's icon; an unknown package gives null.
            try {
                return pm.getApplicationIcon(componentName.getPackageName());
            } catch (PackageManager.NameNotFoundException e1) {
                return null;
            }
        }
    }

    public boolean loadIconForPackage(FolderItemLayout view, ComponentName componentName, int bgColor) {
        Drawable icon = getIconForPackage(componentName);
        // False tells the caller that no icon was set and the view is untouched.
        if (icon == null) return false;
        view.getIconView().setImageDrawable(icon);
        return true;
    }
}
