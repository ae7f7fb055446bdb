package com.brabeza.ui;

/**
 * A request to store a filter in the shadow data of the document it was made for.
 */
public class SaveRequest {

    private final Object contextId;
    private final Filter filter;

    public SaveRequest(Object contextId, Filter filter) {
        // Both fields are set once here. Null values are kept as given.
        this.contextId = contextId;
        this.filter = filter;
    }

    /** The id of the {@link Session.Context} (the document's path) the request was made in. */
    public Object getContextId() {
        return contextId;
    }

    public Filter getFilter() {
        return filter;
    }
}
