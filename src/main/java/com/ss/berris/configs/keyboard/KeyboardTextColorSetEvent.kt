package com.ss.berris.configs.keyboard

/**
 * Holds the chosen keyboard text color as one integer value.
 */
class KeyboardTextColorSetEvent(val value: Int)
