package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.ChangeEvent2;

/**
 * Hears that the document's items changed.
 */
public interface TableObserver {
    void handleUpdate(ChangeEvent2 document, Vector actions);
}
