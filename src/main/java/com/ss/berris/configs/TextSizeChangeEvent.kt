package com.ss.berris.configs

/**
 * Holds a new text size as one read-only integer value.
 */
class TextSizeChangeEvent(val size: Int)
