package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.FilterCondition;
import com.brabeza.Operator;

/**
 * Sets the type selection of the filter toolbar: milestones (no duration), tasks with a duration, timeline items (field 11).
 */
public class TypeListener implements ActionListener {

    private final FilterToolBar bar;
    private final String all;

    public TypeListener(FilterToolBar bar, String all) {
        this.bar = bar;
        this.all = all;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object choice = bar.getTypeCombo().getSelectedItem();
        if (choice == null || AppState.getCurrent() == null || !choice.equals(all) && FilterToolBar.checkPermissionFor(bar))
            return;
        LinkedList<FilterCondition> list = new LinkedList<>();
        if (choice.equals(all))
            list = null;
        else if (choice.equals(FilterToolBar.TYPE_1))
            list.add(new FilterCondition(4, Operator.EQUALS, 0, null, true));
        else if (choice.equals(FilterToolBar.TYPE_2))
            list.add(new FilterCondition(4, Operator.EQUALS, 0, null, false));
        else
            list.add(new FilterCondition(11, Operator.EQUALS, Boolean.TRUE, null, true));
        FilterToolBar.updateSelectionFor(bar, FilterColumn.TYPE, list);
    }
}
