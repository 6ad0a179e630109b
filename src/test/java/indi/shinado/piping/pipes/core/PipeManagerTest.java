package indi.shinado.piping.pipes.core;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import static com.ss.berris.pipes.BerrisPipesLoaderTest.home;
import static com.ss.berris.pipes.BerrisPipesLoaderTest.theme;
import static org.junit.Assert.*;

/**
 * The rules the console rests on: the typed text split at "->", the order and equality of items,
 * and the scripts that name an item.
 */
@RunWith(RobolectricTestRunner.class)
public class PipeManagerTest {

    @Test
    public void instructionSplitsAtTheLastArrow() {
        Instruction chain = new Instruction("a -> b->c ");
        assertEquals("a -> b", chain.pre);
        assertEquals("c", chain.body);
        Instruction plain = new Instruction("chrome");
        assertNull(plain.pre);
        assertEquals("chrome", plain.body);
        Instruction open = new Instruction("chrome->");
        assertEquals("chrome", open.pre);
        assertTrue(open.isBodyEmpty());
        assertFalse(open.isEmpty());
        assertTrue(new Instruction(" ").isEmpty());
    }

    @Test
    public void pipesOrderByKeyIndexThenNameAndEqualByIdAndExecutable() {
        Pipe late = new Pipe(2, "Apple", "apple", "com.apple");
        late.setKeyIndex(3);
        Pipe zed = new Pipe(2, "Zed", "zed", "com.zed");
        Pipe bee = new Pipe(1, "bee", "bee", "7");
        TreeSet<Pipe> set = new TreeSet<>(Arrays.asList(late, zed, bee));
        assertEquals(Arrays.asList(bee, zed, late), new ArrayList<>(set));
        assertEquals(zed, new Pipe(2, "Renamed", "renamed", "com.zed"));
        assertEquals(zed.hashCode(), new Pipe(2, "Renamed", "renamed", "com.zed").hashCode());
        assertNotEquals(zed, new Pipe(1, "Zed", "zed", "com.zed"));
    }

    @Test
    public void scriptsNameLoadedItems() throws Exception {
        AbsPipeManager manager = theme(home()).getPipeManager();
        Pipe alpha = manager.getPipeByScript("pipe://id=2/exe=com.alpha");
        assertEquals("Alpha", alpha.getDisplayName());
        assertEquals("pipe://id=2/exe=com.alpha", alpha.getScript());
        assertEquals("$info", manager.getPipeByScript("pipe://id=12/exe=info").getDisplayName());
        assertNull(manager.getPipeByScript("pipe://id=2/exe=com.missing"));
        assertNull(manager.getPipeByScript("pipe://id=99/exe=com.alpha"));
        assertNull(manager.getPipeByScript("pipe://id=x/exe=com.alpha"));
        assertNull(manager.getPipeByScript("http://id=2/exe=com.alpha"));
        assertNull(manager.getPipeByScript("pipe://id=2"));
    }
}
