package com.ss.berris.configs.keyboard

/**
 * Holds the chosen input method as one read-only integer code.
 */
class InputmethodChangeEvent(val method: Int)
