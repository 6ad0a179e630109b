package com.ss.berris.configs.keyboard

/**
 * Holds the chosen keyboard background color as one integer value.
 */
class KeyboardBackgroundColorSetEvent(val value: Int)
