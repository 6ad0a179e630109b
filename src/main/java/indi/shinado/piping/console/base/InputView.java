package indi.shinado.piping.console.base;

/**
 * A theme's own input view (a key grid, a keyboard) in place of the system keyboard.
 */
public interface InputView {
}
