package com.ss.berris.configs

/**
 * A row of the home config screen: icon and label resources, the action a tap runs, and whether
 * the row shows the locked mark.
 */
class HomeConfig(val icon: Int, val label: Int, val action: Runnable, var locked: Boolean = false)
