package com.ss.berris;

/**
 * Marks a theme whose icons can be configured.
 */
public interface IIconic {
}
