package com.ss.aris.open.icons;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public abstract class AbsIconPackManager {

    public abstract Drawable getIconForPackage(ComponentName componentName);

    /**
     * Puts the icon of the component into the item's icon view; false when there is none.
     */
    public abstract boolean loadIconForPackage(FolderItemLayout view, ComponentName componentName, int bgColor);
}
