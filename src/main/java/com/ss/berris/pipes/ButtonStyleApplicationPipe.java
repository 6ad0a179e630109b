/*
 * An application search pipe that tags each result with a key from AlphaBetUtils.stringToInt of
 * its searchable name. It also reports whether the keyword's bucket in resultMap holds a name
 * starting with that keyword, where "?" matches names that do not begin with a letter.
 */
package com.ss.berris.pipes;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.TreeSet;

public class ButtonStyleApplicationPipe extends ApplicationPipe {

    public ButtonStyleApplicationPipe(int id) {
        super(id);
    }

    /**
     * Only the first character is tested, case-insensitively, against a to z; an empty string and
     * non-ASCII letters both give false.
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
        // The key index comes only from characters 1 to 5 of the name, so names differing only in
        // their first character get the same index.
        pipe.setKeyIndex(AlphaBetUtils.stringToInt(pipe.getSearchableName().toString()));
        pipe.setInstruction(instruction);
    }

    /**
     * A missing bucket gives false. startsWith is case-sensitive, so a "b" keyword does not match
     * "Browser".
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
