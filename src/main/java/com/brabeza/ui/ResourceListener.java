/*
 * Turns the filter toolbar's resource choice into a filter selection for the resource column. A
 * name matching one of the document's actions becomes a single "field 6 contains name" condition.
 * Any other choice is parsed as a group filter by the toolbar. RESOURCE_ALL sends a null list.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.ActionSwitchMap;
import com.brabeza.FilterCondition;
import com.brabeza.Operator;

/**
 * Sets the resource selection of the filter toolbar: the items of one resource (field 6) or of a group's resources.
 */
@SuppressWarnings("serial")
public class ResourceListener extends AbstractAction {

    private final FilterToolBar bar;

    public ResourceListener(FilterToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object choice = bar.getResourceCombo().getSelectedItem();
        // Does nothing while the toolbar refreshes its combo, with no choice or document, or when
        // a specific resource is chosen and checkPermissionFor returns true.
        if (FilterToolBar.isRefreshing(bar) || choice == null || AppState.getCurrent() == null
                || !choice.equals(FilterToolBar.RESOURCE_ALL) && FilterToolBar.checkPermissionFor(bar))
            return;
        LinkedList<FilterCondition> list = null;
        if (!choice.equals(FilterToolBar.RESOURCE_ALL)) {
            boolean named = false;
            // The loop checks every action, not just until the first match, and only records
            // whether any name equals the choice.
            for (ActionSwitchMap resource : AppState.getCurrent().getActions())
                named |= choice.equals(resource.getName());
            list = named ? new LinkedList<>(Collections.singletonList(new FilterCondition(6, Operator.CONTAINS, choice, null, true)))
                    : FilterToolBar.parseFilterFor(bar, choice.toString());
        }
        FilterToolBar.updateSelectionFor(bar, FilterColumn.RESOURCE, list);
    }
}
