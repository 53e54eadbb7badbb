package solve.util;

import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class PersistentProperties {

    public final String DEFAULT_DELIMITER = "|";
    private String fileName = "app.properties";
    private String fileComment = "AppConf.store";
    private SortedProperties props = new SortedProperties();
    /**
     * Shared instance built with the default file name; it loads nothing until load() is called.
     */
    private static PersistentProperties reference = new PersistentProperties();
    private String delimiter = DEFAULT_DELIMITER;
    private boolean autoStore = true;

    /**
     * @return Encapsulated sorted properties
     */
    public SortedProperties getProps() {
        return props;
    }

    /**
     * user can change the persistence of prop update
     * @return
     */
    public boolean isAutoStore() {
        return autoStore;
    }

    public void setAutoStore(boolean autoStore) {
        this.autoStore = autoStore;
    }

    public static PersistentProperties getInstance() {
        return reference;
    }

    /**
     * 
     * @return Name of managed file
     */
    public String getFile() {
        return fileName;
    }

    /**
     * 
     * @return Encapsulated Java Properties
     */
    public Properties getProperties() {
        return props;
    }

    /**
     * define file of properties. If file doesn't exist, then it
     * will be created upon store
     * @param aFileName
     */
    public void setFile(String aFileName) {
        fileName = aFileName;
    }

    /**
     * uses the default file name; nothing is loaded
     */
    public PersistentProperties() {
        setFile(fileName);
    }

    /**
     * uses the specified file name; nothing is loaded
     * @param aFileName
     */
    public PersistentProperties(String aFileName) {
        setFile(aFileName);
    }

    /**
     * 
     * @return Comment of PersistenceProps file
     */
    public String getFileComment() {
        return fileComment;
    }

    /**
     * Sets Comment of PersistenceProps file
     * @param fileComment
     */
    public void setFileComment(String fileComment) {
        this.fileComment = fileComment;
    }

    /**
     * Store Properties to file
     */
    public void store() {
        try {
            // Missing directories or an unwritable path only log SEVERE; callers are not told the
            // store failed.
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                props.store(out, fileComment);
            } catch (IOException ex) {
                Logger.getLogger(PersistentProperties.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(PersistentProperties.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Load Properties from file
     */
    public void load() {
        try {
            // A missing file is logged at SEVERE and props keep their previous content, so a first
            // run with no file still works.
            FileInputStream in = new FileInputStream(fileName);
            try {
                // Loading merges into the existing props: keys absent from the file are kept and
                // keys present are overwritten.
                props.load(in);
            } catch (IOException ex) {
                Logger.getLogger(PersistentProperties.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(PersistentProperties.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Get separator for properties value that are descriptive
     * aka: Rectangle for example
     * DEFAULT_DELIMITER is the default separator
     * @return
     */
    public String getDelimiter() {
        return delimiter;
    }

    /**
     * Set separator for properties value that are descriptive
     * aka: Rectangle for example
     * DEFAULT_DELIMITER is the default separator
     * @param aDelimiter
     */
    public void setDelimiter(String aDelimiter) {
        delimiter = aDelimiter;
    }

    /**
     * Creates a new property key with specified value
     * If key already exists, its value is replaced with new value
     * @param key
     * @param value
     */
    public void setProperty(String key, String value) {
        // With autoStore on, each set rewrites the whole file, so bulk updates are cheaper with
        // autoStore off followed by one store().
        props.setProperty(key, value);
        if (autoStore) {
            store();
        }
    }

    /**
     * Reads a specific property value
     * @param key
     * @return
     */
    public String getProperty(String key) {
        return props.getProperty(key);
    }

    /**
     * Reads a specific property value
     * If property is unknown, default value is returned
     * @param key
     * @param defaultValue
     * @return
     */
    public String getProperty(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    /**
     * Creates a new property key with specified value
     * If key already exists, its value is replaced with new value
     * @param key
     * @param value
     */
    public void setProperty(String key, Integer value) {
        setProperty(key, value.toString());
    }

    /**
     * Reads a specific property value
     * If property is unknown, default value is returned
     * @param key
     * @param defaultValue
     * @return
     */
    public Integer getProperty(String key, Integer defaultValue) {
        // The default is converted to text and parsed back, so a null default throws
        // NullPointerException. Integer.decode also accepts hex and octal forms, e.g. "0x10" gives
        // 16; malformed text throws NumberFormatException.
        String s = props.getProperty(key, defaultValue.toString());
        return Integer.decode(s);
    }

    /**
     * Creates a new property key with specified value
     * If key already exists, its value is replaced with new value
     * @param key
     * @param value
     */
    public void setProperty(String key, Boolean value) {
        setProperty(key, value.toString());
    }

    /**
     * Reads a specific property value
     * If property is unknown, default value is returned
     * @param key
     * @param defaultValue
     * @return
     */
    public Boolean getProperty(String key, Boolean defaultValue) {
        String s = props.getProperty(key, defaultValue.toString());
        // accepts '0' and '1' for false and true
        return Boolean.parseBoolean(s) || s.equals("1");
    }

    /**
     * Creates a new property key with specified value
     * If key already exists, its value is replaced with new value
     * @param key
     * @param value
     */
    public void setProperty(String key, Double value) {
        setProperty(key, value.toString());
    }

    /**
     * Reads a specific property value
     * If property is unknown, default value is returned
     * @param key
     * @param defaultValue
     * @return
     */
    public Double getProperty(String key, Double defaultValue) {
        String s = props.getProperty(key, defaultValue.toString());
        // Unlike the Rectangle getter, malformed text throws NumberFormatException rather than
        // falling back to the default.
        return Double.parseDouble(s);
    }

       /**
     * Creates a new property key with specified value
     * If key already exists, its value is replaced with new value
     * @param key
     * @param value
     */
    public void setProperty(String key, Rectangle value) {
        // Stored as x, y, width and height joined by the delimiter, e.g. bounds (10,20,300,200)
        // with "|" give "10|20|300|200". The getter reads them back in this order.
        String s = "" + value.x + delimiter;
        s = s + value.y + delimiter;
        s = s + value.width + delimiter;
        s = s + value.height;
        setProperty(key, s);
    }

    /**
     * Reads a specific property value
     * If property is unknown, default value is returned
     * @param key
     * @param defaultValue
     * @return
     */
    public Long getProperty(String key, Long defaultValue) {
        String s = props.getProperty(key, defaultValue.toString());
        return Long.parseLong(s);
    }

    /**
     * Creates a new property key with specified value
     * If key already exists, its value is replaced with new value
     * @param key
     * @param value
     */
    public void setProperty(String key, Long value) {
        setProperty(key, value.toString());
    }

    /**
     * Reads a specific property value
     * If property is unknown or malformed, default value is returned
     * @param key
     * @param defaultValue
     * @return
     */
    public Rectangle getProperty(String key, Rectangle defaultValue) {
        // Works on a copy, so the caller's default Rectangle is never modified.
        Rectangle ret = new Rectangle(defaultValue.x, defaultValue.y,
                defaultValue.width, defaultValue.height);
        // read property
        String s = props.getProperty(key, "");
        if (!s.equals("")) {
            // StringTokenizer treats each character of the delimiter as a separator and skips
            // empty tokens, so "10||20|30|40" still yields four tokens.
            StringTokenizer st = new StringTokenizer(s, delimiter);
            // Any other token count leaves the default untouched, but a token Integer.decode
            // cannot parse throws NumberFormatException.
            if (st.countTokens() == 4) {
                String tk = st.nextToken();
                ret.x = Integer.decode(tk);
                tk = st.nextToken();
                ret.y = Integer.decode(tk);
                tk = st.nextToken();
                ret.width = Integer.decode(tk);
                tk = st.nextToken();
                ret.height = Integer.decode(tk);
            }
        }
        return ret;
    }

    /**
     * Autostores frame position and size as properties identified by key
     * @param frame
     */
    public void storeFramePos(String key, JFrame frame) {
        // setProperty already stores when autoStore is on, so the file is written twice here.
        setProperty(key, frame.getBounds());
        if (autoStore) {
            store();
        }
    }

    /**
     * Autorestores frame position and size as properties identified by key
     * @param frame
     */
    public void restoreFramePos(String key, JFrame frame) {
        // The frame's current bounds act as the default, so a frame with no saved entry keeps its
        // position.
        Rectangle bounds = getProperty(key, frame.getBounds());
        frame.setBounds(bounds);
    }

}
