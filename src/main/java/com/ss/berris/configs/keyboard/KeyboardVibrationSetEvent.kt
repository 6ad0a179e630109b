package com.ss.berris.configs.keyboard

/**
 * Holds the chosen keyboard vibration setting as one integer value.
 */
class KeyboardVibrationSetEvent(val value: Int)
