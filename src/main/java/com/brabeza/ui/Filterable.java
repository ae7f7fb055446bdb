package com.brabeza.ui;

import java.util.List;

import com.brabeza.ActionSwitchMap;
import com.brabeza.ListItem;

/**
 * A view that filters the items and follows the selection and the resource list.
 */
public interface Filterable {

    void onShow();

    void onHide();

    /**
     * selectedItems may be null or empty; EventBus passes it on unchanged.
     */
    void onSelectionChanged(ListItem selection, List<ListItem> selectedItems);

    void onActionsChanged(List<ActionSwitchMap> allActions);
}
