package indi.shinado.piping.pipes.core;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Holds the base pipes; used on the main thread.
 */
public abstract class AbsPipeManager {

    protected List<BasePipe> basePipes = new ArrayList<>();

    /**
     * (Re)loads the base pipes.
     */
    public abstract void start();

    public BasePipe getBasePipeById(int id) {
        for (BasePipe pipe : basePipes) {
            if (pipe.getId() == id) return pipe;
        }
        return null;
    }

    /**
     * The item a script names: pipe://id=&lt;base pipe id&gt;/exe=&lt;executable&gt;; null when
     * there is none.
     */
    public Pipe getPipeByScript(String script) {
        int exe = script.indexOf("/exe=");
        if (!script.startsWith("pipe://id=") || exe < 0) return null;
        try {
            BasePipe base = getBasePipeById(Integer.parseInt(script.substring(10, exe)));
            return base == null ? null : base.getByExecutable(script.substring(exe + 5));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Keeps the item as an alias: a row at the end of the folder.
     */
    public void addAlias(Pipe pipe) {
        ScriptEntity.add(pipe.getDisplayName(), pipe.getScript());
    }

    /**
     * The items the instruction finds among the pipes that accept the connected item (null:
     * none); an empty body finds only what follows an item.
     */
    public TreeSet<Pipe> search(Instruction instruction, Pipe previous) {
        TreeSet<Pipe> results = new TreeSet<>();
        if (previous == null && instruction.isBodyEmpty()) return results;
        for (BasePipe pipe : basePipes) {
            if (pipe.accept(previous)) results.addAll(pipe.search(instruction));
        }
        return results;
    }
}
