/*
 * Icon pack manager that resolves pseudo package names of the form "id=<n>" to drawable resources
 * from an injected SparseIntArray. Every other package goes to the parent AndroidIconPackManager.
 * getIconForPackage returns a decoded bitmap drawable, while loadIconForPackage sets the resource
 * on the folder item's icon view and tints it.
 */
package com.ss.berris.impl;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.ss.aris.open.icons.FolderItemLayout;

import indi.shinado.piping.addons.icons.AndroidIconPackManager;

public class BerrisIconPackManager extends AndroidIconPackManager {

    private SparseIntArray map;

    public BerrisIconPackManager(Context context, String pack, SparseIntArray map) {
        super(context, pack);

        this.map = map;
    }


    @Override
    public Drawable getIconForPackage(ComponentName componentName) {
        String pkg = componentName.getPackageName();
        // "id=<n>" packages map to bundled resources; key -1 is the fallback
        if (pkg.startsWith("id=")) {
            int rawId = 0;
            try {
                // A non-numeric suffix such as "id=x" makes the lookup return null rather than
                // throw.
                rawId = Integer.parseInt(pkg.replace("id=", ""));
            } catch (Exception e) {
                return null;
            }

            int resId = map.get(rawId);
            // SparseIntArray returns 0 for a missing key, so "id=12" with no entry for 12 uses the
            // resource stored under -1.
            if (resId == 0) resId = map.get(-1);
            return new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), resId));
        } else {
            return super.getIconForPackage(componentName);
        }
    }

    @Override
    public boolean loadIconForPackage(FolderItemLayout view, ComponentName componentName, int bgColor) {
        String pkg = componentName.getPackageName();
        if (pkg.startsWith("id=")) {
            int rawId = 0;
            try {
                rawId = Integer.parseInt(pkg.replace("id=", ""));
            } catch (Exception e) {
                // As in getIconForPackage, an unparsable id is reported as not loaded instead of
                // being passed to the parent.
                return false;
            }

            int resId = map.get(rawId);
            if (resId == 0) resId = map.get(-1);
            ImageView iv = view.getIconView();
            iv.setImageResource(resId);
            // MULTIPLY multiplies the icon's pixels by bgColor, which tints it; returning true
            // reports that the icon was handled here.
            iv.getDrawable().setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
            return true;
        }else{
            return super.loadIconForPackage(view, componentName, bgColor);
        }
    }
}
