package com.brabeza.ui;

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
		setModal(true);
		setResizable(false);
		buildLayout();
		getContentPane().add(mainPanel, encodedStrings[0]);
		pack();
		Dimension dimension = getSize();
		setSize((int) dimension.getWidth() + 25, (int) dimension.getHeight());
		setDefaultCloseOperation(1);
		setTitle(Messages.get(encodedStrings[1]));
	}

	public static void show(ColumnSet columnSet, LinkedList<String> linkedlist)
	{
		nameSource = columnSet;
		excludedNames = linkedlist;
		if(instance == null)
			instance = new SelectionDialog();
		populateChoices(nameSource);
		Frame frame = JOptionPane.getFrameForComponent(AppState.mainComponent);
		instance.setLocationRelativeTo(frame);
		// closing by the window button chooses nothing
		selectedIndex = 220;
		result = 2;
		instance.setVisible(true);
	}

	private static void populateChoices(ColumnSet columnSet)
	{
		boolean flag = PaintBuffer.flag;
		choiceBox.removeAllItems();
		indexByName.clear();
		TreeSet<String> treeset = new TreeSet<>();
		for(int i = 0; i < 220; i++)
		{
			String s = ActionKind.forIndex(i).getName();
			TableColumn2 tablecolumn2 = columnSet.getColumn(i);
			if(tablecolumn2 != null)
				s = tablecolumn2.getName();
			if(!excludedNames.contains(s) && AppEnvironment.isIdAllowed(i))
			{
				treeset.add(s);
				indexByName.put(s, Integer.valueOf(i));
			}
			if(flag)
				break;
		}

		for(String s1 : treeset)
		{
			choiceBox.addItem(s1);
			if(flag)
				break;
		}

	}

	private void buildLayout()
	{
		choiceBox = new JComboBox<>();
		JButton jbutton = AppEnvironment.createButton(cancelCommand, this);
		JButton jbutton1 = AppEnvironment.createButton(okCommand, this);
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, 1));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel jlabel = new JLabel(Messages.get(encodedStrings[4]));
		jlabel.setAlignmentX(0.0F);
		choiceBox.setAlignmentX(0.0F);
		mainPanel.add(jlabel);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(choiceBox);
		mainPanel.add(Box.createVerticalStrut(10));
		JPanel jpanel = new JPanel();
		jpanel.setLayout(new BoxLayout(jpanel, 2));
		jpanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		jpanel.add(Box.createHorizontalGlue());
		jpanel.add(jbutton1);
		jpanel.add(Box.createRigidArea(new Dimension(10, 0)));
		jpanel.add(jbutton);
		Container container = getContentPane();
		container.setLayout(new BoxLayout(container, 1));
		container.add(mainPanel, encodedStrings[3]);
		container.add(jpanel, encodedStrings[2]);
		getRootPane().setDefaultButton(jbutton1);
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		String s = actionevent.getActionCommand();
		if(s.equals(cancelCommand))
		{
			selectedIndex = 0xdc;
			result = 2;
			if(!PaintBuffer.flag)
			{
				setVisible(false);
				return;
			}
		}
		if(s.equals(okCommand))
		{
			String s1 = (String) choiceBox.getSelectedItem();
			selectedIndex = indexByName.getOrDefault(s1, 220).intValue();
			result = 1;
		}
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
	public static int result = 2;
	private static final String cancelCommand;
	private static final String okCommand;
	private static JPanel mainPanel;
	private static JComboBox choiceBox;
	private static LinkedList<String> excludedNames;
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
		selectedIndex = 220;
		indexByName = new HashMap<>();
		nameSource = null;
	}
}
