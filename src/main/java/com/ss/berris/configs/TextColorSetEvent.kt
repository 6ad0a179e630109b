/*
 * Carries a color value together with the ITextureAris color type it sets.
 */
package com.ss.berris.configs

import com.ss.aris.open.console.functionality.ITextureAris

class TextColorSetEvent(val type: ITextureAris.ColorType, val value: Int)
