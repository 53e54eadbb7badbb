package solve.util;

import java.awt.Component;
import java.awt.Frame;

public class Classes {

  /**
   * Check if class named anchestorClassName is theClass or one of its superclasses.
   * Name check is performed with class method getSimpleName().
   * @param anchestorClassName
   * @param theClass
   * @return
   */
  static public boolean IsAnchestorOf(String anchestorClassName, Class theClass) {
    boolean ret = false;
    // Walks from theClass up through getSuperclass until Object's null parent; a null theClass
    // returns false. Only simple names are compared, so classes of the same name in other packages
    // also match.
    Class tmp = theClass;
    while (null != tmp) {
      // test de la classe superieure
      if (tmp.getSimpleName().equals(anchestorClassName)) {
        ret = true;
        break;
      }
      tmp = tmp.getSuperclass();
    }
    return ret;
  }

  /**
   * Retourne la frame contenant un composant quelconque
   * @param c
   * @return
   */
  static public Frame getFrameOf(Component c) {
    Component current = c;
    // Recurses up the parent chain until a Frame is found; a component with no Frame ancestor
    // yields null.
    if (!(current instanceof Frame) && null != current) {
      current = getFrameOf(current.getParent());
    }
    if (current == null) {
      return null;
    } else {
      return (Frame) current;
    }
  }

}
