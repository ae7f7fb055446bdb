/*
 * Holds one schedule document bound to XML with the Simple framework: load reads the file and
 * remembers its path, and exportTo writes the whole object back. After reading, the @Commit hook
 * turns each item's stored texts into typed values and links its relation fields; before writing,
 * the @Persist hook turns the values back into texts. Lookups by id search top-level items and
 * their child entries.
 */
package com.brabeza;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.load.Commit;
import org.simpleframework.xml.load.Persist;
import org.simpleframework.xml.load.Persister;

/**
 * The open schedule document, read from and written to its XML file.
 */
@Root(name = "document")
public class ChangeEvent2 {

    /** A named group of resources. */
    @Root(name = "group")
    public static class Group {
        @Attribute
        private String name;
        @Attribute(required = false)
        private String members = "";

        public Group() {
        }
    }

    private static String fontName;

    @Attribute(required = false)
    private String name;
    /**
     * Used when the file has no such attribute; restricted likewise reads as false and the lists
     * start empty.
     */
    @Attribute(required = false)
    private int firstDayOfWeek = Calendar.MONDAY;
    @Attribute(required = false)
    private boolean restricted;
    @Element(required = false)
    private DateFormatInfo dateFormat;
    @ElementList(inline = true, entry = "blocked", required = false)
    private ArrayList<Integer> blockedIds = new ArrayList<Integer>();
    @ElementList(inline = true, entry = "group", required = false)
    private ArrayList<Group> groups = new ArrayList<Group>();
    @ElementList(inline = true, entry = "resource", required = false)
    private LinkedList<ActionSwitchMap> resources = new LinkedList<ActionSwitchMap>();
    @ElementList(inline = true, entry = "item", required = false)
    private LinkedList<ListItem> items = new LinkedList<ListItem>();

    private String path;

    public static ChangeEvent2 load(String path) throws Exception {
        ChangeEvent2 document = new Persister().read(ChangeEvent2.class, new File(path));
        // Only load sets path, and getName falls back on it when the file gives no name.
        document.path = path;
        return document;
    }

    @Commit
    private void commit() {
        // Items without an id are dropped first, since getItem calls getId().equals on every
        // top-level item and would fail on a null id.
        items.removeIf(item -> item.getId() == null);
        for (ListItem item : items)
            item.decode(this);
        // resolve reads the relation texts that decode set aside, so it runs after the decoding
        // pass; child entries are resolved here because decode does not resolve them.
        for (ListItem item : items) {
            item.resolve(this);
            if (item.getChildren() != null)
                for (Object child : item.getChildren())
                    ((ListItem) child).resolve(this);
        }
    }

    @Persist
    private void persist() {
        for (ListItem item : items)
            item.encode();
    }

    public void exportTo(String file) throws ExportException {
        try {
            new Persister().write(this, new File(file));
        }
        catch (Exception ex) {
            // Any exception thrown while writing reaches the caller wrapped in an ExportException.
            throw new ExportException(ex);
        }
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public String getName() {
        return name != null ? name : new File(path).getName();
    }

    public String getPath() { return path; }

    public int getFirstDayOfWeek() { return firstDayOfWeek; }

    public boolean isRestricted() { return restricted; }

    public ArrayList<Integer> getBlockedIds() { return blockedIds; }

    /**
     * Without a stored element a new default is returned on each call: index 0, months first and
     * "/" as separator.
     */
    public DateFormatInfo getDateFormatInfo() { return dateFormat != null ? dateFormat : new DateFormatInfo(); }

    public LinkedList<ActionSwitchMap> getActions() { return resources; }

    /**
     * A LinkedHashSet keeps the file's order and drops a name that appears twice.
     */
    public Set<String> getGroups() {
        Set<String> names = new LinkedHashSet<String>();
        for (Group group : groups)
            names.add(group.name);
        return names;
    }

    /** Names of the resources in the group, none when there is no such group. */
    public List<String> getGroupMembers(String groupName) {
        // The first group with the name wins; its members split on commas with any spaces around
        // them, so "a , b" gives a and b, while an empty member list gives one empty name.
        for (Group group : groups)
            if (group.name.equals(groupName))
                return Arrays.asList(group.members.split("\\s*,\\s*"));
        return new ArrayList<String>();
    }

    /** A new list of the top-level items, so a caller may change it. */
    public LinkedList getItems() {
        return new LinkedList<ListItem>(items);
    }

    /** The item or child entry with the id, or null. */
    public ListItem getItem(Integer id) {
        // Each top-level item is checked before its own children, then the next item, and the
        // first match is returned.
        for (ListItem item : items) {
            if (item.getId().equals(id))
                return item;
            if (item.getChildren() != null)
                for (Object child : item.getChildren())
                    if (id.equals(((ListItem) child).getId()))
                        return (ListItem) child;
        }
        return null;
    }

    public String format(LinkedList<FilterCondition> list) {
        return FilterCondition.format(list);
    }
}
