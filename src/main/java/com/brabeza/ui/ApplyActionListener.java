package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's Apply button: stores the fields and refreshes a shown preview; the dialog stays open with them as its new starting point.
 */
public class ApplyActionListener implements ActionListener {
    private final PageSetupDialog owner;

    public ApplyActionListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // applyFrom runs before showDialog, so the dialog shown again starts from the stored
        // fields.
        PageSetupDialog.applyFrom(owner);
        owner.showDialog(AppState.mainWindow);
    }
}
