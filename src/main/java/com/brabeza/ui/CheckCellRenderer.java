package com.brabeza.ui;

import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer of the item picker's id and date columns: centred, dates in the chosen date format. */
public class CheckCellRenderer extends DefaultTableCellRenderer {

    public CheckCellRenderer(ItemPickerDialog owner) {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    protected void setValue(Object value) {
        // The format is fetched at each call, so a changed date format shows on repaint; other
        // values pass through.
        super.setValue(value instanceof Date ? DateFormats.getDateFormat().format((Date) value) : value);
    }
}
