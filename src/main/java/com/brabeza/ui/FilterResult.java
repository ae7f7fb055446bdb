package com.brabeza.ui;

/**
 * Marker of what a filter produced; the toolbar keeps it in currentFilter and drops it when its selections reset.
 */
public interface FilterResult {
}
