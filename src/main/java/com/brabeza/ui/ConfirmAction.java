/*
 * Gathers the checked rows' items from the catalog, hands them to the selection controller and
 * hides the picker.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

import com.brabeza.ListItem;

/** OK button of the item picker: applies the checked items as the confirmed selection and closes it. */
public class ConfirmAction extends AbstractAction {

    private final ItemPickerDialog owner;

    public ConfirmAction(ItemPickerDialog owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // Ends an open cell edit first, so a checkbox just clicked is in the model when the rows
        // are read.
        if (owner.table.isEditing())
            owner.table.getCellEditor().stopCellEditing();
        Vector<ListItem> picked = new Vector<>();
        for (int row = 0; row < owner.tableModel.getRowCount(); row++)
            if (Boolean.TRUE.equals(owner.tableModel.getValueAt(row, 0)))
                picked.add(AppState.getItemCatalog().getItem(Integer.valueOf((String) owner.tableModel.getValueAt(row, 1))));
        SelectionController.getInstance().applySelection(picked, true);
        owner.setVisible(false);
    }
}
