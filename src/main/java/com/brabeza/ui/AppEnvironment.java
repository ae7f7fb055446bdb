/*
 * Static helpers for the Swing client's runtime environment: UI scale, paths under the application
 * root, license lookup and checking, export to a file, opening a browser, look-and-feel and locale
 * setup, and installing a shared font. File names, property keys, messages and UIManager keys are
 * indexes into the private strings table, which is built at class load by passing each entry
 * through xorChars and then decodeString. initLookAndFeel fills supportedLocales and may change
 * the default locale and the scale, so isSupportedLocale, applyFonts and the scaled gaps depend on
 * it running first. The one instance method, applyState, replaces the shared blocked-id list and
 * restricted flag that isIdAllowed and isRestricted read.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.ChangeEvent2;
import com.brabeza.ExportException;

/**
 * Nearly everything is static and shared by the whole process; the only reason to create an
 * instance is to register it as a StateChangeListener so applyState is called.
 */
public class AppEnvironment implements StateChangeListener {

  public static final Color lightGrayColor = Color.lightGray;
  public static final Color blueColor = Color.blue;

  /**
   * Stays null until applyFonts runs, so getFont returns null before then.
   */
  private static Font font = null;
  /**
   * Stays 1.0 unless initLookAndFeel finds a nonzero platform code and sets it to 1.2.
   */
  private static float scale = 1.0f;

  public static float getScale() {
    return scale;
  }

  protected static void setScale(float f) {
    scale = f;
  }

  /**
   * Multiplies by the current scale; for example, 10 at scale 1.2 gives 12.0.
   */
  public static float scaleBy(float f) {
    return f * scale;
  }

  /**
   * With separator S, "aSbSc" gives "aSb", plus a trailing S when the flag is set. When there is
   * no separator, lastIndexOf returns -1 and substring throws. That exception, and one from a null
   * path, is caught and turns into "".
   */
  public static String parentPath(String sPath, boolean fAppendFileSeparator) {
    try {
      int i = sPath.lastIndexOf(Messages.FILE_SEPARATOR);
      return sPath.substring(0, i) + (fAppendFileSeparator ? Messages.FILE_SEPARATOR : "");
    }
    catch (Exception ex) {
      return "";
    }
  }

  /**
   * Returns the text after the last separator. It returns "" when the path has no separator or
   * ends with one.
   */
  public static String lastSegment(String sPath) {
    int i = sPath.lastIndexOf(Messages.FILE_SEPARATOR);
    if (i > -1) {
      String segment = sPath.substring(i + 1, sPath.length());
      while (segment.endsWith("") && "".length() > 0) {
        segment = segment.substring(0, segment.length() - 1);
      }
      return segment;
    }
    return "";
  }

  /**
   * Setting the action command to the label lets one listener shared by several buttons tell them
   * apart through getActionCommand.
   */
  public static JButton createButton(String sLabel, ActionListener al) {
    JButton jb = new JButton(sLabel);
    jb.setActionCommand(sLabel);
    jb.addActionListener(al);
    return jb;
  }

  /**
   * The horizontal gap is a fixed 5 pixels. The vertical gap below is scaled, and the int cast
   * truncates, so at scale 1.2 it is 12 pixels.
   */
  public static Component defaultHorizontalGap() {
    return horizontalStrut(5);
  }

  public static Component horizontalStrut(int width) {
    return Box.createRigidArea(new Dimension(width, 0));
  }

  public static Component defaultVerticalGap() {
    return verticalStrut((int)AppEnvironment.scaleBy(10));
  }

  public static Component verticalStrut(int height) {
    return Box.createRigidArea(new Dimension(0, height));
  }

  /**
   * The base and data directories both sit under AppState's root directory with suffixes from the
   * table. getSubDir builds on the base directory.
   */
  public static String getBaseDir() { return AppState.getRootDirectory() + strings[75]; }
  public static String getSubDir() { return getBaseDir() + strings[76]; }
  public static String getDataDir() { return AppState.getRootDirectory() + strings[83]; }

