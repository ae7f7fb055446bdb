package com.brabeza.ui;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.load.Commit;
import org.simpleframework.xml.load.Complete;
import org.simpleframework.xml.load.Persist;

/**
 * A named filter: the five selections of the filter toolbar, by {@link FilterColumn} order; kept in the shadow data.
 */
@Root(name = "filter")
public class Filter {

    /**
     * The name is optional in the stored form; getName turns a missing one into an empty string.
     */
    @Attribute(required = false)
    private String name;

    @ElementList(entry = "selection", inline = true, required = false)
    private ArrayList<String> selections = new ArrayList<>();

    /** The selections while the stored form is written. */
    private ArrayList<String> kept;

    public Filter() {
    }

    public Filter(String name, ArrayList<String> selections) {
        this.name = name;
        setSelections(selections);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is the live list, not a copy, so changes made through it reach the filter.
     */
    public ArrayList<String> getSelections() {
        return selections;
    }

    /** Keeps a copy, so later changes of the given list do not reach the filter. */
    public void setSelections(ArrayList<String> selections) {
        this.selections = new ArrayList<>(selections);
    }

    /** The name, or the selections that are set when the filter has no name. */
    public String getTitle() {
        if (!getName().isEmpty())
            return getName();
        // With the first and third selections set and the rest not, the title is "first, third",
        // with no separator for the skipped ones.
        StringBuilder title = new StringBuilder();
        for (String selection : selections)
            if (!Messages.isEmptyText(selection))
                title.append(title.length() > 0 ? ", " : "").append(selection);
        return title.toString();
    }

    /** True when no selection is set. */
    public boolean isEmpty() {
        for (String selection : selections)
            if (!Messages.isEmptyText(selection))
                return false;
        return true;
    }

    /**
     * simple-xml drops an empty entry when reading, so the stored form puts a backslash before each selection
     * that is empty or starts with one.
     */
    @Persist
    private void escape() {
        // The unescaped list is set aside so that restore can put it back once writing ends; in
        // memory the filter never keeps the escaped form.
        kept = selections;
        selections = new ArrayList<>();
        // An empty selection is written as one backslash, and one starting with a backslash gets a
        // second; unescape removes one again.
        for (String selection : kept)
            selections.add(selection.isEmpty() || selection.startsWith("\\") ? "\\" + selection : selection);
    }

    @Complete
    private void restore() {
        // This runs after writing; without it the filter would go on with the escaped selections.
        selections = kept;
    }

    @Commit
    private void unescape() {
        // This runs after reading and strips exactly one leading backslash, so each entry comes
        // back as it was before escape.
        for (int i = 0; i < selections.size(); i++)
            if (selections.get(i).startsWith("\\"))
                selections.set(i, selections.get(i).substring(1));
    }
}
