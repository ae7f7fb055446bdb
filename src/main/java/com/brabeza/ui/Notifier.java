package com.brabeza.ui;

import java.util.ArrayList;

import com.brabeza.ListItem;

/** Tells the window's parts which item was acted on: content panel, entry panel and the event bus. */
public class Notifier {

    private static final Notifier instance = new Notifier();

    private ListItem current = null;

    public static Notifier get() {
        return instance;
    }

    /** Selects and shows the item. */
    public void fire(ListItem item) {
        // Kept even when no window exists yet, so refresh() can show it later.
        current = item;
        if (null != MainWindow.instance) {
            BoxPanel box = MainWindow.instance.getBoxPanel();
            box.onSelect(item);
            box.showContent(new Content(item));
        }
        EntryPanel.setSink(item);
        // The bus receives a copy of AppState.library, so later changes to the library don't alter
        // the list listeners got.
        EventBus.getInstance().fireSelectionChanged(item, new ArrayList<ListItem>(AppState.library));
    }

    /** Shows the last fired item again, e.g. after the relation mode changed. */
    void refresh() {
        if (null != current && null != MainWindow.instance)
            MainWindow.instance.getBoxPanel().showContent(new Content(current));
    }
}
