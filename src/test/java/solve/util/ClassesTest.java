/*
 * Checks that Classes.IsAnchestorOf matches a class by its own simple name and by those of its
 * superclasses, and that Classes.getFrameOf climbs from a nested label up to its JFrame.
 */
package solve.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class ClassesTest {

  @Test
  public void ancestorIsMatchedBySimpleName() {
    assertTrue(Classes.IsAnchestorOf("JButton", JButton.class));
    assertTrue(Classes.IsAnchestorOf("JComponent", JButton.class));
    assertFalse(Classes.IsAnchestorOf("JLabel", JButton.class));
  }

  @Test
  public void frameOfNestedComponent() {
    JFrame frame = new JFrame();
    JPanel panel = new JPanel();
    JLabel label = new JLabel();
    panel.add(label);
    frame.getContentPane().add(panel);
    assertSame(frame, Classes.getFrameOf(label));
    // A label that was never added to any container has no frame, so null is expected.
    assertNull(Classes.getFrameOf(new JLabel()));
    frame.dispose();
  }
}
