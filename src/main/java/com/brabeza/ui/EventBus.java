/*
 * Broadcasts selection and action-list changes from one shared instance to the views registered
 * with it; each fire method calls whichever of the Filterable and SelectionListener callbacks a
 * view implements, so a view implementing both hears both.
 */
package com.brabeza.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.brabeza.ActionSwitchMap;
import com.brabeza.ListItem;

/**
 * Passes selection, resource and data changes to the registered views.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * A copy-on-write list, so a view registering while a fire loop runs does not break the loop,
     * which keeps the snapshot it started with.
     */
    private final List<Refreshable> views = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Refreshable view) {
        // Registering an equal view again leaves one entry, so it is not called twice per fire.
        if (!views.contains(view))
            views.add(view);
    }

    /** Tells the Filterable views; the SelectionListeners hear onSelectionCleared when nothing is selected. */
    public void fireSelectionChanged(ListItem focused, List<ListItem> selected) {
        for (Refreshable view : views) {
            if (view instanceof Filterable)
                ((Filterable) view).onSelectionChanged(focused, selected);
            if (view instanceof SelectionListener && (selected == null || selected.isEmpty()))
                ((SelectionListener) view).onSelectionCleared();
        }
    }

    public void fireActionsChanged(List<ActionSwitchMap> actions) {
        for (Refreshable view : views) {
            if (view instanceof Filterable)
                ((Filterable) view).onActionsChanged(actions);
            if (view instanceof SelectionListener)
                ((SelectionListener) view).onItemsChanged(actions);
        }
    }
}
