/*
 * Records drawing calls as steps and replays them in order on each paint; clear empties the list
 * before new steps are recorded. Font and colour steps change the Graphics2D state for the steps
 * after them, so the order of calls decides what is drawn in which style.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Drawing steps kept to be replayed on each paint; a step whose skip argument is true, or null text, is not kept.
 */
public class PaintBuffer {

    public static boolean flag;

    private final List<Consumer<Graphics2D>> steps = new ArrayList<>();

    public void clear() {
        steps.clear();
    }

    public void setFont(boolean skip, Font font) {
        if (!skip)
            steps.add(g -> g.setFont(font));
    }

    public void setColor(boolean skip, Color color) {
        if (!skip)
            steps.add(g -> g.setColor(color));
    }

    /**
     * Null text is dropped here, since Graphics2D.drawString throws on null at replay time.
     */
    public void drawString(boolean skip, String text, float x, float y) {
        if (!skip && text != null)
            steps.add(g -> g.drawString(text, x, y));
    }

    public void drawLine(boolean skip, float x1, float y1, float x2, float y2) {
        if (!skip)
            steps.add(g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
    }

    /**
     * Steps run in the order they were added, against whatever state g already has.
     */
    public void paintTo(Graphics2D g) {
        for (Consumer<Graphics2D> step : steps)
            step.accept(g);
    }
}
