package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input Dialog
 * 
 * Modal dialog that asks the user for a single line of text
 */

public class InputDialog extends JDialog implements ActionListener {

	// singleton
	private static InputDialog instance = null;

	// interface return values
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static int result = CANCEL;

	// buttons
	private static final String cancelLabel = Messages.get(xorToString(xorChars("")));
	private static final String okLabel = Messages.get(xorToString(xorChars("")));
	private static final String pasteLabel =  Messages.get(xorToString(xorChars("")));
	private static final String websiteLabel = Messages.get(xorToString(xorChars("")));
	private static final String helpLabel =  Messages.get(xorToString(xorChars("")));

	// interface components
	private static JPanel fieldPanel = null;
	private static JTextField inputField = null;
	private static JLabel warningLabel = null;

	// user input
	private static String inputText = "";

	// options
	private static boolean showWarning = false; // warning label
	private static boolean silentOnCancel = false; // when false, cancelling the dialog is logged


	// encoded strings
	private static final String messages[] = new String[]{
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars(""))
	};


	/**
	 * Getter for inputText
	 * 
	 * @return user input as a string
	 */
	public static String getInputText() {
		return inputText;
	}

	/**
	 * Private constructor
	 * - called from show() if instance == null
	 */
	private InputDialog( Frame f ) {
		super(f);
		buildUi();
		pack();
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Entry point - show the dialog
	 * 
	 * @param showWarn boolean, true to show warning label, false to hide it
	 * @param silentCancel boolean, false to log a message when the user cancels the dialog, true to stay silent
	 */
	public static void show( Component owner, boolean showWarn, boolean silentCancel ) {
		boolean flagged = RuntimeFlags.enabled;

		// get a reference to the parent frame, so we can align the dialog to its position
		Frame parentFrame = JOptionPane.getFrameForComponent(owner);

		// set options
		showWarning = showWarn;
		silentOnCancel = silentCancel;

		// ensure we have a single instance shared between calls
		if ( instance == null ) {
			instance = new InputDialog(parentFrame);
		}

		// if warning is no longer required, remove it and re-pack the dialog
		if ( warningLabel != null && !showWarn ) {
			fieldPanel.remove(warningLabel);
			warningLabel = null;
			instance.pack();
		}

		// if warning is now required, add it above the input label and re-pack the dialog
		if ( warningLabel == null && showWarn ) {
			warningLabel = new JLabel(Messages.get(messages[10]));
			fieldPanel.add(warningLabel, 0);
			instance.pack();
		}

		// position the dialog
		instance.setLocationRelativeTo(parentFrame);

		// closing by the window button leaves the result at CANCEL
		result = CANCEL;
		instance.setVisible(true);

		if ( flagged ) {
			AppState.flipped = !AppState.flipped;
		}
	}

	/**
	 * Build the dialog UI and add event listeners to buttons
	 */
	private void buildUi() {

		setModal(true);
		setResizable(false);

		// create buttons
		JButton cancelButton = createButton(cancelLabel);
		JButton okButton = createButton(okLabel);
		JButton pasteButton = createButton(pasteLabel);
		JButton helpButton = createButton(helpLabel);
		JButton websiteButton = createButton(websiteLabel);

		// create input field
		inputField = new JTextField();

		// create/add labels to input field above text field
		JLabel label = new JLabel(Messages.get(messages[11]));

		// create dialog panels
		fieldPanel = new JPanel();
		fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
		fieldPanel.setAlignmentX(LEFT_ALIGNMENT);
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// add warning label (optional) to field panel
		if ( showWarning ) {
			warningLabel = new JLabel(Messages.get(messages[10]));
			fieldPanel.add(warningLabel);
		}

		// add input label/field to field panel
		fieldPanel.add(label);
		fieldPanel.add(inputField);

		// create button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		// add buttons
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(pasteButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(helpButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(websiteButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		// add panels to content pane
		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(fieldPanel, messages[8]);
		contentPane.add(buttonPanel, messages[9]);

		// enter presses the ok button
		getRootPane().setDefaultButton(okButton);

		// add field panel
		(getContentPane()).add(fieldPanel, messages[8]);

		setTitle(Messages.get(messages[7]));
		
	}
	
	/**
	 * Create and bind a button
	 * 
	 * @param label String, the button label/ID
	 * @return button object
	 */
	private JButton createButton(String label) {

		JButton button = new JButton(label);
		button.setActionCommand(label);
		button.addActionListener(this);

		return button;
	}

	/**
	 * Action event listener - triggered by any button push
	 */
	public void actionPerformed(ActionEvent e) {
		boolean eI = RuntimeFlags.enabled;

		String actionName = e.getActionCommand();

		// cancel button
		if ( actionName.equals( cancelLabel ) ) {
			if ( !silentOnCancel) {
				Logger.logAt( 20, messages[2] );
			}
			// set result to CANCEL and hide dialog
			result = CANCEL;
			setVisible(false);
			if (!eI) {
				return;
			}
		}

		// ok button
		if ( actionName.equals( okLabel ) ) {

			// update input text with field value (trim any excess spaces)
			inputText = inputField.getText().trim();

			// set the result to OK and hide dialog
			result = OK;
			setVisible(false);
			if (!eI) {
				return;
			}
		}

		// help button
		if ( actionName.equals( helpLabel ) ) {
			AppEnvironment.openBrowser(Messages.get(messages[0]));
			if (!eI) {
				return;
			}
		}
		
		// website button
		if ( actionName.equals( websiteLabel ) ) {
			AppEnvironment.openBrowser(Messages.get(messages[1]));
			if (!eI) {
				return;
			}
		}

		// paste button
		if ( actionName.equals( pasteLabel ) ) {
			pasteFromClipboard();
		}

	}

	/**
	 * Get the clipboard contents as plain text and pass them to the input field
	 */
	private void pasteFromClipboard() {

		try {

			// read the clipboard as a plain string
			String clipboard = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
			if ( null != clipboard ) {
				inputField.setText(clipboard.trim());
				Logger.log(messages[6]+clipboard);
			}

		} catch (UnsupportedFlavorException e) {
			Logger.logAt( 20, messages[3] );

		} catch (IOException e) {
			Logger.error(messages[5]+e.getMessage());

		} catch (Exception e) {
			Logger.error(messages[4]+e.getMessage());
		}

	}

	private static char[] xorChars(String text) {
		char[] chars = text.toCharArray();

		// only a single-character string is masked here
		if ( chars.length == 1 ) {
			chars[0] ^= 0x61;
		}

		return chars;
	}

	private static String xorToString(char[] chars) {
		// the first character is always processed
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch ( index % 5 ) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 97;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while ( index < chars.length );

		return new String(chars).intern();
	}
}
