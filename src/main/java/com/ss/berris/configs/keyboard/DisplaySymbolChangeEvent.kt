package com.ss.berris.configs.keyboard

/**
 * Holds one read-only boolean, the new display symbol setting value.
 */
class DisplaySymbolChangeEvent(val value: Boolean)
