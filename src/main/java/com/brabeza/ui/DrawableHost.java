package com.brabeza.ui;

/**
 * The window whose pages hold Drawables (the print preview).
 */
public interface DrawableHost {
}
