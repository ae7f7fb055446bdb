package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's Print button: stores the fields and prints with them.
 */
public class PrintActionListener implements ActionListener {
    private final PageSetupDialog owner;

    public PrintActionListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // All the work is in printFrom. This listener only passes on its dialog.
        PageSetupDialog.printFrom(owner);
    }
}
