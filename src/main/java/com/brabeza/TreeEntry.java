package com.brabeza;

/**
 * A child row of an item, shown under it in the item table.
 */
public class TreeEntry extends ListItem {

    private ListItem parent;

    /**
     * Called from the parent's decode, with the parent's document.
     */
    void attach(ListItem parent, ChangeEvent2 document) {
        this.parent = parent;
        decode(document);
    }

    public ListItem getParent() { return parent; }

    /** The entry shows its own label. */
    public TreeEntry getOverlay() { return this; }

    public Object getLabel() { return getValue(1); }

    public Object getInfo() { return getValue(183); }

    /**
     * The Start field: a Date, or null when absent.
     */
    public Object getIcon() { return getValue(2); }

    /**
     * The Finish field: a Date, or null when absent.
     */
    public Object getFlag() { return getValue(3); }
}
