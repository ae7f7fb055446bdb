package com.brabeza.ui;

import com.brabeza.ChangeEvent2;

/**
 * Hears that another document was opened (null: none).
 */
public interface StateChangeListener {
    void applyState(ChangeEvent2 document);
}
