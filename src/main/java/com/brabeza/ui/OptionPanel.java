package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A row (axis 0) or column (axis 1) of a fixed size holding labels, fields, buttons and gaps, added in order.
 */
public class OptionPanel extends JPanel {
    private final int axis;
    private final int gap;

    public OptionPanel(Dimension size, int axis) {
        this(size, axis, 5);
    }

    /** @param gap the size of addGap()'s gap */
    public OptionPanel(Dimension size, int axis, int gap) {
        this.axis = axis;
        this.gap = gap;
        // Any axis other than 0 gives a column.
        setLayout(new BoxLayout(this, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        setPreferredSize(size);
        // A maximum equal to the preferred size keeps an enclosing BoxLayout from stretching the
        // panel.
        setMaximumSize(size);
        // Stacked panels line up on their left edges.
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public void addComponent(Component c) {
        // Components that are not JComponents keep their own alignment.
        if (c instanceof JComponent) {
            ((JComponent) c).setAlignmentX(LEFT_ALIGNMENT);
        }
        add(c);
    }

    public void addComponents(Component[] components) {
        for (Component c : components) {
            addComponent(c);
        }
    }

    public void addLabel(String text) {
        addComponent(new JLabel(text));
    }

    public void addFixedLabel(FixedLabel label) {
        addComponent(label);
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        addComponent(label);
        return label;
    }

    public void addGap() {
        // The strut runs along the panel's axis, so addGap works for both rows and columns.
        addComponent(axis == 0 ? Box.createHorizontalStrut(gap) : Box.createVerticalStrut(gap));
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        addComponent(box);
        return box;
    }

    /** A radio button whose action command is its text. */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // Listeners can tell the buttons apart by their text.
        button.setActionCommand(text);
        addComponent(button);
        return button;
    }

    /** A combo box of a copy of the items, showing the selected one when it is among them. */
    public JComboBox addComboBox(Vector items, String selected) {
        // The copy keeps later changes to the caller's vector out of the box.
        JComboBox box = new JComboBox(new Vector(items));
        // A non-editable box ignores a value that is not among its items.
        box.setSelectedItem(selected);
        // The box is capped at its preferred size so a BoxLayout does not widen it.
        box.setMaximumSize(box.getPreferredSize());
        addComponent(box);
        return box;
    }

    /** A number field that lets the focus go only when it is empty or holds a number from min to max. */
    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        // The verifier checks only when focus leaves. NumberField itself holds typing to digits.
        field.setInputVerifier(new IntegerInputVerifier(min, max));
        addComponent(field);
        return field;
    }
}
