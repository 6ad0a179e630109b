package com.ss.berris.configs

/**
 * Posted when the instant-run list has been edited.
 */
class InstantRunChangeEvent
