package com.ss.berris.impl;

import indi.shinado.piping.console.io.BaseIOHelper;

/**
 * The base of the theme library's IO helpers, which take typing from views of their own instead
 * of the soft keyboard.
 */
public abstract class BaseBerrisIOHelper extends BaseIOHelper {
}
