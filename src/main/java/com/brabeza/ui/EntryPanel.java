/*
 * Builds a single-instance Swing form for recording an entry against a list item, in two stages: a
 * choice screen with three radio buttons, then one of three input forms. All state sits in static
 * fields that the constructor fills, so an EntryPanel must be constructed before any static method
 * here is called. showMode empties the shared rows and lays out the screen for the current mode,
 * and rebuildButtons then re-adds the footer buttons. On submit, actionPerformed moves from the
 * choice screen to a form, and on a form it calls saveEntry. saveEntry parses the fields into an
 * EntryRecord and applies it to the item given by setSink.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class EntryPanel extends OptionPanel implements ActionListener {

  public static int decimals = 2;
  private static final String modeOneCommand = Messages.getString(fromXorChars(toXorChars("")));
  private static final String modeTwoCommand = Messages.getString(fromXorChars(toXorChars("")));
  private static final String modeThreeCommand = Messages.getString(fromXorChars(toXorChars("")));
  private static final String resetCommand = Messages.getString(fromXorChars(toXorChars("")));
  private static final String submitCommand = Messages.getString(fromXorChars(toXorChars("")));
  private static final String helpCommand = Messages.getString(fromXorChars(toXorChars("")));
  private static final String optionFirst = Messages.getString(fromXorChars(toXorChars("")));
  private static final String optionSecond = Messages.getString(fromXorChars(toXorChars("")));
  private static final String optionThird = Messages.getString(fromXorChars(toXorChars("")));
  private static final String optionFourth = Messages.getString(fromXorChars(toXorChars("")));
  private static final String optionFifth = Messages.getString(fromXorChars(toXorChars("")));
  private static final String idleLabel = Messages.getString(fromXorChars(toXorChars("")));
  private static final String activeLabel = Messages.getString(fromXorChars(toXorChars("")));
  /**
   * Items of the unit combo boxes. The selected index is passed straight to
   * DurationUnit.getInstance, so the order here is the order of units. Each layout preselects
   * optionSecond (index 1), while clearInputs resets the box to index 0.
   */
  private static Vector<String> optionList = new Vector<>();

  static {
    optionList.add(optionFirst);
    optionList.add(optionSecond);
    optionList.add(optionThird);
    optionList.add(optionFourth);
    optionList.add(optionFifth);
  }

  private static EntryPanel instance = null;
  private static OptionPanel modeOnePanel = null;
  private static OptionPanel modeTwoPanel = null;
  private static OptionPanel modeThreePanel = null;
  private static OptionPanel modeFourPanel = null;
  private static OptionPanel buttonPanel = null;
  private static ButtonGroup modeGroup = null;
  private static JButton nextButton = null;
  private static JButton backButton = null;
  private static JButton helpButton = null;
  private static JButton actionButton = null;
  private static com.brabeza.ListItem currentSink = null;
  /**
   * 0 is the choice screen and 1 to 3 are the forms; showMode, saveEntry and rebuildButtons all
   * branch on it. Mode numbers are one below the layout method names: mode 1 uses layoutModeTwo,
   * mode 2 uses layoutModeThree and mode 3 uses layoutModeFour.
   */
  private static int mode = 1;

  /**
   * Size of every row panel built in buildLayout and of buttonPanel.
   */
  private static Dimension fieldSize = new Dimension(680, 22);

  private static OptionPanel dateRow = null;
  private static OptionPanel typeRow = null;
  private static OptionPanel amountRow = null;
  private static OptionPanel extraRow = null;
  private static OptionPanel footerRow = null;
  private static OptionPanel titleRow = null;
  private static DateField dateField = null;
  private static DateField dateFieldTwo = null;
  private static NumberField amountField = null;
  private static NumberField valueField = null;
  /**
   * Replaced by each form layout with the combo box it adds, so saveEntry reads the unit from the
   * box currently on screen.
   */
  private static JComboBox optionBox = new JComboBox();
  private static JLabel startLabel = null;
  private static JLabel secondaryLabel = null;

  /**
   * Width is scaled through AppEnvironment.scaleBy while the height stays 22; it sizes the fixed
   * labels on the choice screen.
   */
  private static final Dimension labelSize = new Dimension((int)AppEnvironment.scaleBy(180F), 22);
  private static final Dimension buttonSize = new Dimension((int)AppEnvironment.scaleBy(60F), 22);
  private static final Dimension spacerSize = new Dimension(0, 3);

  /**
   * Entries are looked up by index throughout. For instance, labels[8] is the property key
   * warnIfEmpty checks, labels[11] is appended to the localized help path, and labels[15] and
   * labels[16] wrap the date pattern. Reordering entries therefore changes every such use.
   */
  private static final String labels[] =
  {
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars("")),
    fromXorChars(toXorChars(""))
  };


  // When set, the branching methods below run into their following branches instead of returning.
  public static boolean flag;


  /**
   * Sub-panels and fields go into static fields, so building a second EntryPanel replaces them and
   * points every static method at the new instance.
   */
  public EntryPanel(Dimension dim, int axis, int gap)
  {
    super(dim, axis, gap);
    // Only the choice-screen panel gets a fixed width of 1000; the form panels take the given
    // dimension.
    this.modeOnePanel = new OptionPanel(new Dimension(1000, (int)dim.getHeight()), axis, gap);
    this.modeTwoPanel = new OptionPanel(dim, axis, gap);
    this.modeThreePanel = new OptionPanel(dim, axis, gap);
    this.modeFourPanel = new OptionPanel(dim, axis, gap);
    // instance must be set before buildLayout, because buildLayout reaches showMode, which calls
    // instance.setVisible and instance.add.
    this.instance = this;
    this.dateField = new DateField(this, null);
    this.dateFieldTwo = new DateField(this, null);
    this.buildLayout();
  }

  private void buildLayout()
  {
    this.dateRow = new OptionPanel(this.fieldSize, BoxLayout.X_AXIS);
    this.typeRow = new OptionPanel(this.fieldSize, BoxLayout.X_AXIS);
    this.amountRow = new OptionPanel(this.fieldSize, BoxLayout.X_AXIS);
    this.extraRow = new OptionPanel(this.fieldSize, BoxLayout.X_AXIS);
    this.footerRow = new OptionPanel(this.fieldSize, BoxLayout.X_AXIS);
    this.titleRow = new OptionPanel(this.fieldSize, BoxLayout.X_AXIS);
    this.nextButton = AppEnvironment.createButton(this.submitCommand, this);
    this.buttonPanel = new OptionPanel(this.fieldSize, BoxLayout.X_AXIS);
    this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    // The button's behaviour comes from CommentAction. Its text is reset to idleLabel by
    // clearFields and switched by updateActionLabel.
    CommentAction buttonAction = new CommentAction(this, this.idleLabel);
    this.actionButton = new JButton(buttonAction);
    this.helpButton = AppEnvironment.createButton(this.helpCommand, this);
    this.backButton = AppEnvironment.createButton(this.resetCommand, this);
    // Starting in mode 0 makes the first screen shown the choice screen.
    this.mode = 0;
    this.refreshMode();
    this.buttonPanel.add((new Box.Filler(new Dimension(10, 0),
      new Dimension(10, 0), new Dimension(10, 0))));
    this.buttonPanel.add(this.helpButton);
  }

  /**
   * Produces the hint shown beside a date field: the current date format pattern, lowercased and
   * wrapped in labels[16] and labels[15]. With a pattern dd.MM.yyyy, the middle part becomes
   * dd.mm.yyyy.
   */
  private static String currentPattern()
  {
    String pattern = DateFormats.getDateFormat().toPattern();
    return labels[16] + pattern.toLowerCase() + labels[15];
  }

  private static void refreshMode()
  {
    showMode(mode);
  }

  /**
   * Rebuilds the whole panel for the given mode and stores that mode as current. Values outside 0
   * to 3 leave only the footer buttons.
   */
  public static void showMode(int mode)
  {
    // Read once, so every branch below sees the same value.
    boolean flag = EntryPanel.flag;
    EntryPanel.mode = mode;
    // The panel is hidden while its children are removed and re-added, and it is shown again on
    // every exit path.
    instance.setVisible(false);
    instance.removeAll();
    String pattern = DateFormats.getDateFormat().toPattern();
    // Fresh labels are made on each call. layoutModeThree and layoutModeFour place startLabel
    // beside dateField, while layoutModeTwo and layoutModeFour place secondaryLabel beside their
    // end-date input.
    startLabel = new JLabel(labels[16] + pattern.toLowerCase() + labels[15]);
    secondaryLabel = new JLabel(labels[16] + pattern.toLowerCase() + labels[15]);
    // The six rows are shared by every layout, so they are emptied before the chosen layout
    // refills them.
    titleRow.removeAll();
    dateRow.removeAll();
    typeRow.removeAll();
    amountRow.removeAll();
    extraRow.removeAll();
    footerRow.removeAll();
    // This also resets the action button text and the comment buffer, so changing screens drops
    // any comment typed so far.
    clearFields();

    label55:
    {
      label54:
      {
        // Case 0 builds the choice screen. Case 1 falls out of the switch to layoutModeTwo, case 2
        // breaks to layoutModeThree, and case 3 breaks to layoutModeFour. With flag unset, each
        // branch returns after its own layout; with flag set, the later layouts are added too,
        // e.g. mode 2 adds layoutModeThree and then layoutModeFour.
        switch (mode)
        {
          case 0:
            layoutModeOne();

            if (flag)
              break;

            rebuildButtons();
            // buttonPanel is added last so it sits below the layout's panel.
            instance.add(buttonPanel);
            instance.setVisible(true);
            return;

          case 1:
            break;

          case 2:
            break label54;

          case 3:
            break label55;

          default:
            rebuildButtons();
            instance.add(buttonPanel);
            instance.setVisible(true);
            return;
        }

        layoutModeTwo();

        if (!flag)
        {
          rebuildButtons();
          instance.add(buttonPanel);
          instance.setVisible(true);
          return;
        }
      }

      layoutModeThree();

      if (!flag)
      {
        rebuildButtons();
        instance.add(buttonPanel);
        instance.setVisible(true);
        return;
      }
    }

    layoutModeFour();
    rebuildButtons();
    instance.add(buttonPanel);
    instance.setVisible(true);
  }

  /**
   * Logs a warning and returns null for null, empty or unparseable text. Callers treat null as a
   * rejected field and move focus to it.
   */
  private Date parseDate(String text)
  {
    if (null == text || text.length() == 0) {
      Logger.warn(Messages.getString(labels[17]));
      return null;
    }

    SimpleDateFormat format = DateFormats.getDateFormat();
    // Strict parsing: in lenient mode, a day 32 would roll into the next month instead of failing.
    format.setLenient(false);

    try
    {
      return format.parse(text);
    }
    catch (ParseException e)
    {
      Logger.warn(Messages.getString(labels[17]));
    }

    return null;
  }


  private static void clearFields()
  {
    actionButton.setText(idleLabel);
    CommentBuffer.setText("");
  }

  /**
   * Runs each time a form is chosen. When the property under labels[8] is empty or still equals
   * its default, it logs labels[7] at level 20 and opens the settings dialog with argument 3.
   */
  public static void warnIfEmpty()
  {
    String storedValue = PropertyStore.getValue(labels[8]);
    if (storedValue.equals(PropertyStore.getDefault(labels[8])) || storedValue.equals("")) {
      Logger.log(20, labels[7]);
      SettingsDialog.openWithMode(MainWindow.instance, 3);
    }
  }


  /**
   * Choice screen: the document name in bold on the title row, an italic hint, and three radio
   * buttons built from the three mode commands that actionPerformed compares the selection with.
   */
  private static void layoutModeOne()
  {
    modeOnePanel.removeAll();

    titleRow.addLabel(Messages.getString(labels[9]));
    titleRow.addGap();
    Font font = titleRow.getFont();
    Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
    String documentName = MainWindow.getDocument().getName();
    FixedLabel nameLabel = new FixedLabel(documentName, labelSize, boldFont);
    titleRow.addFixedLabel(nameLabel);
    Font italicFont = new Font(font.getName(), Font.ITALIC, font.getSize());
    FixedLabel hintLabel = new FixedLabel(Messages.getString(labels[0]), labelSize, italicFont);
    dateRow.addFixedLabel(hintLabel);
    JRadioButton modeOneButton = typeRow.addRadioButton(modeOneCommand, false);
    JRadioButton modeTwoButton = amountRow.addRadioButton(modeTwoCommand, false);
    JRadioButton modeThreeButton = extraRow.addRadioButton(modeThreeCommand, false);
    // Each layout builds a new group, so saveEntry and actionPerformed only see the selection made
    // on the screen on display, and at most one of its buttons can be selected.
    modeGroup = new ButtonGroup();
    modeGroup.add(modeOneButton);
    modeGroup.add(modeTwoButton);
    modeGroup.add(modeThreeButton);
    modeOnePanel.setLayout(new BoxLayout(modeOnePanel, BoxLayout.Y_AXIS));
    modeOnePanel.add(titleRow);
    modeOnePanel.add(dateRow);
    modeOnePanel.add(typeRow);
    modeOnePanel.add(amountRow);
    modeOnePanel.add(extraRow);
    nextButton.setText(Messages.getString(labels[10]));
    buttonPanel.add(backButton);
    instance.add(modeOnePanel);
  }

  /**
   * Form for mode 1: a start date, then either a whole-number amount from 0 to 32767 with a unit,
   * or an end date typed into valueField with the pattern from secondaryLabel beside it. Neither
   * radio button starts selected, so saveEntry will not save until one is chosen.
   */
  private static void layoutModeTwo()
  {
    modeTwoPanel.removeAll();

    dateRow.addLabel(Messages.getString(labels[13]));
    dateRow.add(AppEnvironment.defaultHorizontalGap());
    dateRow.add(dateField);
    dateRow.add(AppEnvironment.defaultHorizontalGap());
    dateRow.addLabel(currentPattern());
    typeRow.addLabel(Messages.getString(labels[0]));
    JRadioButton durationButton = amountRow.addRadioButton(Messages.getString(labels[12]), false);
    amountRow.add(AppEnvironment.defaultHorizontalGap());
    amountField = amountRow.addNumberField("", 0, 32767, 3);
    amountRow.add(AppEnvironment.defaultHorizontalGap());
    optionBox = amountRow.addComboBox(optionList, optionSecond);
    JRadioButton endDateButton = extraRow.addRadioButton(Messages.getString(labels[14]), false);
    valueField = new NumberField("", 6);
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    extraRow.add(valueField);
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    extraRow.add(secondaryLabel);
    modeGroup = new ButtonGroup();
    modeGroup.add(durationButton);
    modeGroup.add(endDateButton);
    footerRow.add(actionButton);
    modeTwoPanel.add(dateRow);
    modeTwoPanel.add(typeRow);
    modeTwoPanel.add(amountRow);
    modeTwoPanel.add(extraRow);
    modeTwoPanel.add(Box.createRigidArea(spacerSize));
    modeTwoPanel.add(footerRow);
    nextButton.setText(submitCommand);
    buttonPanel.remove(backButton);
    instance.add(modeTwoPanel);
  }

  /**
   * Form for mode 2: an as-of date, then either a percentage from 0 to 100 or a remaining amount
   * with a unit.
   */
  private static void layoutModeThree()
  {
    modeThreePanel.removeAll();

    dateRow.addLabel(Messages.getString(labels[3]));
    dateRow.add(AppEnvironment.defaultHorizontalGap());
    dateRow.add(dateField);
    dateRow.add(AppEnvironment.defaultHorizontalGap());
    dateRow.add(startLabel);
    typeRow.addLabel(Messages.getString(labels[0]));
    JRadioButton percentButton = amountRow.addRadioButton(Messages.getString(labels[5]), false);
    amountRow.add(AppEnvironment.defaultHorizontalGap());
    amountField = amountRow.addNumberField("", 0, 100, 10);
    amountRow.add(AppEnvironment.defaultHorizontalGap());
    amountRow.addLabel(Messages.getString(labels[6]));
    JRadioButton remainingButton = extraRow.addRadioButton(Messages.getString(labels[4]), false);
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    valueField = extraRow.addNumberField("", 0, 32767, 10);
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    extraRow.addLabel(Messages.getString(labels[1]));
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    optionBox = extraRow.addComboBox(optionList, optionSecond);
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    extraRow.addLabel(Messages.getString(labels[2]));
    modeGroup = new ButtonGroup();
    modeGroup.add(percentButton);
    modeGroup.add(remainingButton);
    footerRow.add(actionButton);
    modeThreePanel.add(dateRow);
    modeThreePanel.add(typeRow);
    modeThreePanel.add(amountRow);
    modeThreePanel.add(extraRow);
    modeThreePanel.add(Box.createRigidArea(spacerSize));
    modeThreePanel.add(footerRow);
    nextButton.setText(submitCommand);
    buttonPanel.add(backButton);
    instance.add(modeThreePanel);
  }

  /**
   * Form for mode 3: an as-of date, then either a new end date in dateFieldTwo or a new duration
   * amount with a unit.
   */
  private static void layoutModeFour()
  {
    modeFourPanel.removeAll();

    dateRow.addLabel(Messages.getString(labels[3]));
    dateRow.add(AppEnvironment.defaultHorizontalGap());
    dateRow.add(dateField);
    dateRow.add(AppEnvironment.defaultHorizontalGap());
    dateRow.add(startLabel);
    typeRow.addLabel(Messages.getString(labels[0]));
    JRadioButton newEndDateButton = amountRow.addRadioButton(Messages.getString(labels[19]), false);
    amountRow.add(AppEnvironment.defaultHorizontalGap());
    amountRow.add(dateFieldTwo);
    amountRow.add(AppEnvironment.defaultHorizontalGap());
    amountRow.add(secondaryLabel);
    JRadioButton newDurationButton = extraRow.addRadioButton(Messages.getString(labels[18]), false);
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    valueField = extraRow.addNumberField("", 0, 32767, 10);
    extraRow.add(AppEnvironment.defaultHorizontalGap());
    optionBox = extraRow.addComboBox(optionList, optionSecond);
    modeGroup = new ButtonGroup();
    modeGroup.add(newEndDateButton);
    modeGroup.add(newDurationButton);
    footerRow.add(actionButton);
    modeFourPanel.add(dateRow);
    modeFourPanel.add(typeRow);
    modeFourPanel.add(amountRow);
    modeFourPanel.add(extraRow);
    modeFourPanel.add(Box.createRigidArea(spacerSize));
    modeFourPanel.add(footerRow);
    nextButton.setText(submitCommand);
    buttonPanel.add(backButton);
    instance.add(modeFourPanel);
  }


  /**
   * Returns to the choice screen with all inputs emptied; actionPerformed calls it after a
   * successful save.
   */
  public static void resetMode()
  {
    mode = 0;
    clearInputs();
    refreshMode();
  }

  /**
   * Sets the list item that saveEntry both records as the entry's target and applies the entry to;
   * it is not checked for null here.
   */
  public static void setSink(com.brabeza.ListItem listitem)
  {
    currentSink = listitem;
  }

  /**
   * Each field is null-checked because amountField and valueField only exist once a form layout
   * has run, and the combo box may still be empty.
   */
  private static void clearInputs()
  {
    if (null != dateField) {
      dateField.setText("");
    }
    if (null != dateFieldTwo) {
      dateFieldTwo.setText("");
    }
    if (null != amountField) {
      amountField.setText("");
    }
    if (null != valueField) {
      valueField.setText("");
    }
    if (null != optionBox && optionBox.getItemCount() > 0) {
      optionBox.setSelectedIndex(0);
    }
  }

  /**
   * Builds an EntryRecord from the current form and applies it to currentSink, returning true only
   * when apply reports no errors. Each rejected input returns false, mostly after logging a
   * message and focusing the field to correct.
   */
  private boolean saveEntry()
  {
    boolean flag = EntryPanel.flag;
    EntryRecord entry = new EntryRecord();
    entry.setTarget(currentSink);
    // The date is parsed first, but a missing date is reported only after the radio selection has
    // been checked. So an empty selection is the error the user sees first.
    Date date = parseDate(dateField.getText());
    ButtonModel selection = modeGroup.getSelection();
    if (null == selection) {
      Logger.error(labels[20]);
      return false;
    }

    String command = selection.getActionCommand();
    if (null == command) {
      return false;
    }
    if (null == date) {
      dateField.requestFocusInWindow();
      return false;
    }

    // The comment comes from CommentBuffer, which is shared across forms, not from a field of this
    // panel.
    entry.setComment(CommentBuffer.getText());

    label78:
    {
      label77:
      {
        // Same dispatch as showMode: mode 1 runs the first case, mode 2 breaks to the as-of block,
        // and mode 3 breaks to the new-end-date block. Any other mode saves only the target and
        // the comment.
        switch (mode)
        {
          case 1:
            entry.setStartDate(date);

            // Matches the text layoutModeTwo gave the duration radio button; any other selection
            // is handled as an end date.
            if (command.equals(Messages.getString(labels[12])))
            {
              com.brabeza.DurationUnit unit = com.brabeza.DurationUnit.getInstance(optionBox.getSelectedIndex());
              String amountText = amountField.getText();

              if (amountText.length() == 0) {
                Logger.error(labels[21]);
                amountField.requestFocusInWindow();
                return false;
              }

              // The amount is parsed as an int and widened, so "12" becomes 12.0; modes 2 and 3
              // parse their amounts as doubles.
              double durationAmount = Integer.parseInt(amountText);
              entry.setDuration(new com.brabeza.DurationValue(durationAmount, unit, MainWindow.getDocument()));

              if (!flag)
                break label78;
            }

            // End-date branch: here valueField holds a date, parsed with the same strict format as
            // the start date.
            date = parseDate(valueField.getText());

            if (null == date)
            {
              valueField.requestFocusInWindow();
              return false;
            }

            entry.setEndDate(date);

            if (flag)
              break;

            break label78;

          case 2:
            break;

          case 3:
            break label77;

          default:
            break label78;
        }

        // Mode 2: the date field is the as-of date, and the choice is between a percentage and a
        // remaining amount.
        entry.setAsOfDate(date);

        if (command.equals(Messages.getString(labels[5])))
        {
          String amountText = amountField.getText();

          if (amountText.length() == 0) {
            Logger.error(labels[23]);
            amountField.requestFocusInWindow();
            return false;
          }

          entry.setPercent(Integer.parseInt(amountText));

          if (!flag)
            break label78;
        }

        com.brabeza.DurationUnit unit = com.brabeza.DurationUnit.getInstance(optionBox.getSelectedIndex());
        String valueText = valueField.getText();

        if (valueText.length() == 0) {
          Logger.error(labels[21]);
          valueField.requestFocusInWindow();
          return false;
        }

        double remainingAmount = Double.parseDouble(valueText);
        entry.setRemaining(new com.brabeza.DurationValue(remainingAmount, unit, MainWindow.getDocument()));

        if (!flag)
          break label78;
      }

      // Mode 3: an as-of date plus either a new end date from dateFieldTwo or a new duration.
      entry.setAsOfDate(date);

      if (command.equals(Messages.getString(labels[19])))
      {
        Date newEndDate = parseDate(dateFieldTwo.getText());
        if (null == newEndDate)
        {
          dateFieldTwo.requestFocusInWindow();
          return false;
        }

        entry.setNewEndDate(newEndDate);

        if (!flag)
          break label78;
      }

      com.brabeza.DurationUnit unit = com.brabeza.DurationUnit.getInstance(optionBox.getSelectedIndex());
      String valueText = valueField.getText();

      if (valueText.length() == 0) {
        Logger.error(labels[22]);
        valueField.requestFocusInWindow();
        return false;
      }

      double newDurationAmount = Double.parseDouble(valueText);
      entry.setNewDuration(new com.brabeza.DurationValue(newDurationAmount, unit, MainWindow.getDocument()));
    }

    // Only the first error is shown. On success, the summary goes to the status line and the
    // comment is cleared, and the caller resets the form.
    ArrayList<String> errors = entry.apply(currentSink);
    if (errors.isEmpty())
    {
      Logger.status(10, Messages.getString(labels[24]) + " " + entry.summary());
      clearFields();
      return true;
    }

    Logger.status(10, errors.get(0));
    return false;
  }

  /**
   * Handles the three footer buttons by action command. With flag unset, each path calls endBusy
   * once to match the beginBusy below.
   */
  public void actionPerformed(ActionEvent event)
  {
    boolean flag = EntryPanel.flag;
    MainWindow.beginBusy();
    String command = event.getActionCommand();

    if (command.equals(submitCommand))
    {
      label105:
      {
        switch (mode)
        {
          // On the choice screen, submit picks the mode from the selected radio button and shows
          // its form; with nothing selected, or an unmatched command, the screen stays. On any
          // other mode, submit saves, and a successful save returns to the choice screen.
          case 0:
          {
            ButtonModel selection = modeGroup.getSelection();

            if (null != selection)
            {
              String selected = selection.getActionCommand();

              label100:
              {
                if (selected.equals(modeOneCommand))
                {
                  mode = 1;

                  if (!flag)
                    break label100;
                }

                if (selected.equals(modeTwoCommand))
                {
                  mode = 2;

                  if (!flag)
                    break label100;
                }

                if (!selected.equals(modeThreeCommand))
                  break label105;

                mode = 3;
              }

              warnIfEmpty();
              refreshMode();

              if (flag)
                break;
            }

            break label105;
          }

          default:
            break;
        }

        if (saveEntry()) {
          resetMode();
        }
      }

      if (!flag)
      {
        MainWindow.endBusy();
        return;
      }
    }

    if (command.equals(resetCommand)) {
      // showMode sets mode to 0, but the input fields keep their text, unlike with resetMode.
      showMode(0);

      if (!flag)
      {
        MainWindow.endBusy();
        return;
      }
    }

    if (command.equals(helpCommand)) {
      // Help opens, in a browser, the localized path with labels[11] appended.
      AppEnvironment.openBrowser(AppEnvironment.getLocalizedPath() + labels[11]);
    }

    MainWindow.endBusy();
  }

  /**
   * Refills buttonPanel from scratch in a fixed order: glue, then the back button and a 10-pixel
   * gap on forms only (modes 1 to 3), then help, another gap and the submit button. The leading
   * glue takes the spare width, so in a horizontal box layout the buttons sit at the right end.
   */
  private static void rebuildButtons()
  {
    buttonPanel.removeAll();
    buttonPanel.add(Box.createHorizontalGlue());

    switch (mode)
    {
      case 1:
      case 2:
      case 3:
        buttonPanel.add(backButton);
        buttonPanel.add((new Box.Filler(new Dimension(10, 0),
          new Dimension(10, 0), new Dimension(10, 0))));
        break;
    }

    buttonPanel.add(helpButton);
    buttonPanel.add((new Box.Filler(new Dimension(10, 0),
      new Dimension(10, 0), new Dimension(10, 0))));
    buttonPanel.add(nextButton);
  }

  /**
   * Switches the action button between its two labels; clearFields always sets it back to
   * idleLabel.
   */
  static void updateActionLabel(boolean active)
  {
    actionButton.setText(active ? activeLabel : idleLabel);
  }

  static Dimension buttonSize()
  {
    return buttonSize;
  }

  // First step of decoding a string constant: a one-character string gets its character masked.
  private static char[] toXorChars(String s)
  {
    // Edits the array from toCharArray in place. An array of any length other than one comes back
    // unchanged, and since the body only falls through at length one, the loop never repeats.
    char ac[] = s.toCharArray();
    int length;

    do
    {
      length = ac.length;

      if (length != 1)
        return ac;
    }
    while (length == 0);

    ac[0] = (char)(ac[0] ^ 0x28);
    return ac;
  }


  // Second step of decoding a string constant: each character is masked with a five-value rotating key.
  private static String fromXorChars(char ac[])
  {
    int i = 0;

    if (ac.length > 0) do
    {
      int key;

      // The key is chosen by position modulo 5, e.g. index 7 gives 7 % 5 = 2 and so key 24. XOR
      // with the same key restores the original character.
      switch (i % 5)
      {
        case 0:
          key = 113;

          break;

        case 1:
          key = 12;

          break;

        case 2:
          key = 24;

          break;

        case 3:
          key = 77;

          break;

        default:
          key = 40;

          break;
      }

      ac[i] = (char)(ac[i] ^ key);
      i++;
    }
    while (i < ac.length);

    // intern returns the pooled instance, so equal decoded constants are the same String object.
    return new String(ac).intern();
  }
}
