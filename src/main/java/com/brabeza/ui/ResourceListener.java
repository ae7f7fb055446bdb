package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.ActionSwitchMap;
import com.brabeza.FilterCondition;
import com.brabeza.Operator;

/**
 * Sets the resource selection of the filter toolbar from its resource combo: the items of one resource
 * (Resource Names, field 6), or of the resources of a group (the combo's entries with the group prefix).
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
        if (FilterToolBar.isRefreshing(bar) || choice == null || AppState.getCurrent() == null
                || !choice.equals(FilterToolBar.RESOURCE_ALL) && FilterToolBar.checkPermissionFor(bar))
            return;
        LinkedList<FilterCondition> list = null;
        if (!choice.equals(FilterToolBar.RESOURCE_ALL)) {
            for (ActionSwitchMap resource : AppState.getCurrent().getActions())
                if (choice.equals(resource.getName()))
                    list = new LinkedList<>(java.util.List.of(new FilterCondition(6, Operator.CONTAINS, choice, null, true)));
            if (list == null)
                list = FilterToolBar.parseFilterFor(bar, choice.toString());
        }
        FilterToolBar.updateSelectionFor(bar, FilterColumn.RESOURCE, list);
    }
}
