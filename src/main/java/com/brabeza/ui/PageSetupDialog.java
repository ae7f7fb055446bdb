/*
 * Shows a tabbed page setup window for printing and keeps its settings in PropertyStore. Paper
 * sizes come from an XML file under the application data directory. They are parsed into
 * PageSizeEntry objects held in static lists that every instance shares. loadSettings reads stored
 * values into fields and populateFields copies them into the Swing controls. collectFields reads
 * the controls back, converts inches to points and stores the result, and apply, applyAndRefresh
 * and applyAndPrint each run it first and stop when it fails. When the window opens, a second
 * instance captures the stored values so that revert can restore them.
 */
package com.brabeza.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Instance fields mirror one set of stored settings. The paper size lists are static, so every
 * instance reads and replaces the same lists, including the snapshot kept in savedState.
 */
public class PageSetupDialog {
    /**
     * The path of the paper size file, fixed at class load from the data directory plus a constant
     * produced by xorDecode.
     */
    private static final String configPath = AppEnvironment.getDataDir() + xorDecode(toXorChars(""));
    /**
     * Holds a PageFormat orientation constant. collectFields sets PORTRAIT or LANDSCAPE from the
     * radio buttons, and loadSettings reads the stored number back.
     */
    private int orientation = 0;
    /**
     * A snapshot of the stored settings, taken each time showDialog opens the window; revert
     * copies its values back. It stays null until showDialog runs.
     */
    private PageSetupDialog savedState = null;
    /**
     * The current paper size list, replaced on every loadPageSizes call. collectFields treats the
     * paper combo's selected index as a position in this list.
     */
    private static ArrayList<PageSizeEntry> pageSizes = null;
    /**
     * The last non-empty list loaded, used when the file cannot be opened.
     */
    private static ArrayList<PageSizeEntry> cachedPageSizes = null;

    /**
     * Margins, printable size and paper size are in points. collectFields multiplies inch values
     * by 72, and populateFields divides by 72 for display.
     */
    private double leftMargin = 0.0;
    private double topMargin = 0.0;
    private double printableHeight = 0.0;
    private double printableWidth = 0.0;
    private double paperWidth = 0.0;
    private double paperHeight = 0.0;
    /**
     * The paper index, kept as stored text. populateFields turns it into a number to pick the
     * combo entry.
     */
    private String paperSizeIndex = "";
    /**
     * Selects the scaling rule. It holds the localized scale message for a percentage, or one of
     * two constants for fitting to pages wide or tall. populateFields and collectFields compare
     * against these same values.
     */
    private String scaleMode = "";
    private int scalePercent = 0;
    /**
     * collectFields updates only the count that matches the chosen unit; the other keeps its last
     * value.
     */
    private int pagesWide = 0;
    private int pagesTall = 0;
    private String paperName = "";
    private boolean printBackground = false;
    private boolean centered = false;

    /**
     * Built once by showDialog and then reused. owner is the frame passed on the latest showDialog
     * call, and hide repaints it.
     */
    private JFrame dialog = null;
    private JFrame owner = null;

    /**
     * The controls are created in buildPanel and stay null until showDialog builds the window.
     * populateFields and collectFields therefore may only run after that.
     */
    JComboBox paperSizeCombo;
    JTextField leftMarginField;
    JTextField topMarginField;
    JTextField rightMarginField;
    JTextField bottomMarginField;
    JRadioButton portraitRadio;
    JRadioButton landscapeRadio;
    JRadioButton scaleRadio;
    JRadioButton fitRadio;
    JTextField scaleField;
    JTextField pagesField;
    JComboBox pagesUnitCombo;
    JCheckBox centeredCheck;
    JComboBox paperNameCombo;
    JCheckBox printBackgroundCheck;

    /**
     * The class looks these constants up by position. Inserting or reordering an entry shifts the
     * meaning of every later index used below.
     */
    private static final String[] lookupStrings = {
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };

    /**
     * Reads the paper size file and the stored settings right away, so a new instance holds the
     * values currently stored. showDialog relies on this to take its snapshot.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * Builds a fresh list from the paper size file and also publishes it through the static field.
     * Each matching child of the root element becomes one entry with a name, units, and integer
     * width and height.
     */
    public static ArrayList<PageSizeEntry> loadPageSizes() {
        pageSizes = new ArrayList<>();

        try {
            FileReader configFile = null;
            try {
                // Opening the file is tried on its own, so a missing file can fall back to the
                // cache before any parsing starts.
                configFile = new FileReader(configPath);
            } catch (FileNotFoundException fnfe) {
                // With a non-empty cache the previous list is reused, and both static fields then
                // point at the same list.
                if (cachedPageSizes != null && cachedPageSizes.size() > 0) {
                    pageSizes = cachedPageSizes;
                    return pageSizes;
                } else {
                    // With no cache, the missing file is logged and reported, and control carries
                    // on to the parse step with no open reader. Any exception from there is
                    // handled by the outer catch.
                    String msg = configPath + lookupStrings[25];
                    Logger.error(msg);
                    showError(lookupStrings[23], msg);
                }
            }
            InputSource source = new InputSource(configFile);
            SAXBuilder saxBuilder = new SAXBuilder();
            // external entities are not resolved while parsing the page size list
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = saxBuilder.build(source);
            Element rootNode = document.getRootElement();
            // Only direct children with the entry tag name are read, and other elements are
            // ignored. A root with no such children gives an empty list.
            List children = rootNode.getChildren(lookupStrings[26]);
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Element element = (Element) iter.next();
                Attribute paperSizeNameAttr = element.getAttribute(lookupStrings[19]);
                // A missing attribute becomes empty text. Name and units then default to empty,
                // while a missing width or height fails the integer parse below.
                String paperSizeName = paperSizeNameAttr != null ? paperSizeNameAttr.getValue() : "";
                Attribute unitsAttr = element.getAttribute(lookupStrings[17]);
                String units = unitsAttr != null ? unitsAttr.getValue() : "";
                Attribute paperWidthAttr = element.getAttribute(lookupStrings[24]);
                String paperWidthStr = paperWidthAttr != null ? paperWidthAttr.getValue() : "";
                // A width or height that is not an integer throws NumberFormatException, which
                // leaves the loop for the outer catch. Entries added before it stay in the list
                // and are cached if there are any.
                int paperWidth = Integer.parseInt(paperWidthStr);
                Attribute paperHeightAttr = element.getAttribute(lookupStrings[20]);
                String paperHeightStr = paperHeightAttr != null ? paperHeightAttr.getValue() : "";
                int paperHeight = Integer.parseInt(paperHeightStr);

                PageSizeEntry entry = new PageSizeEntry(paperSizeName, units, paperWidth, paperHeight);
                pageSizes.add(entry);
            }
            // Success goes through the same logging path as errors, with the number of entries
            // read appended.
            showError(lookupStrings[23], lookupStrings[21] + pageSizes.size());
        } catch (Exception e) {
            Logger.error(e.getMessage());
            showError(lookupStrings[23], lookupStrings[22] + e.getMessage() + lookupStrings[18] + e.getClass().getName());
        }

