package com.ss.berris.configs.keyboard

/**
 * Holds the chosen keyboard button color as one integer value.
 */
class KeyboardButtonColorSetEvent(val value: Int)
