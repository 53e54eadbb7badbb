package solve.util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;

/**
 * Translates texts, tooltips and titles of components
 * using a dictionary properties file.
 *
 * Classes' methods should be translated manually
 *
 */
public class Translate {

  private SortedProperties props = null;
  private String fileName = "dictionary.properties";
  private String notFoundMarker = "*";

  /**
   * Create instance with default file name
   */
  public Translate() {
    setFileName(fileName);
  }

  /**
   * Create instance with specified file name
   * @param aFileName
   */
  public Translate(String aFileName) {
    setFileName(aFileName);
  }

  /**
   * Get current not found marker
   * @return
   */
  public String getNotFoundMarker() {
    return notFoundMarker;
  }

  /**
   * Define marker if word is not found.
   * The marker is appended to every word not translated
   * Use empty string, or null, for disabling it
   * @param notFoundMarker
   */
  public void setNotFoundMarker(String notFoundMarker) {
    this.notFoundMarker = notFoundMarker;
  }

  /**
   * Get current file name
   * @return
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * Sets file name of dictionary
   * If the file doesn't exist, it is searched in "src/"
   * If it is not found there either, no dictionary is loaded
   * @param aFileName
   */
  public void setFileName(String aFileName) {
    // A null name is ignored and the previous file and dictionary stay in place.
    if (aFileName == null) {
      return;
    }
    fileName = aFileName;
    File f = new File(aFileName);
    // Falls back to "src/" + name. If neither file exists, fileName still points at the "src/"
    // path and props are left as they were.
    if (!f.exists()) {
      fileName = "src/" + aFileName;
      f = new File(fileName);
    }
    if (f.exists()) {
      try {
        FileInputStream in = new FileInputStream(fileName);
        try {
          props = new SortedProperties();
          props.load(in);
        } finally {
          in.close();
        }
      } catch (Exception ex) {
        // A load failure disables translation: every string then comes back marked.
        props = null;
      }
    }
  }

  /**
   * Get dictionary properties
   * @return
   */
  public Properties getProperties() {
    return props;
  }

  /**
   * Get translated string of key argument,
   * default value for new entries is "".
   * @param key
   * @return
   */
  public String getString(String key) {
    return getString(key, "");
  }

  /**
   * append marker word
   * @param s
   * @return
   */
  private String mark(String s) {
    if (notFoundMarker != null) {
      return s + notFoundMarker;
    } else {
      return s;
    }
  }

  /**
   * Get translated string or marked original whether available or not
   * If word can't be translated, this one is automatically added
   * @param key
   * @param def
   * @return
   */
  public String getString(String key, String def) {
    String ret = "";
    // no void key accepted
    if (key.equals("")) {
      return "";
    }

    if (props != null) {
      if (props.containsKey(key)) {
        ret = props.getProperty(key);
        // mark word if translation is empty
        if (ret.equals("")) {
          // A key present with an empty value is still marked, so untranslated entries stay
          // visible.
          ret = mark(key);
        }
      } else {
        // Unknown keys are added with def and saved immediately, so running the UI fills the
        // dictionary with every string it meets.
        props.setProperty(key, def);
        // !! store previous modif
        store();
        ret = mark(key);
      }
    } else {
      ret = mark(key);
    }
    return ret;
  }

  public void store() {
    if (props == null) {
      return;
    }
    try {
      // Write errors are silently ignored.
      FileOutputStream out = new FileOutputStream(fileName);
      try {
        props.store(out, "Translate file");
      } finally {
        out.close();
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Generic translation of object
   * Getter and setter are looked up by name through reflection,
   * the setter taking a single String argument
   * @param obj
   * @param txtGetter
   * @param txtSetter
   * @return
   */
  private boolean translateObject(Object obj, String txtGetter, String txtSetter) {
    boolean ret = false;
    String translated = "";
    String toTranslate = "";
    Class getTextArgsClass[] = new Class[]{};
    Object getTextArgsValue[] = new Object[]{};
    Class setTextArgsClass[];
    Object setTextArgsValue[];
    Object result;
    Method m;
    try {
      m = obj.getClass().getMethod(txtGetter, getTextArgsClass);
      result = m.invoke(obj, getTextArgsValue);
      toTranslate = (String) result;
      translated = getString(toTranslate);
      // getString returns "" only for an empty source text, so empty texts are left alone.
      if (!translated.equals("")) {
        setTextArgsClass = new Class[]{String.class};
        setTextArgsValue = new Object[]{translated};

        m = obj.getClass().getMethod(txtSetter, setTextArgsClass);
        m.invoke(obj, setTextArgsValue);
      }

      // True once the getter and setter are found, whether or not anything was translated.
      ret = true;
    } catch (Exception ex) {
      // Do nothing, not suited for translation
    }
    return ret;
  }

  /**
   * Translate tabs title and tooltip
   * @param pane
   */
  private void translateJTabbedPane(JTabbedPane pane) {
    String translated = "";
    String toTranslate = "";
    for (int i = 0; i < pane.getTabCount(); i++) {

      try {
        toTranslate = pane.getTitleAt(i);
        // A null title or tooltip throws inside getString and the catch skips the rest of that
        // tab.
        translated = getString(toTranslate);
        if (!translated.equals("")) {
          pane.setTitleAt(i, translated);
        }
        toTranslate = pane.getToolTipTextAt(i);
        translated = getString(toTranslate);
        if (!translated.equals("")) {
          pane.setToolTipTextAt(i, translated);
        }
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Translate title and sub jmenuitems of a jmenu
   * @param menu
   */
  private void translateJMenu(JMenu menu) {
    String translated = "";
    String toTranslate = "";
    // menu
    try {
      toTranslate = menu.getText();
      translated = getString(toTranslate);
      if (!translated.equals("")) {
        menu.setText(translated);
      }
      toTranslate = menu.getToolTipText();
      translated = getString(toTranslate);
      if (!translated.equals("")) {
        menu.setToolTipText(translated);
      }
    } catch (Exception ex) {
    }

    // sub items
    for (int i = 0; i < menu.getItemCount(); i++) {
      // Recurses so nested submenus are translated too.
      translateComponent(menu.getMenuComponent(i));
    }
  }



  /**
   * Main method of translation for JComponents
   * aka: panels, buttons, labels, lists...
   * @param cmp
   */
  public void translateComponent(Component cmp) {
    // poor detection here
    // has special translation?
    if (Classes.IsAnchestorOf("JTabbedPane", cmp.getClass())) {
      // Tabbed panes and menus get their own handling because tab titles and menu items are not
      // reached through getText alone.
      translateJTabbedPane((JTabbedPane) cmp);
    } else if (Classes.IsAnchestorOf("JMenu", cmp.getClass())) {
      translateJMenu((JMenu) cmp);
    } else {
      // default translation
      // suppose to work for every component
      // that has a getText and/or getToolTipText method
      translateObject(cmp, "getText", "setText");
      translateObject(cmp, "getToolTipText", "setToolTipText");
    }

    // Container is matched by simple name; every Swing component extends java.awt.Container, so
    // all of them recurse into their children.
    if (Classes.IsAnchestorOf("Container", cmp.getClass())) {
      // cas Jframe
      translateObject(cmp, "getTitle", "setTitle");
      // sub components
      Container cnt = (Container) cmp;
      Component comps[] = cnt.getComponents();
      for (int i = 0; i < comps.length; i++) {
        translateComponent(comps[i]);
      }

    }
  }
}
