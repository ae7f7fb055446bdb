/*
 * Turns the level combo's choice into one condition on field 8 and hands it to the toolbar as the
 * level selection.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCondition;
import com.brabeza.Operator;

/**
 * Sets the level selection of the filter toolbar from its level combo: the items of one outline level (field 8).
 */
@SuppressWarnings("serial")
public class LevelListener extends AbstractAction {

    private final FilterToolBar bar;

    public LevelListener(FilterToolBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object choice = bar.getLevelCombo().getSelectedItem();
        // Nothing changes while the toolbar refreshes, with no choice or no document, or when a
        // specific level is chosen and checkPermissionFor reports true.
        if (FilterToolBar.isRefreshing(bar) || choice == null || AppState.getCurrent() == null
                || !choice.equals(FilterToolBar.LEVEL_ANY) && FilterToolBar.checkPermissionFor(bar))
            return;
        LinkedList<FilterCondition> list = new LinkedList<>();
        // LEVEL_ANY passes null instead of a list; LEVEL_NONE compares with 0, and a choice of "3"
        // gives field 8 EQUALS 3.
        if (choice.equals(FilterToolBar.LEVEL_ANY))
            list = null;
        else
            list.add(new FilterCondition(8, Operator.EQUALS, choice.equals(FilterToolBar.LEVEL_NONE) ? 0 : Integer.parseInt(choice.toString()), null, true));
        FilterToolBar.updateSelectionFor(bar, FilterColumn.LEVEL, list);
    }
}
