package com.brabeza.ui;

import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.brabeza.ChangeEvent2;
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
        removeAll();
        JTextArea notes = new JTextArea(Objects.toString(item.getValue(13), ""));
        notes.setEditable(false);
        notes.setLineWrap(true);
        notes.setWrapStyleWord(true);
        add(notes);
        if (ModeSelector.getMode() == RelationType.SUCCESSOR_PREDECESSOR) {
            Vector<String> predecessors = new Vector<>();
            SubTrackList list = (SubTrackList) item.getValue(9);
            if (null != list)
                for (Object entry : list.getEntries())
                    predecessors.add(describe(((TrackEntry) entry).getItem()));
            Vector<String> successors = new Vector<>();
            ChangeEvent2 doc = AppState.getCurrent();
            if (null != doc && null != item.getLinkedIds())
                for (Integer id : item.getLinkedIds())
                    if (null != doc.getItem(id))
                        successors.add(describe(doc.getItem(id)));
            add(relationList(Messages.get("predecessors"), predecessors));
            add(relationList(Messages.get("successors"), successors));
        }
        revalidate();
        repaint();
    }

    private static JList<String> relationList(String title, Vector<String> rows) {
        JList<String> list = new JList<>(rows);
        list.setBorder(BorderFactory.createTitledBorder(title));
        return list;
    }

    private static String describe(ListItem item) {
        return item.getId() + " " + Objects.toString(item.getValue(1), "");
    }
}
