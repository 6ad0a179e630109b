/*
 * A contact search pipe that keys each contact by AlphaBetUtils.stringToInt of its searchable
 * name. has() checks the keyword's resultMap bucket for a name with that prefix, letting "?" stand
 * for names whose first character is not a to z.
 */
package com.ss.berris.pipes;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.ContactPipe;

import java.util.TreeSet;

public class ButtonStyleContactPipe extends ContactPipe {
    public ButtonStyleContactPipe(int id) {
        super(id);
    }

    /**
     * Empty input is treated as not alphabetic; only the lower-cased first character decides.
     */
    private boolean isAlphaBe(String keyword) {
        if (!keyword.isEmpty()) {
            char c = keyword.toLowerCase().charAt(0);
            return c >= 'a' && c <= 'z';
        }
        return false;
    }

    @Override
    protected void fulfill(Pipe pipe, Instruction instruction) {
        // Two contacts whose names share characters 1 to 5 receive equal key indexes.
        pipe.setKeyIndex(AlphaBetUtils.stringToInt(pipe.getSearchableName().toString()));
        pipe.setInstruction(instruction);
    }

    /**
     * Returns false when resultMap has no entry for the keyword or no name in it matches.
     */
    public boolean has(String keyword) {
        TreeSet<Pipe> pipes = resultMap.get(keyword);

        if (pipes != null) for (Pipe pipe : pipes) {
            String name = pipe.getSearchableName().toString();
            if(name.startsWith(keyword)) return true;

            // "?" stands for names that don't start with a letter
            if("?".equals(keyword) && !isAlphaBe(name)) return true;
        }
        return false;
    }
}
