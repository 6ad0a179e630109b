package indi.shinado.piping.widgets;

/**
 * Provides a theme's widgets to its display view.
 */
public abstract class BaseWidgetsProvider {
}
