/*
 * Rebuilds a vertical panel for each content. The panel shows the item's value 13 in a read-only,
 * word-wrapped text area. Only in the successor-predecessor mode does it add two titled lists,
 * built from relation fields 9 and 188.
 */
package com.brabeza.ui;

import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.brabeza.ListItem;
import com.brabeza.SubTrackList;
import com.brabeza.TrackEntry;

/** Shows an item's notes and, when that relation is chosen, its predecessors and successors. */
public class ContentView extends JPanel {

    private Content content;

    public ContentView(Content content) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setContent(content);
    }

    public Object getKey() {
        return content.getKey();
    }

    public void setContent(Content content) {
        this.content = content;
        ListItem item = content.getItem();
        // Clears the previous item's children so repeated calls replace the view instead of
        // stacking it.
        removeAll();
        // Objects.toString turns missing notes into an empty area rather than the text "null".
        JTextArea notes = new JTextArea(Objects.toString(item.getValue(13), ""));
        notes.setEditable(false);
        notes.setLineWrap(true);
        notes.setWrapStyleWord(true);
        add(notes);
        // The mode is read only here, so switching it shows or hides the lists on the next
        // setContent.
        if (ModeSelector.getMode() == RelationType.SUCCESSOR_PREDECESSOR) {
            add(relationList(Messages.get("predecessors"), related(item, 9)));
            add(relationList(Messages.get("successors"), related(item, 188)));
        }
        // Children changed after layout, so revalidate and repaint are needed for them to appear.
        revalidate();
        repaint();
    }

    private static JList<String> relationList(String title, Vector<String> rows) {
        JList<String> list = new JList<>(rows);
        list.setBorder(BorderFactory.createTitledBorder(title));
        return list;
    }

    /** The items of the relation field, as rows. */
    private static Vector<String> related(ListItem item, int fieldId) {
        Vector<String> rows = new Vector<>();
        SubTrackList list = (SubTrackList) item.getValue(fieldId);
        // A field with no list gives an empty JList instead of an error.
        if (null != list)
            for (TrackEntry entry : list.getEntries())
                rows.add(describe(entry.getItem()));
        return rows;
    }

    private static String describe(ListItem item) {
        // An item with id 7 and name Design gives "7 Design"; with no name it gives "7 " and a
        // trailing space.
        return item.getId() + " " + Objects.toString(item.getValue(1), "");
    }
}
