package com.brabeza.ui;

/**
 * The program's session: its context is the document open now.
 */
public class Session {

    /** The context of a request: the open document, named by its path. */
    public static class Context {

        private final Object id;

        Context(Object id) {
            this.id = id;
        }

        /** The open document's path, null when none is open. */
        public Object getId() {
            return id;
        }
    }

    private static final Session INSTANCE = new Session();

    public static Session getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return new Context(AppState.getCurrent() == null ? null : AppState.getCurrent().getPath());
    }
}
