/*
 * Wraps each related item in its own TrackEntry, keeping the given order; getEntries hands out
 * that same list.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a relation field (predecessors, successors) names.
 */
public class SubTrackList {
    private final List<TrackEntry> entries = new ArrayList<TrackEntry>();

    public SubTrackList(List<ListItem> items) {
        for (ListItem item : items)
            entries.add(new TrackEntry(item));
    }

    public List<TrackEntry> getEntries() { return entries; }
}
