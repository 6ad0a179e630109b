package com.ss.berris.configs

/**
 * Asks the home screen to restart.
 */
class RestartEvent
