/*
 * Declares how a playlist view handles mouse press, drag and release, track activation and
 * per-track selection, and gives access to its table model and header.
 */
package com.brabeza.ui;

import java.awt.event.MouseEvent;

import com.brabeza.ListItem;

public interface PlaylistView {
    boolean onMousePressed(MouseEvent e);

    void onTrackActivated(ListItem track);

    PlaylistTableModel getTable();

    HeaderView getHeader();

    boolean onMouseReleased(MouseEvent e);

    boolean onMouseDragged(MouseEvent e);

    void setSelected(Integer trackId, boolean selected);
}
