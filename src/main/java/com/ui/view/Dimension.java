/*
 * Two constants naming an axis, width or height, with no behavior.
 */
package com.ui.view;

public enum Dimension {
    WIDTH,
    HEIGHT
}
