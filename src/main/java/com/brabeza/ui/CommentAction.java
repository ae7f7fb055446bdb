package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Asks for the comment of a progress entry and keeps it in CommentBuffer. */
public class CommentAction extends AbstractAction {

    private final EntryPanel owner;

    public CommentAction(EntryPanel owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        InputDialog.show(owner, false, true);
        // Only OK stores the text; on Cancel the buffer keeps its earlier comment.
        if (InputDialog.result == InputDialog.OK) {
            CommentBuffer.setText(InputDialog.getInputText());
            // The buffer never holds null, so length() cannot fail here.
            EntryPanel.updateActionLabel(CommentBuffer.getText().length() > 0);
        }
    }
}
