package com.ss.aris.open.pipes.entity;

/**
 * Typed text parsed at "->": "chrome->info" connects the item found by "chrome" to the pipe found
 * by "info". The body is the part after the last "->" (all of the text without one); pre is the
 * part before it, null without one.
 */
public class Instruction {

    public final String input;
    public final String pre;
    public final String body;

    public Instruction(String input) {
        this.input = input == null ? "" : input;
        int i = this.input.lastIndexOf("->");
        pre = i < 0 ? null : this.input.substring(0, i).trim();
        body = this.input.substring(i < 0 ? 0 : i + 2).trim();
    }

    public boolean isEmpty() {
        return input.trim().isEmpty();
    }

    public boolean isBodyEmpty() {
        return body.isEmpty();
    }
}
