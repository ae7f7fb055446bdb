package com.brabeza.ui;

import com.brabeza.ListItem;

/** The item whose content the box panel shows. */
public class Content {

    public static int mode = 0;

    private final ListItem item;

    /**
     * item must not be null, because getKey reads its id.
     */
    public Content(ListItem item) {
        this.item = item;
    }

    public ListItem getItem() {
        return item;
    }

    /** The item's id: two contents of one item have equal keys. */
    public Object getKey() {
        return item.getId();
    }
}
