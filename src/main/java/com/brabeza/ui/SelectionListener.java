package com.brabeza.ui;

import java.util.List;

import com.brabeza.ActionSwitchMap;

/**
 * A view that hears when the item data, the selection or the resources change.
 */
public interface SelectionListener {

    /**
     * No arguments, so the listener reads the new data itself.
     */
    void onDataChanged();

    void onSelectionCleared();

    void onItemsChanged(List<ActionSwitchMap> ids);
}