        // The cache only takes a non-empty result, so a later empty or failed load never wipes the
        // last good list.
        if (pageSizes != null && pageSizes.size() > 0) {
            cachedPageSizes = pageSizes;
        }
        return pageSizes;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getPrintableHeight() {
        return printableHeight;
    }

    public double getPrintableWidth() {
        return printableWidth;
    }

    public double getPaperHeight() {
        return paperHeight;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    public String getPaperSizeIndex() {
        return paperSizeIndex;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    public int getPagesWide() {
        return pagesWide;
    }

    public int getPagesTall() {
        return pagesTall;
    }

    public String getPaperName() {
        return paperName;
    }

    public boolean isPrintBackground() {
        return printBackground;
    }

    public boolean isCentered() {
        return centered;
    }

    /**
     * Hides the window without disposing it, so showDialog can show the same frame again. It then
     * revalidates and repaints the owner frame if one was given.
     */
    public void hide() {
        if (null != dialog) {
            dialog.setVisible(false);
        }
        if (null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * Builds the window on the first call only. Every call then reloads the stored settings and
     * copies them into the controls, so edits left unapplied at a previous opening are dropped. It
     * always returns 0.
     */
    public int showDialog(JFrame frame) {
        owner = frame;
        if (dialog == null) {
            dialog = new JFrame(Messages.getString(lookupStrings[55]));
            dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            dialog.setIconImage(new ImageIcon(AppEnvironment.getIconImage()).getImage());
            dialog.addWindowListener(new CloseListener(this));

            dialog.setContentPane(buildPanel());

            // Places the window 35 pixels right of and below the main window's top left corner.
            // For example, a main window at (100, 50) puts it at (135, 85).
            double offset = 35;
            // The position comes from the main window held in AppState, not from the frame passed
            // in.
            Point p = AppState.mainWindow.getLocation();
            double x = p.getX() + offset;
            double y = p.getY() + offset;
            dialog.setLocation((int) x, (int) y);

            // The size is 350 by 290 times the display scale, with the width widened by 1.2 when
            // the locale check passes. A scale of 1.5 gives 630 by 435, or 525 by 435 without the
            // widening.
            double widthFactor = 1.0;
            if (AppEnvironment.isSupportedLocale()) {
                widthFactor = 1.2;
            }
            dialog.setSize((int) (350 * AppEnvironment.getScale() * widthFactor), (int) (290 * AppEnvironment.getScale()));
        }
        // On a first opening buildPanel has already filled the controls. These calls repeat that
        // step so later openings show the stored values as well.
        loadSettings();
        populateFields();
        dialog.setVisible(true);
        dialog.validate();
        // The snapshot is taken after the controls are filled and reads the store afresh. revert
        // therefore restores the values stored at the moment the window opened.
        savedState = new PageSetupDialog();
        return 0;
    }

    /**
     * Collects names in list order, so an index in the paper combo equals a position in the list
     * at the time the combo was built.
     */
    private Vector<String> getPaperNames() {
        Vector<String> names = new Vector<>();
        for (Iterator i = pageSizes.iterator(); i.hasNext(); ) {
            PageSizeEntry entry = (PageSizeEntry) i.next();
            names.add(entry.getName());
        }
        return names;
    }

    /**
     * Lays out three tabs with a row of four buttons beneath them. The tabs hold paper size,
     * orientation and scaling; the four margins; and centering, a name choice and background
     * printing. Each control is placed by setting fields on a shared constraints object before
     * adding it. Any field not set again therefore carries over from the previous control.
     */
    private JPanel buildPanel() {
        JPanel mainPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gbconstr = new GridBagConstraints();
        mainPanel.setLayout(gridBagLayout);

        JTabbedPane tabPanel = new JTabbedPane();
        JPanel panelPage = new JPanel();
        ButtonGroup group = new ButtonGroup();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panelPage.setLayout(gridbag);
        JLabel labelPaper = new JLabel(Messages.getString(lookupStrings[37]));

        // Column 1 holds the row labels and the scale and fit radio buttons. Column 2 holds the
        // controls for rows 1, 2, 4 and 5, while row 3 has only the scaling label.
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(15, 5, 0, 0);
        gridbag.setConstraints(labelPaper, c);
        panelPage.add(labelPaper);

        JLabel labelOrientation = new JLabel(Messages.getString(lookupStrings[42]));
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(10, 5, 0, 0);
        gridbag.setConstraints(labelOrientation, c);
        panelPage.add(labelOrientation);

        JLabel labelScaling = new JLabel(Messages.getString(lookupStrings[50]));
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(10, 5, 0, 0);
        gridbag.setConstraints(labelScaling, c);
        panelPage.add(labelScaling);

        // The combo is filled from the list as it stood when the window was first built. Later
        // reloads of pageSizes do not change its items.
        paperSizeCombo = new JComboBox(getPaperNames());
        c.gridx = 2;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(15, 0, 0, 0);
        gridbag.setConstraints(paperSizeCombo, c);
        panelPage.add(paperSizeCombo);

        scaleRadio = new JRadioButton(Messages.getString(lookupStrings[52]) + " ");
        group.add(scaleRadio);
        c.gridx = 1;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(10, 15, 0, 0);
        gridbag.setConstraints(scaleRadio, c);
        panelPage.add(scaleRadio);

        fitRadio = new JRadioButton(Messages.getString(lookupStrings[28]));
        // Fit and portrait start selected, but populateFields sets both pairs from the stored
        // values before the window is shown.
        fitRadio.setSelected(true);
        group.add(fitRadio);
        c.gridx = 1;
        c.gridy = 5;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 15, 20, 0);
        gridbag.setConstraints(fitRadio, c);
        panelPage.add(fitRadio);

        JPanel orientationPanel = new JPanel();
        // A new group is made for the orientation buttons, so scale/fit and portrait/landscape
        // form two separate exclusive pairs. Reusing the first group would let only one of all
        // four be selected.
        group = new ButtonGroup();
        GridBagLayout orientationLayout = new GridBagLayout();
        GridBagConstraints orientationConstraints = new GridBagConstraints();
        orientationPanel.setLayout(orientationLayout);
        portraitRadio = new JRadioButton(Messages.getString(lookupStrings[43]));
        portraitRadio.setSelected(true);
        group.add(portraitRadio);
        orientationConstraints.gridx = 0;
        orientationConstraints.gridy = 0;
        orientationConstraints.gridwidth = 3;
        orientationConstraints.gridheight = 1;
        orientationConstraints.fill = GridBagConstraints.NONE;
        orientationConstraints.weightx = 1;
        orientationConstraints.weighty = 0.0;
        orientationConstraints.anchor = GridBagConstraints.WEST;
        orientationLayout.setConstraints(portraitRadio, orientationConstraints);
        orientationPanel.add(portraitRadio);
        landscapeRadio = new JRadioButton(Messages.getString(lookupStrings[31]));
        group.add(landscapeRadio);
        orientationConstraints.gridx = 3;
        orientationConstraints.gridy = 0;
        orientationConstraints.gridwidth = 2;
        orientationConstraints.gridheight = 1;
        orientationConstraints.fill = GridBagConstraints.NONE;
        orientationConstraints.weightx = 1;
        orientationConstraints.weighty = 0.0;
        orientationConstraints.anchor = GridBagConstraints.WEST;
        orientationConstraints.insets = new Insets(0, 15, 0, 0);
        orientationLayout.setConstraints(landscapeRadio, orientationConstraints);
        orientationPanel.add(landscapeRadio);
        c.gridx = 2;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(10, 0, 0, 0);
        gridbag.setConstraints(orientationPanel, c);
        panelPage.add(orientationPanel);

        // The percentage field and its label share a small panel, so the field can stretch beside
        // the label in column 2.
        JPanel scaleFieldPanel = new JPanel();
        GridBagLayout scaleFieldLayout = new GridBagLayout();
        GridBagConstraints scaleFieldConstraints = new GridBagConstraints();
        scaleFieldPanel.setLayout(scaleFieldLayout);
        scaleField = new JTextField();
        scaleFieldConstraints.gridx = 0;
        scaleFieldConstraints.gridy = 0;
        scaleFieldConstraints.gridwidth = 1;
        scaleFieldConstraints.gridheight = 1;
        scaleFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        scaleFieldConstraints.weightx = 1;
        scaleFieldConstraints.weighty = 0.0;
        scaleFieldConstraints.anchor = GridBagConstraints.WEST;
        scaleFieldConstraints.insets = new Insets(0, 5, 0, 0);
        scaleFieldLayout.setConstraints(scaleField, scaleFieldConstraints);
        scaleFieldPanel.add(scaleField);
        JLabel labelPercent = new JLabel(Messages.getString(lookupStrings[29]));
        scaleFieldConstraints.gridx = 1;
        scaleFieldConstraints.gridy = 0;
        scaleFieldConstraints.gridwidth = 1;
        scaleFieldConstraints.gridheight = 1;
        scaleFieldConstraints.fill = GridBagConstraints.NONE;
        scaleFieldConstraints.weightx = 0;
        scaleFieldConstraints.weighty = 0.0;
        scaleFieldConstraints.anchor = GridBagConstraints.WEST;
        scaleFieldConstraints.insets = new Insets(0, 5, 0, 0);
        scaleFieldLayout.setConstraints(labelPercent, scaleFieldConstraints);
        scaleFieldPanel.add(labelPercent);
        c.gridx = 2;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(10, 0, 0, 0);
        gridbag.setConstraints(scaleFieldPanel, c);
        panelPage.add(scaleFieldPanel);

        // The page count field and the unit choice share one panel on row 5, next to the fit
        // button.
        JPanel pagesPanel = new JPanel();
        GridBagLayout pagesLayout = new GridBagLayout();
        GridBagConstraints pagesConstraints = new GridBagConstraints();
        pagesPanel.setLayout(pagesLayout);
        pagesField = new JTextField();
        pagesConstraints.gridx = 0;
        pagesConstraints.gridy = 0;
        pagesConstraints.gridwidth = 1;
        pagesConstraints.gridheight = 1;
        pagesConstraints.fill = GridBagConstraints.HORIZONTAL;
        pagesConstraints.weightx = 1;
        pagesConstraints.weighty = 0.0;
        pagesConstraints.anchor = GridBagConstraints.WEST;
        pagesConstraints.insets = new Insets(0, 5, 20, 0);
        pagesLayout.setConstraints(pagesField, pagesConstraints);
        pagesPanel.add(pagesField);
        // The order of these two choices matters. populateFields and collectFields treat index 0
        // as pages wide and index 1 as pages tall.
        String[] pagesUnitChoices = {Messages.getString(lookupStrings[36]), Messages.getString(lookupStrings[38])};
        pagesUnitCombo = new JComboBox(pagesUnitChoices);
        pagesConstraints.gridx = 1;
        pagesConstraints.gridy = 0;
        pagesConstraints.gridwidth = 1;
        pagesConstraints.gridheight = 1;
        pagesConstraints.fill = GridBagConstraints.HORIZONTAL;
        pagesConstraints.weightx = 1;
        pagesConstraints.weighty = 0.0;
        pagesConstraints.anchor = GridBagConstraints.WEST;
        pagesConstraints.insets = new Insets(0, 5, 20, 0);
        pagesLayout.setConstraints(pagesUnitCombo, pagesConstraints);
        pagesPanel.add(pagesUnitCombo);
        c.gridx = 2;
        c.gridy = 5;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(3, 0, 0, 0);
        gridbag.setConstraints(pagesPanel, c);
        panelPage.add(pagesPanel);
        tabPanel.addTab(Messages.getString(lookupStrings[49]), panelPage);

        JPanel marginsPanel = new JPanel();
        GridBagLayout marginsLayout = new GridBagLayout();
        GridBagConstraints marginsConstr = new GridBagConstraints();
        marginsPanel.setLayout(marginsLayout);

        // In the margins tab, labels start at columns 2 and 7 and fields at columns 4 and 9. Rows
        // 2 and 3 hold the fields, under a unit label spanning row 1.
        JLabel labelInches = new JLabel(Messages.getString(lookupStrings[40]));
        marginsConstr.gridx = 2;
        marginsConstr.gridy = 1;
        marginsConstr.gridwidth = 5;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.NONE;
        marginsConstr.weightx = 0;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 10, 10, 0);
        marginsLayout.setConstraints(labelInches, marginsConstr);
        marginsPanel.add(labelInches);

        JLabel labelLeftMargin = new JLabel(Messages.getString(lookupStrings[47]));
        marginsConstr.gridx = 2;
        marginsConstr.gridy = 2;
        marginsConstr.gridwidth = 2;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.NONE;
        marginsConstr.weightx = 0;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.NORTH;
        marginsConstr.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(labelLeftMargin, marginsConstr);
        marginsPanel.add(labelLeftMargin);

        JLabel labelTopMargin = new JLabel(Messages.getString(lookupStrings[33]));
        marginsConstr.gridx = 2;
        marginsConstr.gridy = 3;
        marginsConstr.gridwidth = 2;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.NONE;
        marginsConstr.weightx = 0;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(labelTopMargin, marginsConstr);
        marginsPanel.add(labelTopMargin);

        leftMarginField = new JTextField();
        marginsConstr.gridx = 4;
        marginsConstr.gridy = 2;
        marginsConstr.gridwidth = 3;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.HORIZONTAL;
        marginsConstr.weightx = 1;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(leftMarginField, marginsConstr);
        marginsPanel.add(leftMarginField);

        topMarginField = new JTextField();
        marginsConstr.gridx = 4;
        marginsConstr.gridy = 3;
        marginsConstr.gridwidth = 3;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.HORIZONTAL;
        marginsConstr.weightx = 1;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(topMarginField, marginsConstr);
        marginsPanel.add(topMarginField);

        JLabel labelRightMargin = new JLabel(Messages.getString(lookupStrings[51]));
        marginsConstr.gridx = 7;
        marginsConstr.gridy = 2;
        marginsConstr.gridwidth = 2;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.NONE;
        marginsConstr.weightx = 0;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(labelRightMargin, marginsConstr);
        marginsPanel.add(labelRightMargin);

        JLabel labelBottomMargin = new JLabel(Messages.getString(lookupStrings[54]));
        marginsConstr.gridx = 7;
        marginsConstr.gridy = 3;
        marginsConstr.gridwidth = 2;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.NONE;
        marginsConstr.weightx = 0;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(labelBottomMargin, marginsConstr);
        marginsPanel.add(labelBottomMargin);

        rightMarginField = new JTextField();
        marginsConstr.gridx = 9;
        marginsConstr.gridy = 2;
        marginsConstr.gridwidth = 2;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.HORIZONTAL;
        marginsConstr.weightx = 1;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(rightMarginField, marginsConstr);
        marginsPanel.add(rightMarginField);

        bottomMarginField = new JTextField();
        marginsConstr.gridx = 9;
        marginsConstr.gridy = 3;
        marginsConstr.gridwidth = 2;
        marginsConstr.gridheight = 1;
        marginsConstr.fill = GridBagConstraints.HORIZONTAL;
        marginsConstr.weightx = 1;
        marginsConstr.weighty = 0.0;
        marginsConstr.anchor = GridBagConstraints.WEST;
        marginsConstr.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(bottomMarginField, marginsConstr);
        marginsPanel.add(bottomMarginField);
        tabPanel.addTab(Messages.getString(lookupStrings[39]), marginsPanel);


        JPanel otherPanel = new JPanel();
        GridBagLayout otherLayout = new GridBagLayout();
        GridBagConstraints otherConstr = new GridBagConstraints();
        otherPanel.setLayout(otherLayout);

        centeredCheck = new JCheckBox(Messages.getString(lookupStrings[30]));
        // Starts checked, then populateFields sets it from the stored flag.
        centeredCheck.setSelected(true);
        otherConstr.gridx = 2;
        otherConstr.gridy = 2;
        otherConstr.gridwidth = 1;
        otherConstr.gridheight = 1;
        otherConstr.fill = GridBagConstraints.NONE;
        otherConstr.weightx = 0;
        otherConstr.weighty = 0.0;
        otherConstr.anchor = GridBagConstraints.WEST;
        otherConstr.insets = new Insets(10, 20, 0, 0);
        otherLayout.setConstraints(centeredCheck, otherConstr);
        otherPanel.add(centeredCheck);

        JPanel namePanel = new JPanel();
        GridBagLayout nameLayout = new GridBagLayout();
        GridBagConstraints nameConstraints = new GridBagConstraints();
        namePanel.setLayout(nameLayout);

        JLabel labelName = new JLabel(Messages.getString(lookupStrings[35]));
        nameConstraints.gridx = 0;
        nameConstraints.gridy = 0;
        nameConstraints.gridwidth = 1;
        nameConstraints.gridheight = 1;
        nameConstraints.fill = GridBagConstraints.NONE;
        nameConstraints.weightx = 0;
        nameConstraints.weighty = 0.0;
        nameConstraints.anchor = GridBagConstraints.WEST;
        nameLayout.setConstraints(labelName, nameConstraints);
        namePanel.add(labelName);

        // A fixed two-entry choice. populateFields selects the stored name only when it matches
        // one of these; otherwise the current selection stays.
        String[] paperNameChoices = {Messages.getString(lookupStrings[32]), Messages.getString(lookupStrings[34])};
        paperNameCombo = new JComboBox(paperNameChoices);
        nameConstraints.gridx = 1;
        nameConstraints.gridy = 0;
        nameConstraints.gridwidth = 1;
        nameConstraints.gridheight = 1;
        nameConstraints.fill = GridBagConstraints.NONE;
        nameConstraints.weightx = 0;
        nameConstraints.weighty = 0.0;
        nameConstraints.anchor = GridBagConstraints.WEST;
        nameConstraints.insets = new Insets(0, 10, 0, 0);
        nameLayout.setConstraints(paperNameCombo, nameConstraints);
        namePanel.add(paperNameCombo);

        JLabel labelNameHelper = new JLabel(Messages.getString(lookupStrings[48]));
        nameConstraints.gridx = 2;
        nameConstraints.gridy = 0;
        nameConstraints.gridwidth = 1;
        nameConstraints.gridheight = 1;
        nameConstraints.fill = GridBagConstraints.HORIZONTAL;
        nameConstraints.weightx = 1;
        nameConstraints.weighty = 1.0;
        nameConstraints.anchor = GridBagConstraints.NORTH;
        nameConstraints.insets = new Insets(0, 10, 0, 0);
        nameLayout.setConstraints(labelNameHelper, nameConstraints);
        namePanel.add(labelNameHelper);

        // The name row sits at grid row 4 and the background checkbox at row 3. The checkbox
        // therefore appears above the name row even though it is added later.
        otherConstr.gridx = 2;
        otherConstr.gridy = 4;
        otherConstr.gridwidth = 1;
        otherConstr.gridheight = 1;
        otherConstr.fill = GridBagConstraints.NONE;
        otherConstr.weightx = 0;
        otherConstr.weighty = 0.0;
        otherConstr.anchor = GridBagConstraints.NORTHWEST;
        otherConstr.insets = new Insets(10, 22, 0, 0);
        otherLayout.setConstraints(namePanel, otherConstr);
        otherPanel.add(namePanel);

        printBackgroundCheck = new JCheckBox(Messages.getString(lookupStrings[27]));
        otherConstr.gridx = 2;
        otherConstr.gridy = 3;
        otherConstr.gridwidth = 1;
        otherConstr.gridheight = 1;
        otherConstr.fill = GridBagConstraints.HORIZONTAL;
        otherConstr.weightx = 1;
        otherConstr.weighty = 0.0;
        otherConstr.anchor = GridBagConstraints.NORTH;
        otherConstr.insets = new Insets(10, 20, 0, 0);
        otherLayout.setConstraints(printBackgroundCheck, otherConstr);
        otherPanel.add(printBackgroundCheck);
        tabPanel.addTab(Messages.getString(lookupStrings[45]), otherPanel);

        // The tabs sit in row 0 of the main panel and the button panel in row 1, stretched
        // horizontally.
        gbconstr.gridx = 0;
        gbconstr.gridy = 0;
        gbconstr.gridwidth = 1;
        gbconstr.gridheight = 1;
        gbconstr.fill = GridBagConstraints.NONE;
        gbconstr.weightx = 0;
        gbconstr.weighty = 0.0;
        gbconstr.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(tabPanel, gbconstr);
        mainPanel.add(tabPanel);

        // The four buttons sit in columns 0 to 3 of their own panel, each with 7-pixel gaps on
        // both sides.
        JPanel buttonsPanel = new JPanel();
        GridBagLayout buttonsLayout = new GridBagLayout();
        GridBagConstraints buttonsConstr = new GridBagConstraints();
        buttonsPanel.setLayout(buttonsLayout);
        JButton okButton = new JButton(Messages.getString(lookupStrings[44]));
        buttonsConstr.gridx = 0;
        buttonsConstr.gridy = 0;
        buttonsConstr.gridwidth = 1;
        buttonsConstr.gridheight = 1;
        buttonsConstr.fill = GridBagConstraints.NONE;
        buttonsConstr.weightx = 0;
        buttonsConstr.weighty = 0.0;
        buttonsConstr.anchor = GridBagConstraints.NORTH;
        buttonsConstr.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(okButton, buttonsConstr);
        buttonsPanel.add(okButton);

        JButton previewButton = new JButton(Messages.getString(lookupStrings[46]));
        buttonsConstr.gridx = 1;
        buttonsConstr.gridy = 0;
        buttonsConstr.gridwidth = 1;
        buttonsConstr.gridheight = 1;
        buttonsConstr.fill = GridBagConstraints.NONE;
        buttonsConstr.weightx = 0;
        buttonsConstr.weighty = 0.0;
        buttonsConstr.anchor = GridBagConstraints.NORTH;
        buttonsConstr.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(previewButton, buttonsConstr);
        buttonsPanel.add(previewButton);

        JButton applyButton = new JButton(Messages.getString(lookupStrings[53]));
        buttonsConstr.gridx = 2;
        buttonsConstr.gridy = 0;
        buttonsConstr.gridwidth = 1;
        buttonsConstr.gridheight = 1;
        buttonsConstr.fill = GridBagConstraints.NONE;
        buttonsConstr.weightx = 0;
        buttonsConstr.weighty = 0.0;
        buttonsConstr.anchor = GridBagConstraints.NORTH;
        buttonsConstr.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(applyButton, buttonsConstr);
        buttonsPanel.add(applyButton);

        JButton printButton = new JButton(Messages.getString(lookupStrings[41]));
        buttonsConstr.gridx = 3;
        buttonsConstr.gridy = 0;
        buttonsConstr.gridwidth = 1;
        buttonsConstr.gridheight = 1;
        buttonsConstr.fill = GridBagConstraints.NONE;
        buttonsConstr.weightx = 0;
        buttonsConstr.weighty = 0.0;
        buttonsConstr.anchor = GridBagConstraints.NORTH;
        buttonsConstr.insets = new Insets(10, 7, 0, 7);
        buttonsLayout.setConstraints(printButton, buttonsConstr);
        buttonsPanel.add(printButton);


        gbconstr.gridx = 0;
        gbconstr.gridy = 1;
        gbconstr.gridwidth = 1;
        gbconstr.gridheight = 1;
        gbconstr.fill = GridBagConstraints.HORIZONTAL;
        gbconstr.weightx = 0;
        gbconstr.weighty = 0.0;
        gbconstr.anchor = GridBagConstraints.NORTH;
        gridBagLayout.setConstraints(buttonsPanel, gbconstr);
        mainPanel.add(buttonsPanel);
        // Listeners are attached only after every control exists, and each receives this instance
        // so it can act on this object's fields.
        applyButton.addActionListener(new ApplyActionListener(this));
        printButton.addActionListener(new PrintActionListener(this));
        previewButton.addActionListener(new PreviewActionListener(this));
        okButton.addActionListener(new OkActionListener(this));

        // The scale field gets an integer verifier with bounds 1 and 100. collectFields itself
        // only checks that the text parses as an integer.
        scaleField.setInputVerifier(new IntegerInputVerifier(1, 100));
        // Fills the controls from the fields the constructor loaded. This must come after every
        // control above is created, because populateFields touches all of them.
        populateFields();
        return mainPanel;
    }

    /**
     * Copies the in-memory settings into the controls, converting points to inches and choosing
     * orientation and the page count display. The only field it changes is a null paper index,
     * which it replaces with empty text.
     */
    private void populateFields() {
        if (paperSizeIndex == null || paperSizeIndex.length() == 0) {
            paperSizeIndex = "";
        }
        int paperSizeItem = (int) PropertyStore.toNumber(paperSizeIndex);

        // The stored index picks the item by position in the combo, which follows the order of the
        // list the combo was built from.
        paperSizeCombo.setSelectedItem(paperSizeCombo.getItemAt(paperSizeItem));
        // stored values are in points, the fields show inches
        double left = leftMargin / 72;
        double top = topMargin / 72;
        // Right and bottom margins are not stored; each is the paper left over after the printable
        // area and the left or top margin. For example, 612 points wide, 468 printable and 72 left
        // gives (612 - 468 - 72) / 72 = 1 inch. With no stored paper width, the right margin shows
        // 0.
        double right = paperWidth == 0.0 ? 0 : (paperWidth - printableWidth - leftMargin) / 72;
        double bottom = (paperHeight - printableHeight - topMargin) / 72;

        // Shows at most two decimals and no trailing zeros: 1.0 shows as 1, 0.75 as 0.75 and
        // 0.3333 as 0.33.
        DecimalFormat fmt = new DecimalFormat();
        fmt.setMaximumFractionDigits(2);
        fmt.setMinimumFractionDigits(0);
        leftMarginField.setText(fmt.format(left));
        topMarginField.setText(fmt.format(top));
        rightMarginField.setText(fmt.format(right));
        bottomMarginField.setText(fmt.format(bottom));

        // Orientation is judged from the paper dimensions, not from the orientation field.
        // collectFields swaps width and height for landscape before storing them, so stored
        // landscape settings have width greater than height. Equal sides show as portrait.
        if (paperWidth > paperHeight) { //landscape
            landscapeRadio.setSelected(true);
            portraitRadio.setSelected(false);
        } else { //portrait
            portraitRadio.setSelected(true);
            landscapeRadio.setSelected(false);
        }

        // The mode is compared with the localized message text, which is what collectFields stores
        // for the percentage choice. Any other mode selects the fit button.
        boolean selectScale = (scaleMode.equals(Messages.getString(lookupStrings[0])));
        scaleRadio.setSelected(selectScale);
        fitRadio.setSelected(!selectScale);

        scaleField.setText(Integer.toString(scalePercent));
        // pagesTall is shown only for the tall mode constant. For wide mode and percentage mode
        // the field shows pagesWide with the wide unit selected.
        if (scaleMode.equals(lookupStrings[1])) {
            pagesField.setText(Integer.toString(pagesTall));
            pagesUnitCombo.setSelectedIndex(1);
        } else {
            pagesField.setText(Integer.toString(pagesWide));
            pagesUnitCombo.setSelectedIndex(0);
        }
        centeredCheck.setSelected(centered);

        paperNameCombo.setSelectedItem(paperName);

        printBackgroundCheck.setSelected(printBackground);
    }

    /**
     * Reads every control into the fields, converting inches to points, and stores all settings
     * only when every number parsed. It returns 0 on success, or -1 if any margin, scale or page
     * count text was not a number. Other exceptions are reported through showError without
     * changing the result. Some fields are updated in memory even when -1 is returned.
     */
    private int collectFields() {
        String scale;
        String pagesVal;
        double left = 0.0, top = 0.0, right = 0.0, bottom = 0.0;
        int rc = 0;
        int paperSizeItem = 0;

        try {
            // The paper size comes from the list entry at the combo's index, replacing the size
            // loaded earlier. With no selection the index is -1, the lookup throws, and the
            // previous size stays. An empty list also keeps the previous size.
            paperSizeItem = paperSizeCombo.getSelectedIndex();
            if (pageSizes.size() > 0) {
                PageSizeEntry pageSize = pageSizes.get(paperSizeItem);
                paperWidth = pageSize.getWidth();
                paperHeight = pageSize.getHeight();
            }
        } catch (Exception e) {
            showError(lookupStrings[69], lookupStrings[60] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
        }

        try {
            // Landscape swaps width and height and records PageFormat.LANDSCAPE; for example, 595
            // by 842 becomes 842 by 595. A zero paper width skips the swap and records PORTRAIT.
            if (landscapeRadio.isSelected() && paperWidth > 0.0) {
                double value = paperWidth;
                paperWidth = paperHeight;
                paperHeight = value;
                setOrientation(PageFormat.LANDSCAPE);
            } else {
                setOrientation(PageFormat.PORTRAIT);
            }
        } catch (Exception e) {
            showError(lookupStrings[69], lookupStrings[61] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
        }
        try {
            String leftStr = leftMarginField.getText();
            String rightStr = rightMarginField.getText();
            String topStr = topMarginField.getText();
            String bottomStr = bottomMarginField.getText();
            try {
                // All four margins must parse. The first bad one triggers a single warning and
                // leaves the later values at 0, which the rc check below then ignores.
                left = Double.parseDouble(leftStr);
                right = Double.parseDouble(rightStr);
                top = Double.parseDouble(topStr);
                bottom = Double.parseDouble(bottomStr);
            } catch (NumberFormatException e) {
                Logger.showWarning(Messages.getString(lookupStrings[62]));
                rc = -1;
            }
        } catch (Exception e) {
            showError(lookupStrings[69], lookupStrings[59] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
        }

        try {
            // a margin that does not parse keeps all margins as they were
            if (rc == 0) {
                leftMargin = left * 72.0;
                topMargin = top * 72.0;
                // The printable size is the paper minus both margins in points; 612 wide with 1
                // inch left and right gives 612 - 72 - 72 = 468. There is no range check, so
                // margins larger than the paper give a negative size. The width falls back to 0
                // without a paper width, while the height is always computed.
                printableWidth = (paperWidth <= 0.0) ? 0 : (paperWidth - left * 72.0 - right * 72.0);
                printableHeight = paperHeight - top * 72.0 - bottom * 72.0;
            }
        } catch (Exception e) {
            showError(lookupStrings[69], lookupStrings[65] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
        }

        // The mode is set to the localized message text before parsing, so the mode changes even
        // if the percentage does not parse.
        if (scaleRadio.isSelected()) {
            try {
                scaleMode = Messages.getString(lookupStrings[0]);
                scale = scaleField.getText();
                try {
                    scalePercent = Integer.parseInt(scale);
                } catch (NumberFormatException nfe) {
                    Logger.showWarning(Messages.getString(lookupStrings[68]));
                    rc = -1;
                }
            } catch (Exception e) {
                showError(lookupStrings[69], lookupStrings[64] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
            }
        } else {
            pagesVal = pagesField.getText();
            // Unit index 0 stores the count as pagesWide and index 1 as pagesTall; only the chosen
            // one changes.
            if (pagesUnitCombo.getSelectedIndex() == 0) {
                try {
                    scaleMode = lookupStrings[71];
                    try {
                        pagesWide = Integer.parseInt(pagesVal);
                    } catch (NumberFormatException nfe) {
                        Logger.showWarning(Messages.getString(lookupStrings[67]));
                        rc = -1;
                    }
                } catch (Exception e) {
                    showError(lookupStrings[69], lookupStrings[58] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
                }
            } else {
                try {
                    scaleMode = lookupStrings[1];
                    try {
                        pagesTall = Integer.parseInt(pagesVal);
                    } catch (NumberFormatException nfe) {
                        Logger.showWarning(Messages.getString(lookupStrings[66]));
                        rc = -1;
                    }
                } catch (Exception e) {
                    showError(lookupStrings[69], lookupStrings[63] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
                }
            }
        }
        centered = centeredCheck.isSelected();
        try {
            // The cast relies on the name combo holding only strings, as built in buildPanel.
            paperName = (String) paperNameCombo.getSelectedItem();
            printBackground = printBackgroundCheck.isSelected();
        } catch (Exception e) {
            showError(lookupStrings[69], lookupStrings[70] + e.getClass().getName() + lookupStrings[18] + e.getMessage());
        }

        // Storing is all or nothing: a parse failure leaves the store untouched, even though some
        // fields above already changed. paperSizeItem is stored as the combo index, which
        // loadSettings reads back as paperSizeIndex.
        if (rc == 0) {
            PropertyStore.setValue(lookupStrings[10], scaleMode);
            PropertyStore.setValue(lookupStrings[11], Integer.toString(scalePercent));
            PropertyStore.setValue(lookupStrings[16], Integer.toString(pagesWide));
            PropertyStore.setValue(lookupStrings[9], Integer.toString(pagesTall));
            PropertyStore.setValue(lookupStrings[4], centered ? "" : "");
            PropertyStore.setValue(lookupStrings[12], paperName);
            PropertyStore.setValue(lookupStrings[14], printBackground ? "" : "");
            PropertyStore.setValue(lookupStrings[13], Double.toString(paperWidth));
            PropertyStore.setValue(lookupStrings[6], Double.toString(paperHeight));
            PropertyStore.setValue(lookupStrings[5], Double.toString(leftMargin));
            PropertyStore.setValue(lookupStrings[8], Double.toString(topMargin));
            PropertyStore.setValue(lookupStrings[2], Double.toString(printableWidth));
            PropertyStore.setValue(lookupStrings[3], Double.toString(printableHeight));
            PropertyStore.setValue(lookupStrings[15], Integer.toString(orientation));
            PropertyStore.setValue(lookupStrings[7], Integer.toString(paperSizeItem));
        }

        return rc;
    }

    /**
     * Hides the window only when collectFields succeeds. On failure the warnings have already been
     * shown and the window stays open. A visible preview is moved to its first page, rebuilt and
     * refreshed with the new settings.
     */
    private void apply() {
        if (collectFields() == 0) {
            hide();
            if (AppState.previewWindow != null && AppState.previewWindow.isVisible()) {
                AppState.previewWindow.setPageIndex(0);
                AppState.previewWindow.rebuildPages();
                AppState.previewWindow.refresh();
                AppState.previewWindow.setVisible(true);
            }
        }
    }

    /**
     * Restores the fields from the snapshot taken when the window opened, then hides the window.
     * It does not write to the store or touch the controls, and orientation is not copied.
     */
    private void revert() {
        leftMargin = savedState.getLeftMargin();
        topMargin = savedState.getTopMargin();
        printableHeight = savedState.getPrintableHeight();
        printableWidth = savedState.getPrintableWidth();
        paperWidth = savedState.getPaperWidth();
        paperHeight = savedState.getPaperHeight();
        paperSizeIndex = savedState.getPaperSizeIndex();
        scaleMode = savedState.getScaleMode();
        scalePercent = savedState.getScalePercent();
        pagesWide = savedState.getPagesWide();
        pagesTall = savedState.getPagesTall();
        paperName = savedState.getPaperName();
        printBackground = savedState.isPrintBackground();
        centered = savedState.isCentered();

        hide();

    }

    /**
     * Applies without hiding the window. A visible preview is rebuilt in place; otherwise the main
     * window is asked to open one. Nothing happens when collectFields fails.
     */
    private void applyAndRefresh() {
        if (collectFields() == 0) {
            if (AppState.previewWindow != null && AppState.previewWindow.isVisible()) {
                AppState.previewWindow.setPageIndex(0);
                AppState.previewWindow.rebuildPages();
                AppState.previewWindow.refresh();
                AppState.previewWindow.setVisible(true);
                return;
            }
            AppState.mainWindow.showPreview();
        }
    }

    /**
     * Prints only after the settings have been collected and stored; the window stays open.
     */
    private void applyAndPrint() {
        if (collectFields() == 0) {
            PrintService.print();
        }
    }

    /**
     * Reloads the paper size list first, then reads every stored key into the fields, converting
     * text to numbers through PropertyStore. The key indexes match those collectFields writes, so
     * a change to one must be made in both places.
     */
    private void loadSettings() {
        pageSizes = loadPageSizes();
        // The paper index stays as text here; populateFields converts it when selecting the combo
        // entry.
        paperSizeIndex = PropertyStore.getValue(lookupStrings[7]);
        paperWidth = PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[13]));
        paperHeight = PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[6]));
        leftMargin = PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[5]));
        topMargin = PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[8]));
        printableWidth = PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[2]));
        printableHeight = PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[3]));
        scaleMode = PropertyStore.getValue(lookupStrings[10]);
        scalePercent = (int) PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[11]));
        pagesWide = (int) PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[16]));
        pagesTall = (int) PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[9]));
        paperName = PropertyStore.getValue(lookupStrings[12]);
        printBackground = PropertyStore.getValue(lookupStrings[14]).equals("");
        centered = PropertyStore.getValue(lookupStrings[4]).equals("");
        // Read as a number and cast to int, matching the integer text collectFields writes.
        orientation = (int) PropertyStore.toNumber(PropertyStore.getValue(lookupStrings[15]));
    }

    /**
     * Nothing is displayed here. The title and message are joined with fixed separators and passed
     * to the application log.
     */
    private static void showError(String title, String msg) {
        AppState.log(lookupStrings[56] + title + lookupStrings[57] + msg);
    }

    /**
     * These static methods are package-level entry points, each running one private action on the
     * instance it is given.
     */
    static void applyFrom(PageSetupDialog pageSetup) {
        pageSetup.apply();
    }

    static void revertFrom(PageSetupDialog pageSetup) {
        pageSetup.revert();
    }

    static void refreshFrom(PageSetupDialog pageSetup) {
        pageSetup.applyAndRefresh();
    }

    static void printFrom(PageSetupDialog pageSetup) {
        pageSetup.applyAndPrint();
    }

    // First stage of the string constant decoding: single characters get an extra xor.
    private static char[] toXorChars(String s) {
        char[] out = s.toCharArray();
        // Only one-character input gets the extra xor with 0x7e; longer and empty input pass
        // through unchanged. The returned array is the one xorDecode then modifies.
        if (out.length == 1) {
            out[0] ^= 0x7e;
        }
        return out;
    }

    // Second stage: every character is xored with a repeating five-value key.
    private static String xorDecode(char[] data) {
        // The key position follows the character index modulo 5, so index 7 uses the third key
        // value. The input array is changed in place.
        for (int i = 0; i < data.length; i++) {
            int k = switch (i % 5) {
                case 0 -> 'T';
                case 1 -> '@';
                case 2 -> 'm';
                case 3 -> 'q';
                default -> '~';
            };
            data[i] = (char) (data[i] ^ k);
        }
        // Interning makes equal results the same String instance.
        return new String(data).intern();
    }

}
