package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's OK button: stores the fields, closes the dialog and refreshes a shown preview.
 */
public class OkActionListener implements ActionListener {
    private final PageSetupDialog owner;

    public OkActionListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All the work is in applyFrom. This listener only passes on its dialog.
        PageSetupDialog.applyFrom(owner);
    }
}
