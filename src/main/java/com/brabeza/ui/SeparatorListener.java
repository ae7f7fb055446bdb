package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The settings' date separator choice: the format samples are written again with the chosen separator.
 */
public class SeparatorListener implements ItemListener {

    private String separator;

    public SeparatorListener(SettingsDialog dialog, String separator) {
        this.separator = separator;
        DateFormats.setSeparator((String) SettingsDialog.getSeparatorCombo().getSelectedItem());
        SettingsDialog.refreshDates();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED && !e.getItem().equals(separator)) {
            separator = (String) e.getItem();
            DateFormats.setSeparator(separator);
            SettingsDialog.refreshDates();
        }
    }
}
