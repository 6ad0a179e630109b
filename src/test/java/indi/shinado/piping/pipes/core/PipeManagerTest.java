package indi.shinado.piping.pipes.core;

import com.ss.aris.open.pipes.entity.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ss.berris.pipes.BerrisPipesLoaderTest.home;
import static com.ss.berris.pipes.BerrisPipesLoaderTest.theme;
import static org.junit.Assert.*;

/**
 * The scripts that name an item, which the folder's aliases rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PipeManagerTest {

    @Test
    public void scriptsNameLoadedItems() throws Exception {
        AbsPipeManager manager = theme(home()).getPipeManager();
        Pipe alpha = manager.getPipeByScript("pipe://id=2/exe=com.alpha");
        assertEquals("Alpha", alpha.getDisplayName());
        assertEquals("pipe://id=2/exe=com.alpha", alpha.getScript());
        // The item with id 12 and exe info carries "$info" as its display name.
        assertEquals("$info", manager.getPipeByScript("pipe://id=12/exe=info").getDisplayName());
        assertNull(manager.getPipeByScript("pipe://id=2/exe=com.missing"));
        // A known exe under an id it was not loaded with finds nothing, so both id and exe must
        // match.
        assertNull(manager.getPipeByScript("pipe://id=99/exe=com.alpha"));
        assertNull(manager.getPipeByScript("pipe://id=x/exe=com.alpha"));
        assertNull(manager.getPipeByScript("http://id=2/exe=com.alpha"));
        assertNull(manager.getPipeByScript("pipe://id=2"));
    }
}
