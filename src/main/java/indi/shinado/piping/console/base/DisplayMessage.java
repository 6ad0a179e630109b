package indi.shinado.piping.console.base;

/**
 * A message for the display view; it may hold simple HTML.
 */
public class DisplayMessage {

    public String message;

    public DisplayMessage(String message) {
        this.message = message;
    }
}
