package com.brabeza.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.brabeza.ListItem;

/**
 * Which rows of a table are selected (shown) and which items are marked.
 * The task table shows its selected rows; in tree mode (the item table) an item's child rows follow it and show
 * while the item is marked.
 */
public class SelectionModel {
    private final boolean tree;
    private final List<ListItem> items = new ArrayList<ListItem>();
    private final List<Boolean> selected = new ArrayList<Boolean>();
    private final Map<Integer, Integer> indexById = new HashMap<Integer, Integer>();
    private final Set<Integer> marked = new HashSet<Integer>();
    private boolean[] visibleFlags = new boolean[0];

    public SelectionModel() {
        this(false);
    }

    public SelectionModel(boolean tree) {
        this.tree = tree;
    }

    public void add(ListItem item) {
        add(item, item.isGroup().booleanValue());
    }

    public void add(ListItem item, boolean group) {
        indexById.put(item.getId(), items.size());
        items.add(item);
        selected.add(Boolean.TRUE);
    }

    /** Adds an inserted item that is not yet known. */
    public void register(ListItem item) {
        if (!indexById.containsKey(item.getId()))
            add(item);
    }

    /** Ends the adding of rows: works out which rows show. */
    public void finish() {
        List<Boolean> flags = new ArrayList<Boolean>();
        for (ListItem item : items) {
            flags.add(Boolean.TRUE);
            if (tree && !(Boolean) item.get(7) && item.getChildren() != null)
                for (Object child : item.getChildren())
                    if (child != null)
                        flags.add(marked.contains(item.getId()));
        }
        visibleFlags = new boolean[flags.size()];
        for (int i = 0; i < visibleFlags.length; i++)
            visibleFlags[i] = flags.get(i);
    }

    public boolean[] getVisibleFlags() {
        return visibleFlags;
    }

    public boolean[] getMask() {
        boolean[] mask = new boolean[selected.size()];
        for (int i = 0; i < mask.length; i++)
            mask[i] = selected.get(i);
        return mask;
    }

    /** Marks the item, or unmarks it when it is marked: its child rows show or hide. */
    public void mark(Integer id) {
        if (!marked.remove(id))
            marked.add(id);
        finish();
    }

    public boolean isMarked(Integer id) {
        return marked.contains(id);
    }

    public boolean isSelected(Integer id) {
        Integer index = indexById.get(id);
        return index != null && selected.get(index);
    }

    /** Whether the row is shown, that is, not filtered out. */
    public boolean isVisible(Integer id) {
        return isSelected(id);
    }

    public void setSelected(Integer id, boolean value) {
        Integer index = indexById.get(id);
        if (index != null)
            selected.set(index, value);
    }

    public void setState(Integer id, boolean value) {
        setSelected(id, value);
    }

    public void toggle(Integer id) {
        setSelected(id, !isSelected(id));
    }

    public void selectAll() {
        for (int i = 0; i < selected.size(); i++)
            selected.set(i, Boolean.TRUE);
    }

    public void clearSelection() {
        for (int i = 0; i < selected.size(); i++)
            selected.set(i, Boolean.FALSE);
    }
}
