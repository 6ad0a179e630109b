/*
 * Reads each contact's id and display name from the contacts provider when the pipe loads, and
 * maps one item per named contact, with a searchable name from ChineseTranslator. Running an item
 * opens the contact by appending the stored id to the contacts URI.
 */
package indi.shinado.piping.pipes.impl.search;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.search.translator.ChineseTranslator;

/**
 * The contacts; an item's executable is the contact's id, and running it opens the contact.
 */
public class ContactPipe extends BasePipe {

    public ContactPipe(int id) {
        super(id);
    }

    @Override
    protected void onLoad() {
        Cursor cursor;
        try {
            // Column 0 is _ID and column 1 is DISPLAY_NAME, the indexes the loop below reads.
            cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
                    new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
        } catch (SecurityException e) {
            // no permission to read the contacts: none are offered
            return;
        }
        // The provider may return null; then no contacts are added.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);
            // Contacts with no display name are skipped, since an item's names come from it.
            if (name != null) {
                putItemInMap(new Pipe(id, name, ChineseTranslator.getInstance(context).getName(name), cursor.getString(0)));
            }
        }
        cursor.close();
    }

    @Override
    public void execute(Pipe pipe) {
        start(new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(Contacts.CONTENT_URI, pipe.getExecutable())));
    }
}
