package com.brabeza.ui;

import javax.swing.JComponent;

import com.brabeza.ListItem;

/** A panel of the main window that follows the selected item. */
public interface ContentPanel {

    int getKind();

    JComponent getComponent();

    /**
     * Receives each newly selected item, so the panel can follow it.
     */
    void onSelect(ListItem item);
}
