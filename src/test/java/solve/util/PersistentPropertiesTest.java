/*
 * Checks that PersistentProperties writes typed values to its file and that another instance
 * loading the same path reads them back. It also checks that missing or malformed values give the
 * supplied default, that auto-store can be turned off, and that a frame's bounds survive a store
 * and restore. Each test uses its own app.properties in a JUnit temporary folder, so no file is
 * shared between tests.
 */
package solve.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistentPropertiesTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File file() {
    return new File(tmp.getRoot(), "app.properties");
  }

  @Test
  public void typedValuesAreStoredSortedAndReadBack() throws Exception {
    PersistentProperties p = new PersistentProperties(file().getPath());
    p.setProperty("name", "main");
    p.setProperty("count", 42);
    p.setProperty("visible", Boolean.TRUE);
    p.setProperty("ratio", 2.5);
    p.setProperty("stamp", 1234567890123L);
    p.setProperty("bounds", new Rectangle(10, 20, 300, 200));

    // No store call precedes this load, so the values must already be on disk from setProperty;
    // the auto-store test shows the contrast.
    PersistentProperties q = new PersistentProperties(file().getPath());
    q.load();
    assertEquals("main", q.getProperty("name"));
    assertEquals(Integer.valueOf(42), q.getProperty("count", 0));
    assertTrue(q.getProperty("visible", false));
    assertEquals(Double.valueOf(2.5), q.getProperty("ratio", 0.0));
    assertEquals(Long.valueOf(1234567890123L), q.getProperty("stamp", 0L));
    assertEquals(new Rectangle(10, 20, 300, 200), q.getProperty("bounds", new Rectangle()));

    List<String> keys = new ArrayList<String>();
    // Collects keys in file order, skipping the # comment lines that Properties.store writes at
    // the top; each key is the text before the first '='.
    for (String line : Files.readAllLines(file().toPath())) {
      if (!line.startsWith("#")) {
        keys.add(line.substring(0, line.indexOf('=')));
      }
    }
    assertEquals(Arrays.asList("bounds", "count", "name", "ratio", "stamp", "visible"), keys);
  }

  @Test
  public void missingOrMalformedValuesGiveDefaults() {
    PersistentProperties p = new PersistentProperties(file().getPath());
    Rectangle def = new Rectangle(1, 2, 3, 4);
    assertEquals("none", p.getProperty("missing", "none"));
    assertEquals(Integer.valueOf(7), p.getProperty("missing", 7));
    assertEquals(def, p.getProperty("missing", def));
    p.setProperty("flag", "1");
    // The strings "1" and "0" are read as true and false.
    assertTrue(p.getProperty("flag", false));
    p.setProperty("flag", "0");
    assertFalse(p.getProperty("flag", true));
    // Only three |-separated numbers are not accepted as a rectangle, so the default comes back.
    p.setProperty("bounds", "10|20|30");
    assertEquals(def, p.getProperty("bounds", def));
  }

  @Test
  public void withoutAutoStoreNothingIsWrittenUntilStore() {
    PersistentProperties p = new PersistentProperties(file().getPath());
    p.setAutoStore(false);
    p.setProperty("name", "main");
    // Once auto-store is off, only the store call creates the file.
    assertFalse(file().exists());
    p.store();
    assertTrue(file().exists());
  }

  @Test
  public void framePositionIsRestoredByAnotherInstance() {
    JFrame stored = new JFrame();
    stored.setBounds(10, 20, 300, 200);
    new PersistentProperties(file().getPath()).storeFramePos("main", stored);

    PersistentProperties q = new PersistentProperties(file().getPath());
    q.load();
    JFrame restored = new JFrame();
    // Restores from the values loaded into q, not from the object that stored them.
    q.restoreFramePos("main", restored);
    assertEquals(new Rectangle(10, 20, 300, 200), restored.getBounds());
    stored.dispose();
    restored.dispose();
  }
}
