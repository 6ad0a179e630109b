/*
 * A "share" pipe that acts on the item handed to it and sends a text built from that item through
 * a chooser.
 */
package com.ss.berris.pipes;

import android.content.Intent;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * "item->share": shares the item's name (with an app's store page) through the system's chooser.
 */
public class ShareHelperPipe extends BasePipe {

    public ShareHelperPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "share";
    }

    @Override
    public boolean accept(Pipe previous) {
        // The pipe is accepted only after another pipe, since it needs an item to share.
        return previous != null;
    }

    @Override
    protected void onItem(Pipe item) {
        String text = item.getDisplayName();
        // For apps, a store page address built from the item's executable is appended to the name.
        if (ApplicationPipe.isApp(item)) text += " https://play.google.com/store/apps/details?id=" + item.getExecutable();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser its default heading.
        start(Intent.createChooser(send, null));
    }
}
