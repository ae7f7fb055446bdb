package com.brabeza;

/**
 * One related item of a relation list.
 */
public class TrackEntry {
    /**
     * The item itself; encode writes its id.
     */
    private final ListItem item;

    public TrackEntry(ListItem item) {
        this.item = item;
    }

    public ListItem getItem() { return item; }
}
