/*
 * Runs a modal options dialog with four pages chosen from a side list: count and range options,
 * date display options, date format, and three text fields with an optional password. Each page's
 * values live in static fields. loadSettings fills them from PropertyStore, populateFields copies
 * them into the widgets, and saveSettings reads the widgets back, clamps the numbers and writes
 * every key to the store. Opening must go through openWithMode, which loads settings before the
 * dialog is built or repopulated. The button handler routes OK, cancel and reset through
 * actionPerformed, and several package-level accessors at the end let separate listener classes
 * reach the shared widgets.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.ChangeEvent2;
import com.brabeza.DateFormatInfo;

/**
 * Only one dialog object exists, but nearly all state is static, so the static helpers and the
 * listener classes can work on the widgets without holding the instance.
 */
public class SettingsDialog extends JDialog implements ActionListener, ListSelectionListener {
	/**
	 * Created on the first open and reused afterwards; later opens repopulate the existing widgets
	 * instead of rebuilding them.
	 */
	private static SettingsDialog instance;
	private static JList sectionList;
	// 0 while the dialog is shown, 1 after OK, 2 after cancel
	public static int status = 2;
	/**
	 * Button labels double as action commands: createButton sets each label as its own command,
	 * and actionPerformed compares incoming commands against these same strings.
	 */
	private static final String cancelCommand = Messages.get(decodeString(decodeChars("")));
	private static final String okCommand = Messages.get(decodeString(decodeChars("")));
	private static final String resetCommand = Messages.get(decodeString(decodeChars("")));
	/**
	 * Texts shown beside the icon; buildDisplayPanel picks one from the stored date option, and
	 * the getters below hand them to the radio-button listeners.
	 */
	private static final String dayLabel = Messages.get(decodeString(decodeChars("")));
	private static final String monthLabel = Messages.get(decodeString(decodeChars("")));
	private static final String customLabel = Messages.get(decodeString(decodeChars("")));
	/**
	 * The page now in the content pane; showPage removes it before adding the next one, so exactly
	 * one page panel is attached at a time.
	 */
	private static JPanel currentPanel = null;
	private static OptionPanel generalPanel = null;
	private static OptionPanel displayPanel = null;
	private static OptionPanel datePanel = null;
	private static OptionPanel advancedPanel = null;
	/**
	 * Label and input columns of the text page and the row that holds them; updatePasswordFields
	 * adds or removes the password widgets in these after construction.
	 */
	private static OptionPanel labelColumn = null;
	private static OptionPanel inputColumn = null;
	private static OptionPanel fieldColumn = null;
	/**
	 * Page index 0 to 3, in the same order as the section list entries; the reset prompt's No
	 * choice resets only this page.
	 */
	private static int selectedPage = 0;
	private static NumberField copyCountField = null;
	private static JRadioButton allPagesRadio = null;
	private static JRadioButton pageRangeRadio = null;
	private static NumberField rangeEndField = null;
	private static JComboBox rangeUnitCombo = null;
	private static ButtonGroup rangeGroup = null;
	private static JCheckBox collateCheck = null;
	private static JComboBox orientationCombo = null;
	private static JCheckBox duplexCheck = null;
	private static JLabel iconLabel = null;
	private static JRadioButton noneDateRadio = null;
	private static JRadioButton dayMonthDateRadio = null;
	private static JRadioButton monthDayDateRadio = null;
	private static JRadioButton customDateRadio = null;
	private static ButtonGroup dateTypeGroup = null;
	private static JComboBox separatorCombo = null;
	private static JComboBox dateFormatCombo = null;
	private static JRadioButton dayFirstRadio = null;
	private static JRadioButton monthFirstRadio = null;
	private static ButtonGroup dateOrderGroup = null;
	private static JCheckBox dateStampCheck = null;
	private static JCheckBox dateOptionsDisabledCheck = null;
	private static JCheckBox footerCheck = null;
	private static InputField firstTextField = null;
	private static InputField secondTextField = null;
	private static InputField thirdTextField = null;
	private static JPasswordField passwordField = null;
	private static JCheckBox passwordCheck = null;
	private static JLabel passwordHintLabel = null;
	/**
	 * Not used inside this class; it is exposed through getFieldSize.
	 */
	private static Dimension fieldSize = new Dimension(180, 20);
	/**
	 * Working copies of the stored settings. loadSettings sets them, buildUi and populateFields
	 * read them into widgets, and saveSettings overwrites them from the widgets before writing
	 * each one back.
	 */
	private static String rangeMode = "";
	private static int copyCount = 0;
	private static int startValue = 0;
	private static int endValue = 0;
	private static String orientation = "";
	private static boolean duplex = false;
	private static boolean collate = false;
	private static String dateOption = "";
	private static boolean dateOptionsDisabled = false;
	private static boolean footerShown = true;
	private static String dateFormat = "";
	private static String dateOrder = "";
	private static String dateSeparator = "";
	private static boolean dateStamp = true;
	private static String firstText = "";
	private static String secondText = "";
	private static String thirdText = "";
	private static String passwordValue = "";
	/**
	 * Set only when the dialog is opened with mode 3, and cleared by every button action and by
	 * closing; while set, OK refuses short text-page entries.
	 */
	private static boolean validationRequired = false;
	/**
	 * Store keys and texts looked up by position throughout the class; the index is what ties a
	 * call to its key, so inserting or reordering entries would change which setting each call
	 * reads or writes.
	 */
	private static final String[] encodedStrings = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};
	/**
	 * Texts of the two date-order radio buttons, which also serve as their commands; saveSettings
	 * treats a match with the first one as day-before-month.
	 */
	private static final String dateOrderFirstValue = Messages.get(decodeString(decodeChars("")));
	private static final String dateOrderSecondValue = Messages.get(decodeString(decodeChars("")));
	/**
	 * Opens on the first page with no extra validation.
	 */
	public static boolean open(Frame parent) {
		return openWithMode(parent, 0);
	}
	/**
	 * Returns true once the dialog has been shown and closed, with status holding 1 for OK or 2
	 * for cancel. The mode also selects the starting page.
	 */
	public static boolean openWithMode(Frame parent, int mode) {
		// A call made while the dialog is already showing returns at once instead of opening a
		// second modal loop.
		if (SettingsDialog.status == 0) {
			return true;
		}
		// Settings are loaded before the constructor runs, because the panel builders read the
		// static values to set their initial selections.
		if (loadSettings()) {
			SettingsDialog.status = 0;
			if (null == instance) {
				instance = new SettingsDialog(parent);
				if (PropertyStore.singleListener) {
					populateFields();
				}
			} else {
				populateFields();
			}
			// Mode 3 both opens the fourth page and turns on the length checks that saveSettings
			// applies to that page's text fields.
			if (mode == 3) {
				validationRequired = true;
			}
			instance.showPage(mode);
			instance.setLocationRelativeTo(parent);
			// The dialog is modal, so this call blocks until actionPerformed or the window's close
			// button hides it.
			instance.setVisible(true);
			// closed by the window button: as cancel
			if (SettingsDialog.status == 0) {
				validationRequired = false;
				SettingsDialog.status = 2;
			}
			return true;
		}
		SettingsDialog.status = 2;
		return false;
	}
	/**
	 * The parent frame owns the dialog, and the third argument makes it modal.
	 */
	private SettingsDialog(Frame parent) {
		super(parent, Messages.get(encodedStrings[8]), true);
		buildUi();
	}
	/**
	 * Copies every stored setting into the static fields. Numbers go through
	 * PropertyStore.toNumber and are truncated to int. The date fields come from the current
	 * change event when date stamping is on and an event exists; otherwise they come from the
	 * store.
	 */
	private static boolean loadSettings() {
		rangeMode = PropertyStore.getValue(encodedStrings[10]);
		copyCount = (int) PropertyStore.toNumber(PropertyStore.getValue(encodedStrings[11]));
		startValue = (int) PropertyStore.toNumber(PropertyStore.getValue(encodedStrings[16]));
		endValue = (int) PropertyStore.toNumber(PropertyStore.getValue(encodedStrings[17]));
		orientation = PropertyStore.getValue(encodedStrings[14]);
		duplex = PropertyStore.getValue(encodedStrings[15]).equals("");
		collate = PropertyStore.getValue(encodedStrings[20]).equals("");
		dateOption = PropertyStore.getValue(encodedStrings[19]);
		dateOptionsDisabled = PropertyStore.getValue(encodedStrings[18]).equals("");
		footerShown = PropertyStore.getValue(encodedStrings[23]).equals("");
		dateStamp = PropertyStore.getValue(encodedStrings[37]).equals("");
		ChangeEvent2 changeEvent = AppState.getChangeEvent();
		if (dateStamp && changeEvent != null) {
			DateFormatInfo dateInfo = changeEvent.getDateFormatInfo();
			// The event reports month-first, so day-first is its negation, and that flag selects
			// which variant of the pattern at the event's index is used.
			boolean dayFirst = !dateInfo.areMonthsFirst();
			dateFormat = DateFormats.patternAt(dateInfo.getValue(), dayFirst);
			dateSeparator = dateInfo.getDateSeparator();
			dateOrder = (dayFirst ? "" : "");
			if (PropertyStore.singleListener) {
				dateFormat = PropertyStore.getValue(encodedStrings[13]);
				dateSeparator = PropertyStore.getValue(encodedStrings[35]);
				dateOrder = PropertyStore.getValue(encodedStrings[31]);
			}
		} else {
			dateFormat = PropertyStore.getValue(encodedStrings[13]);
			dateSeparator = PropertyStore.getValue(encodedStrings[35]);
			dateOrder = PropertyStore.getValue(encodedStrings[31]);
		}
		firstText = PropertyStore.getValue(encodedStrings[22]);
		secondText = PropertyStore.getValue(encodedStrings[21]);
		thirdText = PropertyStore.getValue(encodedStrings[12]);
		passwordValue = PropertyStore.getValue(encodedStrings[9]);
		// On the first open the combo does not exist yet, so this refresh does nothing until the
		// UI has been built.
		refreshDateFormats();
		return true;
	}
	/**
	 * Returns false only when validation is required and a text entry is too short or still equals
	 * its default; the dialog then stays open.
	 */
	private static boolean saveSettings() {
		boolean singleListener = PropertyStore.singleListener;
		// The three texts are copied before the check, so a rejected OK still leaves the new texts
		// in the static fields, though nothing is written to the store.
		firstText = firstTextField.getText();
		secondText = secondTextField.getText();
		thirdText = thirdTextField.getText();
		// Minimum lengths are 6, 3 and 1 characters. For example, a five-character first entry
		// fails even if the other two are long enough, and the failure is logged with level 20.
		if (validationRequired && (firstText.equals(PropertyStore.getDefault(encodedStrings[22])) || firstText.length() < 6 || secondText.length() < 3 || thirdText.length() < 1)) {
			Logger.log(20, encodedStrings[65]);
			return false;
		}
		// With the check box cleared, the password is replaced by the marker at index 44;
		// populateFields turns that marker back into an empty field.
		if (passwordCheck.isSelected()) {
			passwordValue = new String(passwordField.getPassword());
			if (singleListener) {
				passwordValue = encodedStrings[44];
			}
		} else {
			passwordValue = encodedStrings[44];
		}
		// The selected range button's command decides whether a start or an end value is taken
		// from the range field.
		rangeMode = rangeGroup.getSelection().getActionCommand();
		String unit;
		String valueText;
		// Only the range choice reads the number field: the first unit item stores it as
		// startValue and any other unit stores it as endValue, each with its own mode key.
		if (rangeMode.equals(Messages.get(encodedStrings[55]))) {
			unit = (String) rangeUnitCombo.getSelectedItem();
			valueText = rangeEndField.getText();
			if (unit.equals(Messages.get(encodedStrings[64]))) {
				// An empty field counts as 1, so clearing the field and pressing OK stores 1.
				startValue = valueText.length() > 0 ? Integer.parseInt(valueText) : 1;
				rangeMode = encodedStrings[45];
				if (singleListener) {
					endValue = valueText.length() > 0 ? Integer.parseInt(valueText) : 1;
					rangeMode = encodedStrings[47];
				}
			} else {
				endValue = valueText.length() > 0 ? Integer.parseInt(valueText) : 1;
				rangeMode = encodedStrings[47];
			}
		}
		copyCount = (int) PropertyStore.toNumber(copyCountField.getText());
		orientation = (String) orientationCombo.getSelectedItem();
		duplex = duplexCheck.isSelected();
		collate = collateCheck.isSelected();
		dateOption = dateTypeGroup.getSelection().getActionCommand();
		dateOptionsDisabled = dateOptionsDisabledCheck.isSelected();
		footerShown = footerCheck.isSelected();
		dateOrder = dateOrderGroup.getSelection().getActionCommand();
		// The format is rebuilt from the combo's position, not its text, because the combo shows
		// sample dates rather than patterns; the order flag picks the day-first or month-first
		// variant.
		dateFormat = DateFormats.patternAt(dateFormatCombo.getSelectedIndex(), dateOrder.equals(dateOrderFirstValue));
		dateSeparator = (String) separatorCombo.getSelectedItem();
		dateStamp = dateStampCheck.isSelected();
		// Copy count is clamped to 1 to 100, so an entry of 0 is saved as 1 and 250 is saved as
		// 100.
		if (copyCount < 1) {
			copyCount = 1;
		}
		if (copyCount > 100) {
			copyCount = 100;
		}
		// Start and end values below 1 are raised to 1, so a stored 0 becomes 1.
		startValue = (startValue < 1 ? 1 : startValue);
		endValue = (endValue < 1 ? 1 : endValue);
		// Every key is written, whatever page was changed.
		PropertyStore.setValue(encodedStrings[10], rangeMode);
		PropertyStore.setValue(encodedStrings[11], Integer.toString(copyCount));
		PropertyStore.setValue(encodedStrings[16], Integer.toString(startValue));
		PropertyStore.setValue(encodedStrings[17], Integer.toString(endValue));
		PropertyStore.setValue(encodedStrings[14], orientation);
		PropertyStore.setValue(encodedStrings[15], (duplex ? "" : ""));
		PropertyStore.setValue(encodedStrings[20], (collate ? "" : ""));
		PropertyStore.setValue(encodedStrings[19], dateOption);
		PropertyStore.setValue(encodedStrings[13], dateFormat);
		PropertyStore.setValue(encodedStrings[35], dateSeparator);
		PropertyStore.setValue(encodedStrings[37], (dateStamp ? "" : ""));
		PropertyStore.setValue(encodedStrings[31], (dateOrder.equals(dateOrderFirstValue) ? "" : ""));
		PropertyStore.setValue(encodedStrings[18], (dateOptionsDisabled ? "" : ""));
		PropertyStore.setValue(encodedStrings[23], (footerShown ? "" : ""));
		PropertyStore.setValue(encodedStrings[22], firstText);
		PropertyStore.setValue(encodedStrings[21], secondText);
		PropertyStore.setValue(encodedStrings[12], thirdText);
		PropertyStore.setValue(encodedStrings[9], passwordValue);
		return true;
	}
	/**
	 * Cancel hides the dialog without saving; OK hides it only after saveSettings succeeds; reset
	 * asks for confirmation and reloads the affected pages; and toggling the date-options check
	 * box enables or disables the date radios.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean flag = PropertyStore.singleListener;
		String command = e.getActionCommand();
		// Each matching branch leaves the labelled block as soon as it has handled its command.
		handled: {
			if (command.equals(cancelCommand)) {
				validationRequired = false;
				setVisible(false);
				SettingsDialog.status = 2;
				if (!flag) {
					break handled;
				}
			}
			if (command.equals(okCommand)) {
				// On a failed save the dialog stays visible and status stays 0, so the user can
				// correct the entries.
				if (!saveSettings()) {
					break handled;
				}
				validationRequired = false;
				setVisible(false);
				// Status must be set here because openWithMode reads it after the modal call
				// returns, and treats an unchanged 0 as a cancel.
				SettingsDialog.status = 1;
				if (!flag) {
					break handled;
				}
			}
			if (command.equals(resetCommand)) {
				validationRequired = false;
				// Yes resets all four pages, No resets only the page on screen, and Cancel or
				// closing the prompt changes nothing.
				switch (JOptionPane.showConfirmDialog(this, Messages.get(encodedStrings[51]) + Messages.get(encodedStrings[48]), Messages.get(encodedStrings[50]), JOptionPane.YES_NO_CANCEL_OPTION)) {
					case JOptionPane.YES_OPTION:
						resetPage(0);
						resetPage(1);
						resetPage(2);
						resetPage(3);
						currentPanel.revalidate();
						currentPanel.repaint();
						if (flag) {
							resetPage(selectedPage);
							currentPanel.revalidate();
							currentPanel.repaint();
						}
						break;
					case JOptionPane.NO_OPTION:
						resetPage(selectedPage);
						currentPanel.revalidate();
						currentPanel.repaint();
						break;
				}
				if (!flag) {
					break handled;
				}
			}
			// A check box without an explicit action command sends its own text, which is the same
			// message used to create the date-options check box.
			if (command.equals(Messages.get(encodedStrings[5]))) {
				updateDateOptionState();
				if (dateOptionsDisabledCheck.isSelected()) {
					Logger.log(10, encodedStrings[49]);
				}
			}
		}
		// When AppState.flipSingleListener is set, each event handled here toggles
		// PropertyStore.singleListener, which the other methods read to choose their branches.
		if (AppState.flipSingleListener) {
			PropertyStore.singleListener = !flag;
		}
	}
	/**
	 * While the check box is selected, all four date radio buttons are disabled; clearing it
	 * enables them again.
	 */
	private static void updateDateOptionState() {
		boolean enableOptions = !dateOptionsDisabledCheck.isSelected();
		noneDateRadio.setEnabled(enableOptions);
		dayMonthDateRadio.setEnabled(enableOptions);
		monthDayDateRadio.setEnabled(enableOptions);
		customDateRadio.setEnabled(enableOptions);
	}
	/**
	 * Swaps the visible page for the one at the given index and syncs the list selection to match.
	 */
	private void showPage(int pageIndex) {
		boolean flag = PropertyStore.singleListener;
		if (null != currentPanel) {
			getContentPane().remove(currentPanel);
		}
		selectedPage = pageIndex;
		switch (selectedPage) {
			case 0:
				currentPanel = generalPanel;
				if (!flag) {
					break;
				}
			case 1:
				currentPanel = displayPanel;
				if (!flag) {
					break;
				}
			case 2:
				currentPanel = datePanel;
				if (!flag) {
					break;
				}
			case 3:
				currentPanel = advancedPanel;
		}
		getContentPane().add(currentPanel, encodedStrings[41]);
		// Setting the same index again from valueChanged fires no further selection event, so this
		// call does not start a loop.
		sectionList.setSelectedIndex(selectedPage);
		currentPanel.revalidate();
		currentPanel.repaint();
	}
	/**
	 * An empty selection gives -1, which matches no page case, so the current panel is simply
	 * added back.
	 */
	public void valueChanged(ListSelectionEvent e) {
		showPage(sectionList.getSelectedIndex());
	}
	/**
	 * Resets the keys that belong to the given page, persists the result, then reloads the static
	 * fields and the widgets so the dialog shows the restored values.
	 */
	private void resetPage(int pageIndex) {
		boolean flag = PropertyStore.singleListener;
		switch (pageIndex) {
			case 0:
				PropertyStore.resetKey(encodedStrings[10]);
				PropertyStore.resetKey(encodedStrings[11]);
				PropertyStore.resetKey(encodedStrings[16]);
				PropertyStore.resetKey(encodedStrings[17]);
				PropertyStore.resetKey(encodedStrings[14]);
				PropertyStore.resetKey(encodedStrings[15]);
				PropertyStore.resetKey(encodedStrings[20]);
				if (!flag) {
					break;
				}
			case 1:
				PropertyStore.resetKey(encodedStrings[19]);
				PropertyStore.resetKey(encodedStrings[18]);
				PropertyStore.resetKey(encodedStrings[23]);
				if (!flag) {
					break;
				}
			case 2:
				PropertyStore.resetKey(encodedStrings[13]);
				PropertyStore.resetKey(encodedStrings[35]);
				PropertyStore.resetKey(encodedStrings[31]);
				PropertyStore.resetKey(encodedStrings[37]);
				if (!flag) {
					break;
				}
			case 3:
				PropertyStore.resetKey(encodedStrings[22]);
				PropertyStore.resetKey(encodedStrings[21]);
				PropertyStore.resetKey(encodedStrings[12]);
				PropertyStore.resetKey(encodedStrings[9]);
		}
		// Saving before reloading means loadSettings reads the restored store values rather than
		// the old static copies.
		PropertyStore.saveQuietly();
		loadSettings();
		populateFields();
	}
	/**
	 * Copies the static values into the widgets. It runs at the end of buildUi and on every
	 * reopen, so widgets always reflect the last load and not unsaved edits from an earlier
	 * cancelled session.
	 */
	private static void populateFields() {
		boolean flag = PropertyStore.singleListener;
		// Exactly one of the two range buttons ends up selected, which keeps the group selection
		// that saveSettings reads from ever being null.
		boolean rangeAll = rangeMode.equals(Messages.get(encodedStrings[46]));
		allPagesRadio.setSelected(rangeAll);
		pageRangeRadio.setSelected(!rangeAll);
		copyCountField.setText(Integer.toString(copyCount));
		if (rangeMode.equals(encodedStrings[47])) {
			rangeEndField.setText(Integer.toString(endValue));
			rangeUnitCombo.setSelectedItem(encodedStrings[47]);
			if (flag) {
				rangeEndField.setText(Integer.toString(startValue));
				rangeUnitCombo.setSelectedItem(encodedStrings[45]);
			}
		} else {
			rangeEndField.setText(Integer.toString(startValue));
			rangeUnitCombo.setSelectedItem(encodedStrings[45]);
		}
		orientationCombo.setSelectedItem(orientation);
		duplexCheck.setSelected(duplex);
		collateCheck.setSelected(collate);
		dateOptionSelection: {
			// An unrecognised date option falls through to the first radio, so one choice in the
			// date group is always selected.
			if (dateOption.equals(Messages.get(encodedStrings[2]))) {
				dayMonthDateRadio.setSelected(true);
				if (!flag) {
					break dateOptionSelection;
				}
			}
			if (dateOption.equals(Messages.get(encodedStrings[4]))) {
				monthDayDateRadio.setSelected(true);
				if (!flag) {
					break dateOptionSelection;
				}
			}
			if (dateOption.equals(Messages.get(encodedStrings[3]))) {
				customDateRadio.setSelected(true);
				if (flag) {
					noneDateRadio.setSelected(true);
				}
			} else {
				noneDateRadio.setSelected(true);
			}
		}
		// The date order is read from the store instead of the static field, so it matches what
		// the date page was built from.
		boolean dayFirst = PropertyStore.getValue(encodedStrings[31]).equals("");
		dayFirstRadio.setSelected(dayFirst);
		monthFirstRadio.setSelected(!dayFirst);
		// A stored pattern that DateFormats does not know returns -1, in which case the default
		// sample for the current order is selected.
		int storedIndex = DateFormats.indexOf(PropertyStore.getValue(encodedStrings[13]));
		if (storedIndex != -1) {
			dateFormatCombo.setSelectedIndex(storedIndex);
			if (flag) {
				dateFormatCombo.setSelectedItem(DateFormats.defaultSample(dayFirst));
			}
		} else {
			dateFormatCombo.setSelectedItem(DateFormats.defaultSample(dayFirst));
		}
		separatorCombo.setSelectedItem(PropertyStore.getValue(encodedStrings[35]));
		dateOptionsDisabledCheck.setSelected(dateOptionsDisabled);
		updateDateOptionState();
		footerCheck.setSelected(footerShown);
		firstTextField.setText(firstText);
		secondTextField.setText(secondText);
		thirdTextField.setText(thirdText);
		// The marker stored for no password is shown as an empty field with the check box cleared.
		if (passwordValue.equals(encodedStrings[44])) {
			passwordValue = "";
		}
		passwordCheck.setSelected(!passwordValue.equals(""));
		passwordField.setText(passwordValue);
		updatePasswordFields();
	}
	/**
	 * Builds the fixed-size window with the section list on top, the first page, and the button
	 * row, then fills all widgets from the static values.
	 */
	private void buildUi() {
		setResizable(false);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		setSize((int) AppEnvironment.scaleBy(430.0F), (int) AppEnvironment.scaleBy(320.0F));
		// The four entries must stay in page order 0 to 3, because list indices go straight to
		// showPage and resetPage.
		Vector<String> sectionItems = new Vector();
		sectionItems.add(Messages.get(encodedStrings[42]));
		sectionItems.add(Messages.get(encodedStrings[40]));
		sectionItems.add(Messages.get(encodedStrings[36]));
		sectionItems.add(Messages.get(encodedStrings[29]));
		sectionList = new JList(sectionItems);
		JScrollPane scrollPane = new JScrollPane(sectionList);
		scrollPane.setPreferredSize(new Dimension(120, 40));
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
		JLabel sectionLabel = new JLabel(Messages.get(encodedStrings[38]));
		sectionLabel.setLabelFor(sectionList);
		listPanel.add(sectionLabel);
		listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		listPanel.add(scrollPane);
		listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buildPanels();
		// showPage already adds the first page to the content pane here, before the list and
		// buttons exist.
		showPage(0);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		JButton resetButton = createButton(resetCommand);
		JButton cancelButton = createButton(cancelCommand);
		JButton okButton = createButton(okCommand);
		buttonPanel.add(resetButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);
		Container contentPane = getContentPane();
		contentPane.add(listPanel, encodedStrings[39]);
		// Adding the page again moves it after the list panel, since a container drops a child it
		// already holds before re-adding it; this gives the order list, page, buttons.
		contentPane.add(currentPanel, encodedStrings[41]);
		contentPane.add(buttonPanel, encodedStrings[43]);
		sectionList.addListSelectionListener(this);
		// Enter in any field triggers OK.
		getRootPane().setDefaultButton(okButton);
		populateFields();
	}
	private void buildPanels() {
		int defaultGap = 12;
		// Rows are widened by 1.3 in supported locales; if scaleBy returns 220 unchanged, a row is
		// 286 pixels wide, otherwise 220.
		double scale = AppEnvironment.isSupportedLocale() ? 1.3 : 1.0;
		Dimension panelSize = new Dimension((int) (AppEnvironment.scaleBy(220.0F) * scale), 30);
		buildGeneralPanel(panelSize, defaultGap);
		buildDisplayPanel(panelSize, defaultGap);
		buildDatePanel(panelSize, defaultGap);
		buildTextPanel(panelSize, defaultGap);
	}
	/**
	 * Lays out labels and inputs as two columns side by side. The password field and its hint
	 * label are created here but left for updatePasswordFields to insert.
	 */
	private void buildTextPanel(Dimension panelSize, int gap) {
		advancedPanel = createPanel();
		int labelW = (int) AppEnvironment.scaleBy(65.0F);
		int inputW = (int) AppEnvironment.scaleBy(160.0F);
		int rowH = (int) AppEnvironment.scaleBy(150.0F);
		int vgap = (int) AppEnvironment.scaleBy(15.0F);
		labelColumn = new OptionPanel(new Dimension(labelW, rowH), BoxLayout.Y_AXIS);
		inputColumn = new OptionPanel(new Dimension(inputW, rowH), BoxLayout.Y_AXIS);
		fieldColumn = new OptionPanel(new Dimension((int) panelSize.getWidth(), 200), BoxLayout.X_AXIS);
		labelColumn.addComponent(AppEnvironment.verticalStrut((int) AppEnvironment.scaleBy(4.0F)));
		labelColumn.addLabel(Messages.get(encodedStrings[25]));
		labelColumn.addComponent(AppEnvironment.verticalStrut(vgap));
		firstTextField = new InputField(this, null);
		inputColumn.addComponent(firstTextField);
		inputColumn.addComponent(AppEnvironment.defaultVerticalGap());
		labelColumn.addLabel(Messages.get(encodedStrings[28]));
		labelColumn.addComponent(AppEnvironment.verticalStrut(vgap));
		secondTextField = new InputField(this, null);
		inputColumn.addComponent(secondTextField);
		inputColumn.addComponent(AppEnvironment.defaultVerticalGap());
		labelColumn.addLabel(Messages.get(encodedStrings[27]));
		labelColumn.addComponent(AppEnvironment.verticalStrut(vgap));
		thirdTextField = new InputField(this, null);
		inputColumn.addComponent(thirdTextField);
		inputColumn.addComponent(AppEnvironment.defaultVerticalGap());
		passwordField = new PasswordField(this, null);
		passwordField.enableInputMethods(true);
		passwordCheck = new JCheckBox(Messages.get(encodedStrings[30]));
		PasswordCheckListener passwordListener = new PasswordCheckListener(this);
		passwordCheck.addActionListener(passwordListener);
		// The hint label is placed in the label column only while the password check box is
		// selected.
		passwordHintLabel = new JLabel(Messages.get(encodedStrings[26]) + encodedStrings[24]);
		fieldColumn.addComponent(labelColumn);
		fieldColumn.addComponent(inputColumn);
		advancedPanel.addComponents(new Component[]{createBoldLabel(Messages.get(encodedStrings[29])), Box.createVerticalStrut(gap), fieldColumn, passwordCheck});
	}
	/**
	 * Shows the password row while the check box is selected and hides it otherwise. Adding a
	 * child that is already present moves it rather than duplicating it, and removing an absent
	 * child has no effect, so repeated calls are harmless.
	 */
	private static void updatePasswordFields() {
		if (passwordCheck.isSelected()) {
			labelColumn.addComponent(passwordHintLabel);
			inputColumn.addComponent(passwordField);
			if (PropertyStore.singleListener) {
				labelColumn.remove(passwordHintLabel);
				inputColumn.remove(passwordField);
			}
		} else {
			labelColumn.remove(passwordHintLabel);
			inputColumn.remove(passwordField);
		}
		// Revalidating the outer row as well lets both columns re-lay out after their contents
		// change.
		labelColumn.revalidate();
		labelColumn.repaint();
		fieldColumn.revalidate();
		fieldColumn.repaint();
	}
	/**
	 * Builds the first page from the values loaded just before construction; populateFields sets
	 * the same widgets again after construction.
	 */
	private void buildGeneralPanel(Dimension rowSize, int gap) {
		generalPanel = createPanel();
		OptionPanel copiesRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		OptionPanel pagesRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		OptionPanel collateRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		OptionPanel orientationRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		OptionPanel duplexRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		allPagesRadio = copiesRow.addRadioButton(Messages.get(encodedStrings[46]), rangeMode.equals(Messages.get(encodedStrings[46])));
		StringBuffer allPagesText = new StringBuffer(allPagesRadio.getText());
		allPagesText.append(encodedStrings[24]);
		allPagesRadio.setText(allPagesText.toString());
		copiesRow.addLabel(Messages.get(encodedStrings[54]));
		copyCountField = copiesRow.addNumberField(Integer.toString(copyCount), 1, 100, 3);
		copiesRow.addLabel(Messages.get(encodedStrings[58]));
		copiesRow.setLayout(new BoxLayout(copiesRow, BoxLayout.X_AXIS));
		// Values below 1 are shown as 0 here; saveSettings still stores at least 1.
		if (startValue < 1) {
			startValue = 0;
		}
		if (endValue < 1) {
			endValue = 0;
		}
		pageRangeRadio = pagesRow.addRadioButton(Messages.get(encodedStrings[55]), rangeMode.equals(encodedStrings[45]) || rangeMode.equals(encodedStrings[47]));
		StringBuffer pageRangeText = new StringBuffer(pageRangeRadio.getText());
		pageRangeText.append(encodedStrings[24]);
		pageRangeRadio.setText(pageRangeText.toString());
		pagesRow.addLabel(Messages.get(encodedStrings[59]));
		Vector<String> rangeUnits = new Vector();
		rangeUnits.add(Messages.get(encodedStrings[64]));
		rangeUnits.add(Messages.get(encodedStrings[57]));
		String endText;
		String unitText;
		// The range field shows the end value for the end mode and the start value for any other
		// mode, and the unit combo is set to match.
		if (rangeMode.equals(encodedStrings[47])) {
			endText = Integer.toString(endValue);
			unitText = Messages.get(encodedStrings[57]);
			if (PropertyStore.singleListener) {
				endText = Integer.toString(startValue);
				unitText = Messages.get(encodedStrings[64]);
			}
		} else {
			endText = Integer.toString(startValue);
			unitText = Messages.get(encodedStrings[64]);
		}
		rangeEndField = pagesRow.addNumberField(endText, 1, 100, 3);
		pagesRow.addLabel(" ");
		rangeUnitCombo = pagesRow.addComboBox(rangeUnits, unitText);
		RangeUnitListener rangeUnitListener = new RangeUnitListener(this);
		rangeUnitCombo.addItemListener(rangeUnitListener);
		boolean rangeAll = rangeMode.equals(Messages.get(encodedStrings[46]));
		allPagesRadio.setSelected(rangeAll);
		pageRangeRadio.setSelected(!rangeAll);
		// The buttons are grouped only after both selections have been set, so the earlier
		// setSelected calls cannot clear each other.
		rangeGroup = new ButtonGroup();
		rangeGroup.add(allPagesRadio);
		rangeGroup.add(pageRangeRadio);
		collateCheck = collateRow.addCheckBox(Messages.get(encodedStrings[63]), collate);
		Vector<String> orientationValues = new Vector();
		orientationValues.add(Messages.get(encodedStrings[62]));
		orientationValues.add(Messages.get(encodedStrings[53]));
		orientationRow.addLabel(Messages.get(encodedStrings[60]));
		orientationCombo = orientationRow.addComboBox(orientationValues, orientation);
		orientationRow.addLabel(Messages.get(encodedStrings[56]));
		duplexCheck = duplexRow.addCheckBox(Messages.get(encodedStrings[61]), duplex);
		generalPanel.addComponents(new Component[]{createBoldLabel(Messages.get(encodedStrings[52])), Box.createVerticalStrut(gap), copiesRow, pagesRow, collateRow, orientationRow, duplexRow});
	}
	/**
	 * Builds the date display page: an icon label whose text follows the stored option, four
	 * mutually exclusive radio buttons, each with its own listener, and two check boxes.
	 */
	private void buildDisplayPanel(Dimension rowSize, int gap) {
		boolean flag = PropertyStore.singleListener;
		displayPanel = createPanel();
		OptionPanel imageRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		String none = Messages.get(encodedStrings[7]);
		String dayMonth = Messages.get(encodedStrings[2]);
		String monthDay = Messages.get(encodedStrings[4]);
		String custom = Messages.get(encodedStrings[3]);
		String imageText = "";
		// With no match, the label text stays empty.
		imageSelection: {
			if (dateOption.equals(none)) {
				imageText = "";
				if (!flag) {
					break imageSelection;
				}
			}
			if (dateOption.equals(dayMonth)) {
				imageText = dayLabel;
				if (!flag) {
					break imageSelection;
				}
			}
			if (dateOption.equals(monthDay)) {
				imageText = monthLabel;
				if (!flag) {
					break imageSelection;
				}
			}
			if (dateOption.equals(custom)) {
				imageText = customLabel;
			}
		}
		// The image is loaded from a path under the application base directory.
		iconLabel = imageRow.addIconLabel(imageText, new ImageIcon(AppEnvironment.getBaseDir() + encodedStrings[1]));
		noneDateRadio = imageRow.addRadioButton(none, dateOption.equals(none));
		dayMonthDateRadio = imageRow.addRadioButton(dayMonth, dateOption.equals(dayMonth));
		monthDayDateRadio = imageRow.addRadioButton(monthDay, dateOption.equals(monthDay));
		customDateRadio = imageRow.addRadioButton(custom, dateOption.equals(custom));
		dateTypeGroup = new ButtonGroup();
		dateTypeGroup.add(noneDateRadio);
		dateTypeGroup.add(dayMonthDateRadio);
		dateTypeGroup.add(monthDayDateRadio);
		dateTypeGroup.add(customDateRadio);
		noneDateRadio.addActionListener(new NoneDateListener(this));
		dayMonthDateRadio.addActionListener(new DayMonthDateListener(this));
		monthDayDateRadio.addActionListener(new MonthDayDateListener(this));
		customDateRadio.addActionListener(new CustomDateListener(this));
		OptionPanel toggleRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		dateOptionsDisabledCheck = toggleRow.addCheckBox(Messages.get(encodedStrings[5]), dateOptionsDisabled);
		// This check box reports to actionPerformed, which enables or disables the four radios.
		dateOptionsDisabledCheck.addActionListener(this);
		OptionPanel footerRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		footerCheck = footerRow.addCheckBox(Messages.get(encodedStrings[6]), footerShown);
		displayPanel.addComponents(new Component[]{createBoldLabel(Messages.get(encodedStrings[0])), Box.createVerticalStrut(gap), iconLabel, noneDateRadio, dayMonthDateRadio, monthDayDateRadio, customDateRadio, toggleRow, footerRow});
	}
	/**
	 * Builds the date format page. The format combo lists sample renderings of the current date,
	 * and the order radios are left unselected until populateFields sets them from the store.
	 */
	private void buildDatePanel(Dimension rowSize, int gap) {
		datePanel = createPanel();
		datePanel.add(createBoldLabel(Messages.get(encodedStrings[36])));
		datePanel.add(Box.createVerticalStrut(gap));
		datePanel.addLabel(Messages.get(encodedStrings[33]));
		dayFirstRadio = datePanel.addRadioButton(dateOrderFirstValue, false);
		monthFirstRadio = datePanel.addRadioButton(dateOrderSecondValue, false);
		DateOrderListener dateOrderListener = new DateOrderListener(this);
		dayFirstRadio.addActionListener(dateOrderListener);
		monthFirstRadio.addActionListener(dateOrderListener);
		dateOrderGroup = new ButtonGroup();
		dateOrderGroup.add(dayFirstRadio);
		dateOrderGroup.add(monthFirstRadio);
		String selectedFormat = PropertyStore.getValue(encodedStrings[13]);
		String selectedSeparator = PropertyStore.getValue(encodedStrings[35]);
		// Samples are generated from today's date, so the entries shown in the combo change from
		// day to day.
		Vector formatOptions = DateFormats.samples(Calendar.getInstance().getTime(), PropertyStore.getValue(encodedStrings[31]).equals(""));
		OptionPanel dateFormatRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		dateFormatCombo = dateFormatRow.addComboBox(formatOptions, selectedFormat);
		OptionPanel separatorRow = new OptionPanel(rowSize, BoxLayout.X_AXIS);
		separatorRow.addLabel(encodedStrings[32]);
		separatorCombo = separatorRow.addComboBox(Messages.dateSeparators, selectedSeparator);
		SeparatorListener separatorListener = new SeparatorListener(this, selectedSeparator);
		separatorCombo.addItemListener(separatorListener);
		datePanel.add(separatorRow);
		datePanel.add(dateFormatRow);
		datePanel.add(Box.createVerticalStrut(gap));
		// The check box is first added to a temporary row and then to the page, which takes it out
		// of that row.
		dateStampCheck = new OptionPanel(rowSize, BoxLayout.X_AXIS).addCheckBox(encodedStrings[34], dateStamp);
		datePanel.add(dateStampCheck);
	}
	/**
	 * Every page shares this fixed 240 by 200 size and border, so switching pages does not resize
	 * the dialog.
	 */
	private OptionPanel createPanel() {
		OptionPanel panel = new OptionPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
		panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
		return panel;
	}
	/**
	 * Setting the label as the command lets actionPerformed compare against the same constants
	 * that created the buttons.
	 */
	private JButton createButton(String label) {
		JButton button = new JButton(label);
		button.setActionCommand(label);
		button.addActionListener(this);
		return button;
	}
	/**
	 * Only the style changes; family and size come from the label's current font.
	 */
	private JLabel createBoldLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
		return label;
	}
	/**
	 * Rebuilds the format samples for the currently selected date order and keeps the same
	 * position where possible. Because both orders produce lists in matching positions, the same
	 * index still names the same format in the new order.
	 */
	private static void refreshDateFormats() {
		boolean flag = PropertyStore.singleListener;
		// Before buildUi runs there is no combo to refill.
		if (null != dateFormatCombo) {
			boolean dayFirst = dayFirstRadio.isSelected();
			int previousIndex = dateFormatCombo.getSelectedIndex();
			// Clearing the combo drops its selection, which is why the index is saved beforehand.
			dateFormatCombo.removeAllItems();
			Vector formatOptions = DateFormats.samples(Calendar.getInstance().getTime(), dayFirst);
			Iterator formatIterator = formatOptions.iterator();
			fillItems: {
				while (formatIterator.hasNext()) {
					String formatValue = (String) formatIterator.next();
					dateFormatCombo.addItem(formatValue);
					if (flag) {
						break fillItems;
					}
				}
				// keep the previous selection when there was one
				if (previousIndex != -1) {
					dateFormatCombo.setSelectedIndex(previousIndex);
					if (!flag) {
						return;
					}
				}
			}
			// Reached when there was no earlier selection; the default sample for the current
			// order is selected instead.
			dateFormatCombo.setSelectedItem(DateFormats.defaultSample(dayFirst));
		}
	}
	/**
	 * Only re-runs the password row update, for callers outside this class.
	 */
	static void updateFooter() {
		updatePasswordFields();
	}
	/**
	 * These package-level accessors let separate listener classes read and change the shared
	 * widgets and values.
	 */
	static int getEndValue() {
		return endValue;
	}
	static NumberField getRangeEndField() {
		return rangeEndField;
	}
	static int getStartValue() {
		return startValue;
	}
	static JLabel getIconLabel() {
		return iconLabel;
	}
	static String getDayLabel() {
		return dayLabel;
	}
	static String getMonthLabel() {
		return monthLabel;
	}
	static String getCustomLabel() {
		return customLabel;
	}
	/**
	 * Lets the date-order listener rebuild the format samples after the order changes.
	 */
	static void refreshDates() {
		refreshDateFormats();
	}
	static JComboBox getSeparatorCombo() {
		return separatorCombo;
	}
	static Dimension getFieldSize() {
		return fieldSize;
	}
	// first decoding step: a single-character value gets its character flipped
	private static char[] decodeChars(String value) {
		// Strings longer than one character are returned unchanged as arrays, and an empty string
		// gives an empty array.
		char[] source = value.toCharArray();
		if (source.length == 1) {
			source[0] ^= 110;
		}
		return source;
	}
	// second decoding step: XOR every character with a five-entry rolling key
	private static String decodeString(char[] data) {
		// The key depends on position modulo 5; for example, the character at index 7 takes case
		// 2. An empty array skips the loop, because the do-while is guarded by the length check.
		int index = 0;
		int length = data.length;
		if (length > 0) do {
			char c = data[index];
			char key;
			switch (index % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = (char) 110;
					break;
			}
			data[index] = (char) (c ^ key);
			++index;
		} while (index < length);
		// Interning makes equal results share one instance.
		return new String(data).intern();
	}
}
