/*
 * Keeps application settings in a Properties object that is loaded lazily from a per-user file;
 * only a fixed set of keys is accepted, and a default is filled in for any key the file lacks.
 * Reads go through readValue, which creates and loads the properties on first use. Writes first
 * read the old value, store the new one, save the whole file and then notify listeners. Listeners
 * are held either in one shared list or per key, and singleListener limits each list to its first
 * listener. Load failures are ignored, save failures are logged, and the public getters and
 * setters turn errors into log messages.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PropertyStore {
    /**
     * Null until the first readValue call; resetKey and saveFile assume that call has already run.
     */
    private static Properties properties;
    /**
     * Set after the first failed save through setValue, so that warning is logged once per run;
     * saveQuietly does not check it.
     */
    private static boolean warned;
    private static String dirName;
    private static String fileSuffix;
    public static final String fileSeparator;
    public static final String[] defaultKeys;
    public static final String productId;
    public static final String licenseId;
    public static final String buildId;
    public static final String zeroValue;
    /**
     * Listeners registered with a null key while singleListener is false; they hear the change of
     * every key.
     */
    private static final Vector<PropertyListener> listeners;
    /**
     * Per-key listener lists, each created the first time a listener registers for that key.
     */
    private static final Map<String, Vector<PropertyListener>> listenerMap;
    /**
     * When true, each list notifies only its first listener, and a null key is kept in listenerMap
     * instead of the shared list.
     */
    public static boolean singleListener;

    /**
     * Must be declared before the static block, because that block reads entries from it and Java
     * runs static initializers in source order.
     */
    private static final String[] encodedKeys = {
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")),
        decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( "")), decodeString( prepareChars( ""))
    };

    static {
        properties = null;
        warned = false;
        dirName = decodeString( prepareChars( ""));
        fileSuffix = decodeString( prepareChars( ""));
        // Read from a system property with an empty default; it joins directory parts in
        // getDirectory and getFilePath.
        fileSeparator = System.getProperties().getProperty( decodeString( prepareChars( "")), "");
        // These four entries, 16, 49, 31 and 59, are also among the keys that isKnownKey accepts.
        defaultKeys = new String[] { encodedKeys[16], encodedKeys[49], encodedKeys[31], encodedKeys[59] };
        // Read through Messages once at class load; getDefault later returns productId, licenseId
        // and buildId for three keys.
        productId = Messages.get( decodeString( prepareChars( "")));
        licenseId = Messages.get( decodeString( prepareChars( "")));
        buildId = Messages.get( decodeString( prepareChars( "")));
        zeroValue = Integer.toString( 0);
        listeners = new Vector<>();
        listenerMap = new HashMap<>();
    }

    /**
     * Vector keeps duplicates, so registering the same listener twice makes it run twice per
     * change.
     */
    public static void addListener( String key, PropertyListener listener) {
        Vector<PropertyListener> l = getListeners( key, true);
        l.add( listener);
    }

    private static Vector<PropertyListener> getListeners( String key, boolean create) {
        Vector<PropertyListener> l;

        // A null key normally means all keys; with singleListener set, it becomes an ordinary map
        // key, which HashMap allows.
        if (key==null && !singleListener)
            l = listeners;
        else
        {
            l = listenerMap.get( key);
            // Only addListener asks for creation; fireChange passes false, so firing never grows
            // the map.
            if (null==l && create) {
                l = new Vector<>();
                listenerMap.put( key, l);
            }
        }
        return l;
    }

    private static void fireChange(String key, String newValue, String oldValue) {
        // Listeners for all keys run before the key's own listeners, and each receives the new
        // value before the old one.
        for (PropertyListener listener: listeners) {
            listener.onChange( key, newValue, oldValue);
            if (singleListener)
            	break;
        }
        Vector<PropertyListener> l = getListeners( key, false);
        if (null != l) {
            for (PropertyListener listener: l) {
                listener.onChange( key, newValue, oldValue);
                if (singleListener)
                	break;
            }
        }
    }

    /**
     * Any failure in readValue, including an unknown or null key, is logged with the key and
     * turned into an empty string, so callers cannot tell a failure from an empty setting.
     */
    public static String getValue( String key) {
        try
        {	return readValue( key);
        }
        catch( Exception e)
        {	Logger.error( Messages.get( encodedKeys[6]) + encodedKeys[5] + key);
        }
        return "";
    }

    // the number a stored text stands for, 0 when the text is none
    static double toNumber( String text) {
        // Double.parseDouble also accepts surrounding spaces, so " 3 " gives 3.0, while "abc"
        // gives 0.
        try {
            return Double.parseDouble( text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An IOException from saving warns only on its first occurrence per run; any other failure,
     * such as an unknown key or a throwing listener, is logged as an error every time.
     */
    public static void setValue(String key, String value) {
        try {
            writeValue(key, value);
        } catch (IOException e) {
            if (!warned) {
                Logger.warn( Messages.get( encodedKeys[7]));
                warned = true;
            }
        } catch( Exception e) {
        	Logger.error( Messages.get( encodedKeys[6]) + encodedKeys[5] + key);
        }
    }

    private static String readValue(String key) throws Exception {
        // Unknown keys are rejected before the file is touched, with the key appended to the
        // message.
        if (!isKnownKey( key))
        	throw new Exception( new StringBuffer( Messages.get( encodedKeys[0])).append( key).toString());
        // The first read creates the properties and loads them; a missing or unreadable file is
        // ignored, leaving an empty set that defaults fill in key by key.
        if (properties == null) {
            properties = new Properties();
            try {
                loadFile();
            } catch ( IOException e) {
            }
        }
        // A known key absent from the file gets its default stored in memory, so later reads see
        // it and the next save writes it out.
        if (!properties.containsKey(key)) {
            resetKey(key);
        }
        return properties.getProperty(key);
    }

    private static void writeValue(String key, String value) throws Exception {
        if (!isKnownKey( key))
            throw new Exception(Messages.get( encodedKeys[0]));
        // Reading first both captures the old value for listeners and makes sure the properties
        // exist before setProperty.
        String oldValue = readValue(key);
        properties.setProperty(key, value);
        // The whole property set is rewritten on every change; if saving throws, the new value
        // stays in memory but listeners are not told.
        saveFile();
        fireChange(key, value, oldValue);
    }

    /**
     * Known keys are exactly those equal to one of entries 10 through 64 of encodedKeys; a null
     * key throws NullPointerException from equals, which the public callers catch as a general
     * failure.
     */
    private static boolean isKnownKey( String key) {
        return key.equals( encodedKeys[14]) || key.equals( encodedKeys[27]) ||
        		key.equals( encodedKeys[55]) || key.equals( encodedKeys[54]) ||
        		key.equals( encodedKeys[26]) || key.equals( encodedKeys[33]) ||
        		key.equals( encodedKeys[35]) || key.equals( encodedKeys[21]) ||
        		key.equals( encodedKeys[34]) || key.equals( encodedKeys[51]) ||
        		key.equals( encodedKeys[38]) || key.equals( encodedKeys[60]) ||
        		key.equals( encodedKeys[20]) || key.equals( encodedKeys[63]) ||
        		key.equals( encodedKeys[19]) || key.equals( encodedKeys[25]) ||
        		key.equals( encodedKeys[24]) || key.equals( encodedKeys[42]) ||
        		key.equals( encodedKeys[10]) || key.equals( encodedKeys[61]) ||
        		key.equals( encodedKeys[28]) || key.equals( encodedKeys[29]) ||
        		key.equals( encodedKeys[16]) || key.equals( encodedKeys[49]) ||
        		key.equals( encodedKeys[31]) || key.equals( encodedKeys[59]) ||
        		key.equals( encodedKeys[47]) || key.equals( encodedKeys[64]) ||
        		key.equals( encodedKeys[39]) || key.equals( encodedKeys[30]) ||
        		key.equals( encodedKeys[46]) || key.equals( encodedKeys[37]) ||
        		key.equals( encodedKeys[44]) || key.equals( encodedKeys[13]) ||
        		key.equals( encodedKeys[52]) || key.equals( encodedKeys[58]) ||
        		key.equals( encodedKeys[23]) || key.equals( encodedKeys[41]) ||
        		key.equals( encodedKeys[57]) || key.equals( encodedKeys[43]) ||
        		key.equals( encodedKeys[62]) || key.equals( encodedKeys[12]) ||
        		key.equals( encodedKeys[18]) || key.equals( encodedKeys[15]) ||
        		key.equals( encodedKeys[40]) || key.equals( encodedKeys[11]) ||
        		key.equals( encodedKeys[45]) || key.equals( encodedKeys[22]) ||
        		key.equals( encodedKeys[17]) || key.equals( encodedKeys[50]) ||
        		key.equals( encodedKeys[48]) || key.equals( encodedKeys[56]) ||
        		key.equals( encodedKeys[36]) || key.equals( encodedKeys[53]) ||
        		key.equals( encodedKeys[32]);
    }

    /**
     * Keys without a branch of their own, and unknown keys, fall through to an empty string;
     * several keys share a default, e.g. keys 13, 58 and 41 all give entry 73, and keys 52, 23 and
     * 57 give entry 81.
     */
    public static String getDefault(String key) {
        if (key.equals( encodedKeys[26]) || key.equals( encodedKeys[20])) {
            return "";
        } else if (key.equals( encodedKeys[45])) {
            return encodedKeys[75];
        } else if (key.equals( encodedKeys[56])) {
            return "";
        } else if (key.equals( encodedKeys[54])) {
            return zeroValue;
        } else if (key.equals( encodedKeys[35])) {
            return "";
        } else if (key.equals( encodedKeys[33])) {
            // This default is computed from DateFormats at each call, not fixed at class load.
            return DateFormats.defaultPattern(false);
        } else if (key.equals( encodedKeys[63]) || key.equals( encodedKeys[10]) || key.equals( encodedKeys[36]) || key.equals( encodedKeys[53])) {
            return "";
        } else if (key.equals( encodedKeys[19])) {
            return encodedKeys[66];
        } else if (key.equals( encodedKeys[42])) {
            return licenseId;
        } else if (key.equals( encodedKeys[28])) {
            return buildId;
        } else if (key.equals( encodedKeys[25]) || key.equals( encodedKeys[24])) {
            return "";
        } else if (key.equals( encodedKeys[29])) {
            return productId;
        } else if (key.equals( encodedKeys[13])) {
            return encodedKeys[73];
        } else if (key.equals( encodedKeys[52])) {
            return encodedKeys[81];
        } else if (key.equals( encodedKeys[58])) {
            return encodedKeys[73];
        } else if (key.equals( encodedKeys[23])) {
            return encodedKeys[81];
        } else if (key.equals( encodedKeys[41])) {
            return encodedKeys[73];
        } else if (key.equals( encodedKeys[57])) {
            return encodedKeys[81];
        } else if (key.equals( encodedKeys[47])) {
            return encodedKeys[68];
        } else if (key.equals( encodedKeys[64])) {
            return encodedKeys[72];
        } else if (key.equals( encodedKeys[39])) {
            return encodedKeys[74];
        } else if (key.equals( encodedKeys[30])) {
            return encodedKeys[74];
        } else if (key.equals( encodedKeys[46])) {
            return encodedKeys[67];
        } else if (key.equals( encodedKeys[37])) {
            return encodedKeys[80];
        } else if (key.equals( encodedKeys[44])) {
            return "";
        } else if (key.equals( encodedKeys[43])) {
            return encodedKeys[77];
        } else if (key.equals( encodedKeys[62])) {
            return encodedKeys[78];
        } else if (key.equals( encodedKeys[12])) {
            return encodedKeys[70];
        } else if (key.equals( encodedKeys[18])) {
            return encodedKeys[65];
        } else if (key.equals( encodedKeys[15])) {
            return encodedKeys[76];
        } else if (key.equals( encodedKeys[40])) {
            return encodedKeys[79];
        } else if (key.equals( encodedKeys[61])) {
            return "";
        } else if (key.equals( encodedKeys[11])) {
            return "";
        } else if (key.equals( encodedKeys[17])) {
            return encodedKeys[71];
        } else if (key.equals( encodedKeys[32])) {
            return encodedKeys[69];
        }
        return "";
    }

    /**
     * Overwrites whatever is stored for the key with its default, in memory only; properties must
     * already exist.
     */
    static void resetKey( String key) {
        properties.setProperty( key, getDefault( key));
    }

    private static void loadFile() throws IOException {
        String filePath = getFilePath( true);
        File settingsFile = new File( filePath);
        // When the per-user settings file does not exist, the file named by entry 1 is moved into
        // its place if it exists.
        if (!settingsFile.exists()) {
            File idFile = new File( encodedKeys[1]);
            if (idFile.exists()) {
                idFile.renameTo( settingsFile);
            }
        }
        // getFilePath(true) can return an empty path, and opening it then throws
        // FileNotFoundException, which readValue ignores.
        try (FileInputStream in = new FileInputStream( filePath)) {
            properties.load( in);
        }
    }

    private static void saveFile() throws IOException {
        // Saving always targets the per-user path, without the existence check that loading uses.
        String filePath = getFilePath( false);
        FileOutputStream fos = null;
        // Failing to open the file is only logged, so the save returns normally and nothing is
        // written.
        try {
            fos = new FileOutputStream( filePath);
        } catch (FileNotFoundException e) {
            Logger.error( 20, encodedKeys[82] + e.getMessage());
        } catch (SecurityException e) {
            Logger.error( 20, encodedKeys[84] + e.getMessage());
        }
        try {
            // Only write errors are both logged and rethrown, and the finally block closes the
            // stream in every case.
            if (fos != null) properties.store( fos, "");
        } catch (IOException e) {
            Logger.error( 20, encodedKeys[83] + e.getMessage());
            throw e;
        } finally {
            if (fos != null) fos.close();
        }
    }

    /**
     * Unlike setValue, this warns on every failure and ignores the warned flag.
     */
    public static void saveQuietly() {
        try {
            saveFile();
        } catch (IOException e) {
            Logger.warn( Messages.get( encodedKeys[7]));
        }
    }

    /**
     * Removes only plain spaces, so "a b c" becomes "abc" while tabs stay.
     */
    private static String stripSpaces(String text) {
        StringBuffer stripped = new StringBuffer();
        int len = text.length();
        for (int i = 0; i < len; ++i) {
            char c = text.charAt( i);
            if (c != ' ') {
                stripped.append( c);
            }
        }
        return stripped.toString();
    }

    /**
     * Builds the per-user file name from a system property with spaces removed, plus fileSuffix,
     * placed in getDirectory() or, when that is empty, in the fallback directory.
     */
    private static String getFilePath(boolean allowMissing) {
        String userName = encodedKeys[3];
        try {
            userName = System.getProperty( encodedKeys[4]);
        } catch (Exception e) {
        }
        String root = getDirectory();
        String fallbackDir = encodedKeys[2] + fileSeparator;
        String filePath = stripSpaces( userName) + fileSuffix;
        filePath = (root.equals( "") ? fallbackDir : root) + filePath;
        File file = new File(filePath);
        // With allowMissing set, a missing per-user file yields an empty path unless the shared
        // file under the fallback directory exists.
        if (allowMissing && !file.exists()) {
            String altPath = fallbackDir + dirName + fileSuffix;
            file = new File(altPath);
            if (!file.exists()) {
                return "";
            }
        }
        return filePath;
    }

    /**
     * mkdir creates only the last folder, so the parent named by the system property must already
     * exist; on failure, the empty string tells getFilePath to use its fallback.
     */
    public static String getDirectory() {
        String baseDir = System.getProperties().getProperty( encodedKeys[8], "") + fileSeparator + encodedKeys[9] + fileSeparator;
        File dir = new File( baseDir);
        if (!dir.exists()) {
            boolean created = dir.mkdir();
            if (created)
                return baseDir;
            else
                return "";
        }
        return baseDir;
    }

    // a single character gets its own mask before the table decoding
    private static char[] prepareChars( String s) {
        // Strings of length zero or of two or more come back unchanged; the loop body runs once
        // for every length, since lengths other than 1 return inside it and length 1 fails the
        // loop test.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1)
                return chars;
        } while (length == 0);
        // For one character, this extra mask is applied on top of the one decodeString adds at
        // position 0.
        chars[0] ^= 0x61;
        return chars;
    }

    // decodes an XOR-masked string
    private static String decodeString( char[] chars) {
        // Each character is XORed with one of five values chosen by its position mod 5, so
        // positions 0, 5 and 10 share a value; the array is changed in place.
        int length = chars.length;
        int j = 0;
        if (length > 0) do {
            chars[ j] ^=
                j%5==0? 23:
                (j%5==1? 42:
                (j%5==2? 31:
                (j%5==3? 54: 97)));
            j++;
        } while (j < length);
        // Interning makes equal results share one String instance.
        return new String( chars).intern();
    }
}
