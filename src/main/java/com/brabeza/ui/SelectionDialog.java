/*
 * Modal picker that lets the user choose one column name from a combo box, built once and reused.
 * show stores its arguments in static fields, refills the choices and blocks until a button hides
 * the dialog. Callers then read the static result (1 for OK, 2 for cancel or close) and
 * selectedIndex, which holds an ActionKind index or ActionKind.COUNT when nothing was chosen.
 * Choices are the sorted names of allowed, non-excluded indices, and indexByName maps them back to
 * indices.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.brabeza.ActionKind;
import com.brabeza.ColumnSet;
import com.brabeza.TableColumn2;

public class SelectionDialog extends JDialog implements ActionListener
{

	SelectionDialog()
	{
		// Because the dialog is modal, setVisible(true) in show does not return until
		// actionPerformed hides it.
		setModal(true);
		setResizable(false);
		buildLayout();
		getContentPane().add(mainPanel, encodedStrings[0]);
		pack();
		Dimension dimension = getSize();
		// Adds 25 px of width beyond the packed size.
		setSize((int) dimension.getWidth() + 25, (int) dimension.getHeight());
		// Hiding rather than disposing keeps the single instance reusable for later show calls.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setTitle(Messages.get(encodedStrings[1]));
	}

	public static void show(ColumnSet columnSet, LinkedList<String> columnNames)
	{
		nameSource = columnSet;
		excludedNames = columnNames;
		// The instance must exist first, because its constructor creates choiceBox, which
		// populateChoices fills.
		if(instance == null)
			instance = new SelectionDialog();
		populateChoices(nameSource);
		Frame frame = JOptionPane.getFrameForComponent(AppState.mainComponent);
		instance.setLocationRelativeTo(frame);
		// closing by the window button chooses nothing
		selectedIndex = ActionKind.COUNT;
		// Preset so that closing by the window button reports result 2, the same as cancel.
		result = 2;
		instance.setVisible(true);
	}

	private static void populateChoices(ColumnSet columnSet)
	{
		// When PaintBuffer.flag is set, both loops stop after their first pass.
		boolean flag = PaintBuffer.flag;
		choiceBox.removeAllItems();
		// Clearing the map drops names left over from a previous show call.
		indexByName.clear();
		// A TreeSet sorts names and drops duplicates: if indices 2 and 5 share a name, the box
		// lists it once and the map keeps 5, the later put.
		TreeSet<String> sortedNames = new TreeSet<>();
		for(int i = 0; i < ActionKind.COUNT; i++)
		{
			// A name set on the column overrides the default ActionKind name for that index.
			String name = ActionKind.forIndex(i).getName();
			TableColumn2 column = columnSet.getColumn(i);
			if(column != null)
				name = column.getName();
			if(!excludedNames.contains(name) && AppEnvironment.isIdAllowed(i))
			{
				sortedNames.add(name);
				indexByName.put(name, Integer.valueOf(i));
			}
			if(flag)
				break;
		}

		for(String name : sortedNames)
		{
			choiceBox.addItem(name);
			if(flag)
				break;
		}

	}

	private void buildLayout()
	{
		choiceBox = new JComboBox<>();
		// actionPerformed tells the buttons apart by comparing each event's action command with
		// these same two strings.
		JButton cancelButton = AppEnvironment.createButton(cancelCommand, this);
		JButton okButton = AppEnvironment.createButton(okCommand, this);
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel promptLabel = new JLabel(Messages.get(encodedStrings[4]));
		promptLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		choiceBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPanel.add(promptLabel);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(choiceBox);
		mainPanel.add(Box.createVerticalStrut(10));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);
		Container container = getContentPane();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.add(mainPanel, encodedStrings[3]);
		container.add(buttonPanel, encodedStrings[2]);
		// Pressing Enter fires the OK button.
		getRootPane().setDefaultButton(okButton);
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		String command = actionevent.getActionCommand();
		if(command.equals(cancelCommand))
		{
			selectedIndex = ActionKind.COUNT;
			result = 2;
			if(!PaintBuffer.flag)
			{
				setVisible(false);
				return;
			}
		}
		if(command.equals(okCommand))
		{
			String choice = (String) choiceBox.getSelectedItem();
			// If the box is empty, the selection is null and maps to ActionKind.COUNT, while
			// result is still set to 1.
			selectedIndex = indexByName.getOrDefault(choice, ActionKind.COUNT).intValue();
			result = 1;
		}
		// Hiding the dialog lets the blocked show call return to its caller.
		setVisible(false);
	}

	// First stage of decoding an encoded string literal: single-character input gets its char masked.
	private static char[] xorChars(String s) {
		char[] aChar = s.toCharArray();
		if (aChar.length == 1) {
			aChar[0] ^= 34;
		}
		return aChar;
	}

	// Second stage: masks every char with a five-key cycle.
	private static String xorDecode(char[] s) {
		for (int i = 0; i < s.length; i++) {
			switch (i % 5) {
				case 0:
					s[i] ^= 'i';
					break;
				case 1:
					s[i] ^= 'e';
					break;
				case 2:
					s[i] ^= 't';
					break;
				case 3:
					s[i] ^= 'L';
					break;
				default:
					s[i] ^= 34;
			}
		}
		return new String(s).intern();
	}

	private static SelectionDialog instance = null;
	/**
	 * 1 after OK, 2 after cancel or close.
	 */
	public static int result = 2;
	private static final String cancelCommand;
	private static final String okCommand;
	private static JPanel mainPanel;
	private static JComboBox choiceBox;
	private static LinkedList<String> excludedNames;
	/**
	 * Meaningful only after show returns; ActionKind.COUNT means no column.
	 */
	public static int selectedIndex;
	private static HashMap<String, Integer> indexByName;
	private static ColumnSet nameSource;
	private static final String[] encodedStrings =
			{
					xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")),
					xorDecode(xorChars("")), xorDecode(xorChars(""))
	};
	static
	{
		cancelCommand = Messages.get(xorDecode(xorChars("")));
		okCommand = Messages.get(xorDecode(xorChars("")));
		mainPanel = null;
		choiceBox = null;
		excludedNames = null;
		selectedIndex = ActionKind.COUNT;
		indexByName = new HashMap<>();
		nameSource = null;
	}
}
