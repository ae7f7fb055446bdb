/*
 * Stores a picked item list in AppState.library and refreshes the tables. When confirmed, it also
 * writes the list to the timeline, marks field 11 of each document item and saves the shadow data.
 */
package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.ChangeEvent2;
import com.brabeza.ListItem;
import com.brabeza.spv.data.shadowData.TimelineData;

/** Applies the picked items: AppState.library and, when confirmed, the timeline. */
public class SelectionController {

    private static final SelectionController instance = new SelectionController();

    public static SelectionController getInstance() {
        return instance;
    }

    public void applySelection(Vector<ListItem> items, boolean confirmed) {
        ChangeEvent2 doc = AppState.getCurrent();
        if (null == items || null == doc)
            return;
        // When items is AppState.library itself, clearing first would empty both, so the copy is
        // skipped.
        if (items != AppState.library) {
            AppState.library.clear();
            AppState.library.addAll(items);
        }
        if (confirmed) {
            TimelineData timeline = AppState.getTimeline();
            if (null != timeline)
                timeline.setTasks(items);
            // Field 11 becomes true exactly for the items in the list; contains scans the list
            // once for each item.
            for (Object o : doc.getItems())
                ((ListItem) o).setValue(11, items.contains(o));
            AppState.saveShadowData();
        }
        if (null != MainWindow.instance)
            MainWindow.instance.refreshTables();
    }
}
