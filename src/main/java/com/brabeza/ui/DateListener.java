package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the date selection of the filter toolbar from its date combo, through selectDateRange.
 */
public class DateListener implements ActionListener {

    private final FilterToolBar bar;
    private final String all;
    /** True while a choice is handled: the combo set back on a cancelled dialog does not start another. */
    private boolean busy;

    public DateListener(FilterToolBar bar, String all) {
        this.bar = bar;
        this.all = all;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object choice = bar.getDateCombo().getSelectedItem();
        // Stops while busy, with no choice or no document, or when checkPermissionFor is true for
        // a choice other than all; all skips that check.
        if (busy || choice == null || AppState.getCurrent() == null || !choice.equals(all) && FilterToolBar.checkPermissionFor(bar))
            return;
        busy = true;
        try {
            bar.selectDateRange("", null);
        }
        finally {
            // Cleared even when selectDateRange throws, so later choices are not blocked.
            busy = false;
        }
    }
}
