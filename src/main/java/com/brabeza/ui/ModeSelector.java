package com.brabeza.ui;

/** Holds the relation the content view lists and re-shows the content when it changes. */
public class ModeSelector {

    private static RelationType mode = null;

    /** The chosen relation, or null while none has been chosen. */
    public static RelationType getMode() {
        return mode;
    }

    public static void select(RelationType type) {
        // Null is accepted. The refresh re-shows the last fired item under the new mode.
        mode = type;
        Notifier.get().refresh();
    }
}
