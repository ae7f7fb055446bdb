package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's Preview button: stores the fields and shows the print preview with them.
 */
public class PreviewActionListener implements ActionListener {
    private final PageSetupDialog owner;

    public PreviewActionListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All the work is in refreshFrom. This listener only passes on its dialog.
        PageSetupDialog.refreshFrom(owner);
    }
}