  /**
   * The base comes from a system property and defaults to "". A separator is added only when the
   * base does not already end with one. The locale folder is picked by exact Locale.equals, so
   * language, country and variant must all match. Any other locale keeps strings[20].
   */
  public static String getLocalizedPath() {
    String sBaseDir = System.getProperties().getProperty(strings[21], "");
    String sLocDir = strings[20];
    Locale locLocal = Locale.getDefault();
    if (locLocal.equals(LocaleConstants.PATH_GROUP1_LOCALE1) || locLocal.equals(LocaleConstants.PATH_GROUP1_LOCALE2) || locLocal.equals(LocaleConstants.PATH_GROUP1_LOCALE3))
      sLocDir = strings[17];
    else if(locLocal.equals(LocaleConstants.PATH_GROUP2_LOCALE1) || locLocal.equals(LocaleConstants.PATH_GROUP2_LOCALE2))
      sLocDir = strings[19];
    else if(locLocal.equals(LocaleConstants.PATH_GROUP3_LOCALE1))
      sLocDir = strings[16];
    return strings[15] + sBaseDir + (sBaseDir.endsWith(Messages.FILE_SEPARATOR) ? "" : Messages.FILE_SEPARATOR) + pathSuffix + sLocDir + Messages.FILE_SEPARATOR + strings[18] + Messages.FILE_SEPARATOR;
  }

  /**
   * pathSuffix is a static final initialized in textual order, but getLocalizedPath reads it only
   * when called, after class initialization has finished.
   */
  private static final String pathSuffix = decodeString(xorChars("")) + Messages.FILE_SEPARATOR;

  /**
   * A file in the property store directory wins. Otherwise the data-directory path is returned
   * even when no file is there, and in that case an error is logged first. Callers must check
   * existence themselves.
   */
  public static String getLicenseFile() {
    // prefer the file in the property store directory
    File f = new File(PropertyStore.getDirectory() + strings[2]);
    if (f.exists()) {
      Logger.info(strings[4]);
      return f.getPath();
    }
    String sPath = getDataDir() + strings[2];
    f = new File(sPath);
    if (!f.exists()) {
      Logger.error(strings[3] + sPath);
    }
    else
      Logger.info(strings[1]);
    return sPath;
  }

  public static String getSettingsFile() {
    return getDataDir() + strings[82];
  }

  /**
   * Tests only the settings file by opening and closing it. A missing file, a permission error or
   * any other exception yields false.
   */
  public static boolean isFileReadable() {
    try {
      new FileReader(getSettingsFile()).close();
      return true;
    }
    catch (Exception ex) {
      return false;
    }
  }

  private static boolean debugMode = false;
  private static Vector<Locale> supportedLocales = new Vector<Locale>();
  /**
   * applyState replaces this reference with the list held by the latest state event instead of
   * copying into it.
   */
  private static ArrayList<Integer> blockedIds = new ArrayList<Integer>();
  private static boolean restricted = false;

  public static boolean isIdAllowed(int appId) {
    return !blockedIds.contains(appId);
  }

  public static boolean isRestricted() {
    return restricted;
  }

  /**
   * The clear and reset come first, so a null document leaves no blocked ids and restricted false.
   * After that, isIdAllowed is true for every id.
   */
  public void applyState(ChangeEvent2 document) {
    blockedIds.clear();
    restricted = false;
    if (document != null) {
      blockedIds = document.getBlockedIds();
      restricted = document.isRestricted();
    }
  }

