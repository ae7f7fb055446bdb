package com.brabeza;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A resource of the document, by name.
 */
@Root(name = "resource")
public class ActionSwitchMap {
    /**
     * Required, so reading a resource element with no name fails.
     */
    @Attribute
    private String name;

    public ActionSwitchMap() {
    }

    public String getName() { return name; }
}
