package com.ss.berris.billings

/**
 * Posted on the EventBus when the user's premium state changes.
 */
class PremiumChangeEvent(val isPremium: Boolean)
