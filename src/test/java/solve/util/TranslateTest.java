/*
 * Checks that Translate replaces the texts of a frame, its menus, tab titles, tab tips, labels,
 * buttons and tool tips with dictionary entries. Unknown or empty entries get a trailing '*', and
 * unknown words are written to the dictionary file with an empty value. A missing dictionary file
 * is not created. The dictionary is written in ISO-8859-1, the encoding Properties.load reads.
 */
package solve.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranslateTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File dictionary(String text) throws Exception {
    File f = new File(tmp.getRoot(), "dictionary.properties");
    Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
    return f;
  }

  @Test
  public void frameIsTranslatedAndUnknownWordsAreAdded() throws Exception {
    File f = dictionary("Main=Principal\nFile=Fichier\nOpen=Ouvrir\nFirst=Premier\n"
        + "Start=Debut\nName=Nom\nOK=Valider\nPress=Appuyer\n");
    JFrame frame = new JFrame("Main");
    JMenu menu = new JMenu("File");
    menu.add(new JMenuItem("Open"));
    // The separator sits at index 1, which is why the checks below read items 0 and 2.
    menu.addSeparator();
    menu.add(new JMenuItem("Quit"));
    JMenuBar bar = new JMenuBar();
    bar.add(menu);
    frame.setJMenuBar(bar);
    JLabel label = new JLabel("Name");
    JButton button = new JButton("OK");
    button.setToolTipText("Press");
    JPanel panel = new JPanel();
    panel.add(label);
    panel.add(button);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("First", null, panel, "Start");
    tabs.addTab("Second", null, new JPanel(), "Other");
    frame.getContentPane().add(tabs);

    new Translate(f.getPath()).translateComponent(frame);

    assertEquals("Principal", frame.getTitle());
    assertEquals("Fichier", menu.getText());
    assertEquals("Ouvrir", menu.getItem(0).getText());
    // Quit is not in the dictionary, so it keeps its text with '*' added and is saved with an
    // empty value.
    assertEquals("Quit*", menu.getItem(2).getText());
    assertEquals("Premier", tabs.getTitleAt(0));
    assertEquals("Debut", tabs.getToolTipTextAt(0));
    assertEquals("Second*", tabs.getTitleAt(1));
    assertEquals("Nom", label.getText());
    assertEquals("Valider", button.getText());
    assertEquals("Appuyer", button.getToolTipText());
    Properties saved = new Properties();
    FileInputStream in = new FileInputStream(f);
    saved.load(in);
    in.close();
    // Reading the file again shows that unknown words were written back during translation.
    assertEquals("", saved.getProperty("Quit"));
    assertEquals("", saved.getProperty("Other"));
    frame.dispose();
  }

  @Test
  public void getStringMarksWhatIsNotTranslated() throws Exception {
    Translate t = new Translate(dictionary("Yes=Oui\nNo=\n").getPath());
    assertEquals("Oui", t.getString("Yes"));
    // No has an empty value, so it is treated as untranslated and marked.
    assertEquals("No*", t.getString("No"));
    // The empty string comes back unmarked.
    assertEquals("", t.getString(""));
  }

  @Test
  public void withoutDictionaryEveryWordIsMarked() {
    File none = new File(tmp.getRoot(), "none.properties");
    JLabel label = new JLabel("Name");
    label.setToolTipText("Tip");
    new Translate(none.getPath()).translateComponent(label);
    assertEquals("Name*", label.getText());
    assertEquals("Tip*", label.getToolTipText());
    // Marking the words did not create the missing dictionary file.
    assertFalse(none.exists());
  }
}
