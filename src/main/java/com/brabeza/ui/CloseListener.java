package com.brabeza.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window drops the changes not applied.
 */
public class CloseListener extends WindowAdapter {
    private final PageSetupDialog owner;

    public CloseListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Reverts to the stored values, so edits since the last Apply are lost.
        PageSetupDialog.revertFrom(owner);
    }
}
