package com.ss.aris.open.pipes;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A source of items (apps, contacts, ...) or a command. A command has a name (getName): its
 * default pipe "$name" is found by typing the name, and a command that acts on an item accepts
 * that item and runs onItem with it ("item->name").
 */
public abstract class BasePipe {

    protected final int id;
    protected Context context;
    protected Console console;
    protected AbsPipeManager pipeManager;
    /**
     * The first letter of an item's searchable name ("?" for a non-letter) to the items under it.
     */
    protected HashMap<String, TreeSet<Pipe>> resultMap = new HashMap<>();

    public BasePipe(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Called off the main thread when the pipe manager starts.
     */
    public void load(Context context, Console console, AbsPipeManager pipeManager) {
        this.context = context;
        this.console = console;
        this.pipeManager = pipeManager;
        onLoad();
    }

    protected void onLoad() {
        Pipe pipe = getDefaultPipe();
        if (pipe != null) putItemInMap(pipe);
    }

    /**
     * The name a command is typed by; null for a pipe that only offers items.
     */
    protected String getName() {
        return null;
    }

    public Pipe getDefaultPipe() {
        String name = getName();
        if (name == null) return null;
        Pipe pipe = new Pipe(id, "$" + name, name, name);
        pipe.setBasePipe(this);
        return pipe;
    }

    protected void putItemInMap(Pipe pipe) {
        pipe.setBasePipe(this);
        String name = pipe.getSearchableName();
        char c = name.isEmpty() ? '?' : name.charAt(0);
        String key = c >= 'a' && c <= 'z' ? String.valueOf(c) : "?";
        TreeSet<Pipe> set = resultMap.get(key);
        if (set == null) resultMap.put(key, set = new TreeSet<>());
        set.add(pipe);
    }

    public List<Pipe> getAll() {
        TreeSet<Pipe> all = new TreeSet<>();
        for (TreeSet<Pipe> set : resultMap.values()) all.addAll(set);
        return new ArrayList<>(all);
    }

    /**
     * The item a script names by its executable; null when there is none.
     */
    public Pipe getByExecutable(String executable) {
        for (Pipe pipe : getAll()) {
            if (pipe.getExecutable().equals(executable)) return pipe;
        }
        return null;
    }

    /**
     * Whether this pipe's items are offered after the given connected item (null: none).
     */
    public boolean accept(Pipe previous) {
        return previous == null;
    }

    /**
     * Copies of the items whose searchable name contains the body. The letter grid's input
     * "start:a" gives the names starting with "a", "?" those starting with a non-letter, "#" all.
     */
    public List<Pipe> search(Instruction instruction) {
        String body = instruction.body.toLowerCase();
        boolean start = body.startsWith("start:");
        if (start) body = body.substring(6);
        List<Pipe> results = new ArrayList<>();
        for (Map.Entry<String, TreeSet<Pipe>> entry : resultMap.entrySet()) {
            for (Pipe pipe : entry.getValue()) {
                String name = pipe.getSearchableName();
                if ("#".equals(body) || ("?".equals(body) && "?".equals(entry.getKey()))
                        || (start ? name.startsWith(body) : name.contains(body))) {
                    Pipe result = new Pipe(pipe);
                    fulfill(result, instruction);
                    results.add(result);
                }
            }
        }
        return results;
    }

    /**
     * Sets the key index (names matching earlier come first) and the instruction of a result.
     */
    protected void fulfill(Pipe pipe, Instruction instruction) {
        pipe.setKeyIndex(Math.max(0, pipe.getSearchableName().indexOf(instruction.body.toLowerCase())));
        pipe.setInstruction(instruction);
    }

    public void execute(Pipe pipe) {
        if (pipe.getPrevious() != null) onItem(pipe.getPrevious());
    }

    protected void onItem(Pipe item) {
    }

    public void displayIcon(Pipe pipe, FolderItemLayout view, int color) {
        AbsIconPackManager manager = console == null ? null : console.getIconPackManager();
        if (manager != null) manager.loadIconForPackage(view, getComponentName(pipe), color);
    }

    /**
     * "id=&lt;id&gt;" stands for the icon the theme maps to this pipe's id.
     */
    protected ComponentName getComponentName(Pipe pipe) {
        return new ComponentName("id=" + id, pipe.getExecutable());
    }

    protected void start(Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            console.display(String.valueOf(e.getMessage()));
        }
    }
}
