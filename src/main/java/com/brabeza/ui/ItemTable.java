package com.brabeza.ui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** Table of the item picker: one row per item, picked one at a time. */
public class ItemTable extends JTable {

    public ItemTable(ItemPickerDialog owner) {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The default row height is scaled, and the cast drops any fraction; 16 at a factor of
        // 1.25 gives 20.
        setRowHeight((int) AppEnvironment.scaleBy(getRowHeight()));
        setFillsViewportHeight(true);
    }
}
