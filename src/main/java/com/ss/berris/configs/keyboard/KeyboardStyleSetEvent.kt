package com.ss.berris.configs.keyboard

/**
 * Holds the chosen keyboard style as one read-only integer value.
 */
class KeyboardStyleSetEvent(val value: Int)