  /**
   * The chosen path is stored under strings[80] before any extension is added, and that stored
   * value becomes the starting directory next time. Edits are committed before exportTo so that
   * pending changes reach the file. When there is no active document, the dialog still shows and
   * the path is still stored, but nothing is written.
   */
  public static void exportToFile() {
    JFileChooser fc = new JFileChooser();
    ExtensionFileFilter filter = new ExportFileFilter();
    String sLastDir = PropertyStore.getValue(strings[80]);
    if (sLastDir != null && sLastDir.length() > 0)
      fc.setCurrentDirectory(new File(sLastDir));
    fc.setFileFilter(filter);
    if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      String sFileName = fc.getSelectedFile().getAbsolutePath();
      PropertyStore.setValue(strings[80], fc.getSelectedFile().getPath());
      // ensure proper extension
      if (!filter.hasExtension(sFileName))
        sFileName += filter.getExtension();
      // do the export
      if (AppState.getActiveDocument() != null) {
        try {
          AppState.commitEdits();
          AppState.getActiveDocument().exportTo(sFileName);
          Logger.status(Messages.getString(strings[79]) + sFileName);
        } catch (ExportException ex) {
          Logger.alert(30, Messages.getString(strings[81]));
        }
        // Runs after both a successful export and an ExportException. Any other exception
        // propagates and skips the refresh.
        AppState.refresh(true);
      }
    }
  }

  // replaces each space
  public static String encodeSpaces(String s) {
    // Only the plain space character is replaced; tabs and other whitespace are copied unchanged.
    // For example, "a b" becomes "a", then strings[84], then "b".
    StringBuffer sb = new StringBuffer();
    for (int i = 0, l = s.length(); i < l; i++) {
      char c = s.charAt(i);
      if (c == ' ')
        sb.append(strings[84]);
      else
        sb.append(c);
    }
    return sb.toString();
  }

  public static boolean openBrowser(String sURL) {
    // Chooses among three launch strategies by prefix tests on a system property. The result is
    // true as soon as a launch call returns, not when a browser actually shows the page.
    String osName = System.getProperties().getProperty(strings[6], "");
    try {
      if (osName.startsWith(strings[95])) {
        // Looks up a static method that takes one String by name and invokes it with a null
        // receiver and the URL.
        Class.forName(strings[99])
            .getDeclaredMethod(strings[94], new Class[]{String.class})
            .invoke(null, new Object[]{sURL});
        return true;
      }
      else if (osName.startsWith(strings[93])) {
        // Runtime.exec(String) splits the command on whitespace, so a URL containing spaces
        // arrives as several arguments.
        Runtime.getRuntime().exec(strings[87] + sURL);
        return true;
      }
      else {
        // take the first candidate program that can be found
        String[] browsers = {strings[90], strings[96], strings[88], strings[89], strings[98], strings[86]};
        String browser = null;
        // Each candidate is probed by running strings[100] with the candidate name and waiting for
        // it to finish. The first probe that exits 0 selects that candidate and ends the loop.
        for (int count = 0; count < browsers.length && browser == null; count++)
          if (Runtime.getRuntime().exec(
              new String[] {strings[100], browsers[count]}).waitFor() == 0)
            browser = browsers[count];
        if (browser == null)
          throw new Exception(strings[91]);
        else
          Runtime.getRuntime().exec(new String[] {browser, sURL});
        return true;
      }
    }
    catch (Exception x) {
      // Every failure path, including no candidate being found, ends here. The method then returns
      // false.
      Logger.report(20, strings[92]);
      Logger.error(Messages.getString(strings[92]) + strings[97] + x.getMessage());
    }
    return false;
  }

  /**
   * Result codes are 4 for developer mode, 1 for a missing license file, 2 for a wrong type, 3 for
   * expired and 7 for limited. Only a matching, unexpired, unlimited key returns true directly. In
   * every other case the result is true only when fShowLicenseDetections is set and
   * LicenseDialog.show returns true. For example, developer mode with the flag false gives false
   * and shows no dialog.
   */
  static boolean checkLicense(boolean fDeveloperMode,
      int iLicenseTypeToMatch,
      boolean fShowLicenseDetections) {
    int iResult;
    if (fDeveloperMode)
      iResult = 4;
    else if (!LicenseUtil.exists(AppEnvironment.getLicenseFile()))
      iResult = 1;
    else {
      String sKey;
      try {
        sKey = LicenseUtil.readKey(getLicenseFile());
      }
      catch (Exception ex) {
        // An unreadable key becomes "" and still goes through matchesType, so a read failure is
        // judged like any other key.
        sKey = "";
      }
      if (!LicenseUtil.matchesType(sKey, iLicenseTypeToMatch))
        iResult = 2;
      else {
        if (LicenseUtil.isExpired(sKey))
          iResult = 3;
        else if (LicenseUtil.isLimited(sKey))
          iResult = 7;
        else
          return true;
      }
    }
    return fShowLicenseDetections && LicenseDialog.show(iResult);
  }

  public static int getPlatformCode() {
    // Returns 0 when the property named by strings[85] is absent or empty, and 1 for any other
    // value.
    if (System.getProperties().getProperty(strings[85], "").equals(""))
      return 0;
    else
      return 1;
  }

  public static boolean isNativePlatform() {
    // The property value is lowercased before the prefix test, so case differences do not matter.
    return System.getProperties().getProperty(strings[6], "").toLowerCase().startsWith(strings[7]);
  }

  public static boolean isSystemLookAndFeel() {
    // True only when both the platform test passes and the installed look-and-feel class name
    // equals the system one.
    if (isNativePlatform() && UIManager.getSystemLookAndFeelClassName().equals(
        UIManager.getLookAndFeel().getClass().getName()))
      return true;
    else
      return false;
  }

  /**
   * Despite the name, this does a single read of at most 80 characters and trims the result, so
   * text after a newline within those characters is kept. An empty file makes read return -1;
   * Math.max turns that into 0, giving "". A missing file also gives "".
   */
  static String readFirstLine() {
    char[] cbuf = new char[80];
    int iread;
    try (FileReader reader = new FileReader(strings[5])) {
      iread = reader.read(cbuf);
    }
    catch (Exception ex) {
      return "";
    }
    return new String(cbuf, 0, Math.max(iread, 0)).trim();
  }

  static void initLookAndFeel() {
    // This property is set before any branch, so it is in place whichever platform code is
    // returned.
    System.getProperties().setProperty(strings[12], strings[10]);

    // Code 0 installs AppState's look-and-feel and may force the locale. Any other code only
    // raises the scale to 1.2 and leaves the current look-and-feel unchanged.
    if (AppEnvironment.getPlatformCode() == 0) {
      try {
        UIManager.setLookAndFeel(AppState.getLookAndFeel());
        // the default locale may be forced by the content of a file
        String sForceLocale = readFirstLine();
        // Only an exact match of the trimmed file text changes the locale. The final else sets the
        // default to itself, which changes nothing.
        if (sForceLocale.compareTo(strings[9]) == 0)
          Locale.setDefault(LocaleConstants.PATH_GROUP1_LOCALE1);
        else if (sForceLocale.compareTo(strings[8]) == 0)
          Locale.setDefault(LocaleConstants.PATH_GROUP2_LOCALE1);
        else if (sForceLocale.compareTo(strings[11]) == 0)
          Locale.setDefault(LocaleConstants.PATH_GROUP3_LOCALE1);
        else
          Locale.setDefault(Locale.getDefault());
      }
      catch(Exception e) {
        // Any exception from the look-and-feel or locale steps is only logged. The remaining
        // locale steps in the try block are skipped, but supportedLocales is still filled
        // afterwards.
        Logger.error(e.getMessage());
      }
    } else {
      setScale(1.2f);
    }
    // These entries are appended on every call, so a second call duplicates them. That does not
    // affect contains.
    supportedLocales.add(LocaleConstants.PATH_GROUP1_LOCALE2);
    supportedLocales.add(LocaleConstants.PATH_GROUP1_LOCALE1);
    supportedLocales.add(LocaleConstants.PATH_GROUP1_LOCALE3);
    supportedLocales.add(LocaleConstants.PATH_GROUP2_LOCALE1);
    supportedLocales.add(LocaleConstants.PATH_GROUP2_LOCALE2);
    supportedLocales.add(LocaleConstants.PATH_GROUP3_LOCALE1);
    if (isNativePlatform()) {
      System.getProperties().setProperty(strings[13], strings[14]);
    }
  }

  public static boolean isSupportedLocale() {
    // Uses exact Locale.equals against the six added locales. It is false for all locales until
    // initLookAndFeel has run.
    return supportedLocales.contains(Locale.getDefault());
  }

  static void applyFonts(AppState appState) {
    Locale l = Locale.getDefault();

    // Set up base default fonts
    Font baseFont = UIManager.get(strings[70]) != null ? (Font)UIManager.get(strings[70]) : new JButton().getFont();
    try { font = new Font(strings[36], Font.PLAIN, baseFont.getSize()); }
    catch (Exception ex) { font = new Font(strings[47], Font.PLAIN, baseFont.getSize()); }

    // Do environment font checks
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // Family names are requested for Locale.US so that the comparison with the candidate names
    // does not depend on the display locale.
    String[] fontNames = ge.getAvailableFontFamilyNames(Locale.US);

    String[] fontList;
    if (l.equals(LocaleConstants.FONT_GROUP1_LOCALE1) || l.equals(LocaleConstants.FONT_GROUP1_LOCALE2)) {
      fontList = new String[] {strings[36], strings[29], strings[54], strings[64]};
    }
    else if (l.equals(LocaleConstants.FONT_GROUP2_LOCALE1) || l.equals(LocaleConstants.FONT_GROUP2_LOCALE2) || l.equals(LocaleConstants.FONT_GROUP2_LOCALE3)) {
      fontList = new String[] {strings[36], strings[50], strings[41], strings[62]};
    }
    else if (l.equals(LocaleConstants.FONT_GROUP3_LOCALE1) || l.equals(LocaleConstants.FONT_GROUP3_LOCALE2)) {
      fontList = new String[] {strings[36], strings[49], strings[67], strings[74]};
    }
    else if (l.equals(LocaleConstants.FONT_GROUP4_LOCALE1) || l.equals(LocaleConstants.FONT_GROUP4_LOCALE2)) {
      fontList = new String[] {strings[36], strings[51], strings[27], strings[43]};
    }
    else
      fontList = new String[] {strings[36], strings[47]};
    // The first candidate that is installed wins. strings[36] heads every list, so when it is
    // available it is always chosen. If no candidate is available, the font built above stays in
    // effect.
    for (int i = 0, len = fontList.length; i < len; i++) {
      String candidate = fontList[i];
      if (Messages.indexOf(fontNames, candidate) > -1) {
        font = new Font(candidate, Font.PLAIN, baseFont.getSize());
        break;
      }
    }
    // One font is written under many UIManager keys. Components created afterwards pick it up,
    // while components that already exist keep their font until their UI is updated.
    UIManager.put(strings[37], font);
    UIManager.put(strings[68], font);
    UIManager.put(strings[58], font);
    UIManager.put(strings[70], font);
    UIManager.put(strings[25], font);
    UIManager.put(strings[24], font);
    UIManager.put(strings[39], font);
    UIManager.put(strings[33], font);
    UIManager.put(strings[55], font);
    UIManager.put(strings[63], font);
    UIManager.put(strings[59], font);
    UIManager.put(strings[57], font);
    UIManager.put(strings[66], font);
    UIManager.put(strings[31], font);
    UIManager.put(strings[48], font);
    UIManager.put(strings[61], font);
    UIManager.put(strings[22], font);
    UIManager.put(strings[73], font);
    UIManager.put(strings[69], font);
    UIManager.put(strings[28], font);
    UIManager.put(strings[53], font);
    UIManager.put(strings[23], font);
    UIManager.put(strings[30], font);
    UIManager.put(strings[26], font);
    UIManager.put(strings[42], font);
    UIManager.put(strings[46], font);
    UIManager.put(strings[40], font);
    UIManager.put(strings[52], font);
    UIManager.put(strings[44], font);
    UIManager.put(strings[72], font);
    UIManager.put(strings[65], font);
    UIManager.put(strings[38], font);
    UIManager.put(strings[56], font);
    UIManager.put(strings[71], font);
    UIManager.put(strings[32], font);
    UIManager.put(strings[34], font);
    UIManager.put(strings[45], font);
    UIManager.put(strings[60], font);
    UIManager.put(strings[35], font);
    // The same font is also handed to the application state, and its name to ChangeEvent2, so
    // content that does not come from UIManager uses it too.
    appState.setFont(font);
    ChangeEvent2.setFontName(font.getName());
  }

  public static Font getFont() {
    return font;
  }

  public static boolean isDebugMode() { return debugMode; }

  public static void setDebugMode(boolean f) {
    // The flag changes before the alert, and the alert text says which state was chosen.
    debugMode = f;
    Logger.alert(10, (f ? strings[77] : strings[78]));
  }

  public static boolean showConfirm(String sMessage, String sTitle) {
    // Returns true only for Yes. No, or closing the dialog, returns a different option value and
    // gives false.
    return (JOptionPane.showOptionDialog(AppState.mainFrame, sMessage, sTitle,
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE,
                                         null, null, null) ==
            JOptionPane.YES_OPTION);
  }

  public static Image getIconImage() {
    // Loaded from the base directory each time this is called; the image is not cached.
    return new ImageIcon(AppEnvironment.getBaseDir() + strings[0]).getImage();
  }

  /**
   * Entries are decoded once at class load and addressed by position throughout the class.
   * Inserting an entry anywhere but at the end shifts every index used above.
   */
  private static final String[] strings = {
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars(""))
  };

  // one-character strings get an extra mask on the first character
  private static char[] xorChars(String s) {
    // toCharArray yields a new array, so the in-place changes here and in decodeString do not
    // alter the argument. A one-character input is masked twice: first with 0x3c here, then with
    // 'C' in decodeString.
    char[] c = s.toCharArray();
    if (c.length == 1)
      c[0] ^= 0x3c;
    return c;
  }

  /**
   * Each character is XORed with a key chosen by its position modulo 5, in the order 'C', '-',
   * 'Y', 0x0b, '<'. For example, position 7 gives 7 % 5 = 2 and uses 'Y'. XOR with the same key
   * cycle is its own inverse. The result is interned, so equal entries share one instance.
   */
  private static String decodeString(char[] c) {
    for (int i = 0, len = c.length; i < len; i++)
      c[i] ^= (i % 5 == 0 ? (int) 'C' : i % 5 == 1 ? (int) '-' : i % 5 == 2 ? (int) 'Y' : i % 5 == 3 ? (int) 0x000b : (int) '<');
    return new String(c).intern();
  }

}
