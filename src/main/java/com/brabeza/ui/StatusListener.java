package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import com.brabeza.FilterCondition;
import com.brabeza.Operator;
import com.brabeza.Status;

/**
 * Sets the status selection of the filter toolbar from its status combo (Status, field 180; late = finish passed).
 */
public class StatusListener implements ActionListener {

    private final FilterToolBar bar;
    private final String all;

    public StatusListener(FilterToolBar bar, String all) {
        this.bar = bar;
        this.all = all;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object choice = bar.getStatusCombo().getSelectedItem();
        if (choice == null || AppState.getCurrent() == null || !choice.equals(all) && FilterToolBar.checkPermissionFor(bar))
            return;
        LinkedList<FilterCondition> list = new LinkedList<>();
        if (choice.equals(all))
            list = null;
        else if (choice.equals(FilterToolBar.STATUS_1))
            list.add(status(Status.NOT_STARTED, true));
        else if (choice.equals(FilterToolBar.STATUS_2))
            list.add(status(Status.IN_PROGRESS, true));
        else if (choice.equals(FilterToolBar.STATUS_3))
            list.add(status(Status.COMPLETE, true));
        else if (choice.equals(FilterToolBar.STATUS_4))
            list.add(status(Status.COMPLETE, false));
        else if (choice.equals(FilterToolBar.STATUS_5))
            list.add(status(Status.NOT_STARTED, false));
        else {
            // 6: late (not complete, finish passed); 7: not complete and not late
            list.add(status(Status.COMPLETE, false));
            list.add(new FilterCondition(2, Operator.INSIDE, null, 0L, choice.equals(FilterToolBar.STATUS_6)));
        }
        FilterToolBar.updateSelectionFor(bar, FilterColumn.STATUS, list);
    }

    private static FilterCondition status(Status status, boolean holds) {
        return new FilterCondition(180, Operator.EQUALS, status, null, holds);
    }
}
