/*
 * Keeps one item table column's title, width, alignment and index; the title given is looked up
 * through Messages.get.
 */
package com.brabeza.ui;

/**
 * Title, width and alignment of an item table column.
 */
public class ColumnSpec implements Column {
    public static String[] titles = {"ID", "Name", "Info", "Duration", "Start", "Finish", "Field 10", "Outline Level", "Field 7"};

    private final String title;
    private final int width;
    private final int alignment;
    private final int index;

    public ColumnSpec(String title, int width, int alignment, int index) {
        // The looked-up text is kept, not the key, so getTitle gives the shown header.
        this.title = Messages.get(title);
        this.width = width;
        this.alignment = alignment;
        this.index = index;
    }

    public String getTitle() { return title; }

    public int getWidth() { return width; }

    public int getAlignment() { return alignment; }

    public int getIndex() { return index; }
}
