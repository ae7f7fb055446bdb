package com.brabeza.ui;

import java.awt.Graphics2D;

/**
 * Something painted on a page of the print preview.
 */
abstract class Drawable {

    /** Paints it. */
    abstract void draw(Graphics2D g);

    /** Logs where it is painted. */
    abstract void logPosition(Graphics2D g);
}
