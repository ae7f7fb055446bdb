package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The filter toolbar's Escape key: sets every selection back to its first ("all") choice and tells the listener.
 */
@SuppressWarnings("serial")
public class ActionHandler extends AbstractAction {

    private final FilterToolBar bar;

    public ActionHandler(FilterToolBar bar) {
        this.bar = bar;
        // Escape works while any control inside the bar has focus. The action itself is its key in
        // the action map.
        bar.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), this);
        bar.getActionMap().put(this, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        bar.resetSelections();
        FilterListener listener = FilterToolBar.getListener(bar);
        // Selections are reset either way; the listener hears only while a document is open.
        if (listener != null && AppState.getCurrent() != null)
            listener.filterChanged(true, bar);
    }
}
