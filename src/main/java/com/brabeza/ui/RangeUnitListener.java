package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * The settings' range unit choice: the range field shows the start value (first unit) or the end value (second).
 */
public class RangeUnitListener implements ItemListener {

    public RangeUnitListener(SettingsDialog dialog) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED acts. A change also fires DESELECTED for the old item.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Index 0 means the start value; any other index means the end value.
            boolean start = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
            SettingsDialog.getRangeEndField().setText(Integer.toString(start ? SettingsDialog.getStartValue() : SettingsDialog.getEndValue()));
        }
    }
}
